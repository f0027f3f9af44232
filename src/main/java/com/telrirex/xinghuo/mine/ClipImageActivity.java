/*
 * decode reads the intent's image at a reduced size for display. Confirm cuts the centre square
 * from that bitmap, scales it to at most 480 pixels a side and writes it to the cache directory.
 * Cancel returns RESULT_CANCELED. A picture that cannot be read closes the screen with a toast.
 */
package com.telrirex.xinghuo.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the picture in the intent's data Uri to its centre square (what the square frame shows),
 * saves it as a JPEG file and returns the file's Uri as the result data with RESULT_OK.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target for the shorter side when choosing the decode sample size.
     */
    private static final int MAX_SIZE = 1024;
    /**
     * Largest side of the saved square, in pixels.
     */
    private static final int CLIP_SIZE = 480;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        setTitle(R.string.clip_image);
        showBackIcon();
        ImageView ivClip = findViewById(R.id.iv_clip);
        // The height is set to the screen width, so the view is a square as wide as the screen.
        ivClip.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        mBitmap = decode(getIntent().getData());
        if (mBitmap == null) {
            ToastUtils.INSTANCE.showToast("图片加载失败");
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
            return;
        }
        ivClip.setImageBitmap(mBitmap);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The first pass consumed the stream, so a fresh one is opened for the real decode.
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size while the shorter side would still be at least 1024 after
            // another halving. A 4000x3000 image stops at 2, because 3000/4 = 750 is below 1024,
            // and decodes at 2000x1500. A shorter side under 2048 keeps sample size 1.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_confirm:
                // With a 2000x1500 bitmap, side is 1500, the crop starts at x 250, y 0, and the
                // square is scaled to 480x480. A square under 480 keeps its own size.
                int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
                Bitmap clip = Bitmap.createScaledBitmap(square, Math.min(side, CLIP_SIZE), Math.min(side, CLIP_SIZE), true);
                // The timestamp gives each crop its own file name in the app's cache directory.
                File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.INSTANCE.showToast("图片保存失败");
                    // The screen stays open, so the user can try again or cancel.
                    return;
                }
                Intent data = new Intent();
                data.setData(Uri.fromFile(file));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
