/*
 * Shows a dialog with an image that ImageUtils loads from a fixed remote address into iv_qr_code
 * while the view is built. Touching outside closes the dialog. onStart sets the window to full
 * opacity and a transparent background after onCreateDialog has created it.
 */
package com.telrirex.xinghuo.video.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.util.ImageUtils;

/**
 * 二维码弹出框
 */
public class QRCodeFragment extends DialogFragment implements View.OnClickListener {
    private Dialog mDialog;
    private ImageView iv_qr_code;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new CustomDialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_qr_code, null);
        initView(view);
        mDialog.setContentView(view);
        // Outside touches close the dialog; no button is wired for that here.
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
        // A transparent window background leaves only the layout's own shape visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    private void initView(View view) {
        iv_qr_code = view.findViewById(R.id.iv_qr_code);
        // The load is requested in initView, before setContentView attaches the view to the
        // dialog.
        ImageUtils.INSTANCE.showImage(iv_qr_code,"http://images.example/image/qcode.png",true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_receive:
                dismiss();
                break;
        }
    }


}
