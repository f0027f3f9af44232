/*
 * Shows the account profile screen and lets the user edit the nickname, age, sex, profession,
 * education and avatar, and bind a phone number, WeChat or Alipay. getProfile loads a ProfileBean
 * from AccountApi into mProfileBean and fills the row labels, and each picker or upload sends one
 * changed field through modifyProfile. When that update returns data, the screen reloads the
 * profile. The avatar is chosen with the camera or the gallery, cropped in ClipImageActivity,
 * uploaded as a multipart file, and its returned URL is saved as the portrait field. A WeChat bind
 * event from EventBus also triggers a reload.
 */
package com.telrirex.xinghuo.setting.subpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.event.BindWeChatSuccessEvent;
import com.telrirex.xinghuo.login.UploadAvatarBean;
import com.telrirex.xinghuo.mine.ClipImageActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ProfileBean;
import com.telrirex.xinghuo.uploadimage.ApiHelper;
import com.telrirex.xinghuo.util.FileUtil;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.ui.BindMobileFragment;
import com.telrirex.xinghuo.video.ui.BindWeChatFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileActivity extends BaseActivity {
    /**
     * The request codes are distinct so onActivityResult and onRequestPermissionsResult can tell
     * camera, gallery and crop results and the two storage-permission prompts apart.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    private int type;
    private ImageView headImage2;
    private RelativeLayout rl_avatar;
    private CircleImageView iv_avatar;
    /**
     * Holds this activity, so anonymous listeners can pass it where a Context is needed without
     * writing MyProfileActivity.this.
     */
    private Context mContext;
    private TextView tvNameExtra;
    private TextView tvAgeExtra;
    private TextView tvSexExtra;
    private TextView tvProfessionExtra;
    private TextView tvEducationalExtra;
    private TextView tvBindMobileExtra;
    private TextView tvBindWeChatExtra;
    private TextView tvBindAliPayExtra;
    /**
     * Set by gotoCamera and read back when REQUEST_CAPTURE returns, so it must survive between
     * those two calls; it is kept in the saved state for a screen the system recreates meanwhile.
     */
    private File tempFile;
    /**
     * Set from the upload response and passed straight to modifyAvatar as the new portrait.
     */
    private String mAvatarUrl = null;
    /**
     * Stays null until the first getProfile response arrives, and each reload replaces it. The
     * bind-row click handlers return early while it is null, so taps before loading do nothing.
     */
    private ProfileBean mProfileBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_my_profile);
        setTitle("个人资料");
        showBackIcon();
        mContext = this;
        // Restores the camera target file, so a REQUEST_CAPTURE result that arrives after the
        // activity was recreated can still find the photo.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("temp_file");
        }
        initViews();
        // Loads the profile here, and onResume loads it again. A first launch therefore sends two
        // requests.
        getProfile();
        // Registration is paired with unregister in onDestroy, so onBindWeChatSuccess only
        // receives events while this instance exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Each profile row is an included layout with the same child ids (name, extra, line). The
     * method looks up those children within each row, sets the label, keeps the extra TextView for
     * later updates and attaches a click handler. The placeholder texts set at the end are
     * overwritten by getProfile once data arrives.
     */
    private void initViews() {
        View nickname = findViewById(R.id.nickname);
        rl_avatar = findViewById(R.id.rl_avatar);
        iv_avatar = findViewById(R.id.iv_avatar);

        rl_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadHeadImage();
            }
        });

        TextView name = nickname.findViewById(R.id.name);
        name.setText("昵称");
        tvNameExtra = nickname.findViewById(R.id.extra);
        // The nickname is edited on a separate screen. The new value appears when onResume reloads
        // the profile after returning.
        nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ModifyNickNameActivity.class);
                startActivity(intent);
            }
        });


        View age = findViewById(R.id.age);
        TextView ageName = age.findViewById(R.id.name);
        View line = age.findViewById(R.id.line);
        tvAgeExtra = age.findViewById(R.id.extra);
        ageName.setText("年龄");
        line.setVisibility(View.VISIBLE);
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgeSinglePicker(v);
            }
        });


        View sex = findViewById(R.id.sex);
        TextView sexName = sex.findViewById(R.id.name);
        View sexLine = sex.findViewById(R.id.line);
        sexName.setText("性别");
        tvSexExtra = sex.findViewById(R.id.extra);
        sexLine.setVisibility(View.VISIBLE);
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSexPicker(v);
            }
        });


        View profession = findViewById(R.id.profession);
        TextView professionName = profession.findViewById(R.id.name);
        tvProfessionExtra = profession.findViewById(R.id.extra);
        View professionLine = profession.findViewById(R.id.line);
        professionName.setText("职业");
        professionLine.setVisibility(View.VISIBLE);
        profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProfessionalPicker(v);
            }
        });


        View educationalBackground = findViewById(R.id.educational_background);
        TextView educationalBackgroundName = educationalBackground.findViewById(R.id.name);
        tvEducationalExtra = educationalBackground.findViewById(R.id.extra);
        View educationalBackgroundLine = educationalBackground.findViewById(R.id.line);
        educationalBackgroundName.setText("教育背景");
        educationalBackgroundLine.setVisibility(View.VISIBLE);
        educationalBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEducationalPicker(v);
            }
        });

        View bindMobile = findViewById(R.id.bind_mobile);
        TextView bindMobileName = bindMobile.findViewById(R.id.name);
        tvBindMobileExtra = bindMobile.findViewById(R.id.extra);
        View bindMobileLine = bindMobile.findViewById(R.id.line);
        bindMobileName.setText("手机号");
        // A starting placeholder only; getProfile replaces it with the state from bindStatus.
        tvBindMobileExtra.setText("已绑定");
        bindMobileLine.setVisibility(View.VISIBLE);
        tvBindMobileExtra.setVisibility(View.VISIBLE);
        bindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProfileBean == null) {
                   return;
                }
                // Only bindStatus 0 opens the bind dialog. Any other value, including 1, shows the
                // already-bound toast.
                if (mProfileBean.bindStatus == 0) {
                    BindMobileFragment.getInstance().show(getSupportFragmentManager(), "BindMobileFragment");
                } else {
                    ToastUtils.INSTANCE.showToast("已绑定手机号");
                }
            }
        });

        View bindWeChat = findViewById(R.id.bind_we_chat);
        TextView bindWeChatName = bindWeChat.findViewById(R.id.name);
        tvBindWeChatExtra = bindWeChat.findViewById(R.id.extra);
        View bindWeChatLine = bindWeChat.findViewById(R.id.line);
        bindWeChatName.setText("微信");
        tvBindWeChatExtra.setText("未绑定");
        tvBindWeChatExtra.setVisibility(View.VISIBLE);
        bindWeChatLine.setVisibility(View.VISIBLE);
        bindWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProfileBean == null) {
                    return;
                }
                // Here the value 2 means not bound and opens the WeChat bind dialog, which is the
                // same meaning getProfile uses when it shows the label. Any other value shows the
                // already-bound toast. A successful bind comes back through onBindWeChatSuccess.
                if (mProfileBean.isWechatBind == 2) {
                    BindWeChatFragment.getInstance().show(getSupportFragmentManager(), "BindWeChatFragment");
                } else {
                    ToastUtils.INSTANCE.showToast("已绑定微信");
                }
            }
        });

        View bindAliPay = findViewById(R.id.bind_ali_pay);
        TextView bindAliPayName = bindAliPay.findViewById(R.id.name);
        tvBindAliPayExtra = bindAliPay.findViewById(R.id.extra);
        View bindAliPayLine = bindAliPay.findViewById(R.id.line);
        bindAliPayName.setText("支付宝");
        tvBindAliPayExtra.setText("未绑定");
        tvBindAliPayExtra.setVisibility(View.VISIBLE);
        bindAliPayLine.setVisibility(View.VISIBLE);
        bindAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProfileBean == null) {
                    return;
                }
                // Only a value other than 2 produces a toast. When the value is 2, the click does
                // nothing.
                if (mProfileBean.isAlipayBind != 2) {
                    ToastUtils.INSTANCE.showToast("已绑定支付宝");
                }
            }
        });


        // The extra texts are made visible and given prompt text, so a row shows a prompt until
        // the profile supplies a value.
        tvAgeExtra.setVisibility(View.VISIBLE);
        tvEducationalExtra.setVisibility(View.VISIBLE);
        tvProfessionExtra.setVisibility(View.VISIBLE);
        tvSexExtra.setVisibility(View.VISIBLE);
        tvNameExtra.setVisibility(View.VISIBLE);
        tvNameExtra.setText("请填写");
        tvAgeExtra.setText("请选择");
        tvEducationalExtra.setText("请选择");
        tvProfessionExtra.setText("请选择");
        tvSexExtra.setText("请选择");
    }


    /**
     * Shows a bottom popup with camera, gallery and cancel buttons over the avatar row and dims
     * the window behind it. A button first checks its storage permission, and if the permission is
     * missing it requests it; onRequestPermissionsResult then continues the same action. The popup
     * closes in both cases.
     */
    private void uploadHeadImage() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = view.findViewById(R.id.btn_camera);
        TextView btn_photo = view.findViewById(R.id.btn_photo);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        final PopupWindow popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With a background set and outside touch enabled, tapping outside the popup dismisses it,
        // and the dismiss listener undoes the dimming.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rl_avatar, Gravity.BOTTOM, 0, 0);
        // Sets the window alpha to 0.5 to dim the screen. The same params object is reused in
        // onDismiss to return it to 1.0.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs write access because the photo is saved to a file under
                // external storage before cropping.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyProfileActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCamera();
                }

                // Dismissing right away also fires the dismiss listener, which restores the window
                // alpha, whether the camera was opened or a permission prompt was shown.
                popupWindow.dismiss();
            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MyProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyProfileActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }

                popupWindow.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("temp_file", tempFile);
    }

    /**
     * Opens the gallery for a single image through a chooser. The picked content URI comes back in
     * the REQUEST_PICK result.
     */
    private void gotoPhoto() {
        Log.d("profile_dev", "*****************打开图库********************");
        // 跳转到图库
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    /**
     * Builds a new output file named after the current time in milliseconds, such as
     * 1700000000000.jpg, in the image folder of external storage. It then asks the camera app to
     * write the full-size photo there. The result intent carries no image, so the REQUEST_CAPTURE
     * branch reads the photo back from tempFile.
     */
    private void gotoCamera() {
        Log.d("profile_dev", "*****************打开相机********************");
        String tempImageFolderPath = Environment.getExternalStorageDirectory()
                .getPath() + "/image/";
        String tempImageName = System.currentTimeMillis() + ".jpg";
        tempFile = new File(FileUtil.checkDirPath(tempImageFolderPath),
                tempImageName);
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0, passing a file URI to another app throws FileUriExposedException. The
        // content URI from FileProvider, together with the write grant flag, lets the camera write
        // the file. The authority string has to match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.telrirex.xinghuo.fileProvider", tempFile));
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 如果是直接从相机获取
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The capture result has no data URI, so the file saved in gotoCamera is used
                    // instead.
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            // 如果是从图库选取
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content URI. If it is null, gotoClipActivity simply
                    // returns.
                    gotoClipActivity(data.getData());
                }
                break;
            // 取得裁剪后的图片
            case REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // A crop result without a URI is dropped before any path lookup or upload.
                    Uri clipUri = data.getData();
                    if (clipUri == null) return;
                    // The URI is turned into a file path, so one value can serve both local
                    // decoding for the preview and building the upload File.
                    String realFilePathFromUri = FileUtil.getRealFilePathFromUri(getApplicationContext(), clipUri);
                    Bitmap bitmap = BitmapFactory.decodeFile(realFilePathFromUri);
                    iv_avatar.setImageBitmap(bitmap);
                    // The avatar preview is set locally before the upload. The server copy changes
                    // only after uploadAvatar and modifyAvatar both succeed, and the next
                    // getProfile then loads the stored portrait URL.
                    uploadAvatar(realFilePathFromUri);
                }
                break;
        }
    }

    /**
     * Sends the cropped file as a multipart part named image, together with the integer 1, to the
     * upload service. A successful response whose body and data are present gives a URL, which
     * modifyAvatar saves as the profile portrait. This is a two-step flow: upload the file, then
     * update the profile.
     */
    private void uploadAvatar(String realFilePathFromUri) {
        File file = new File(realFilePathFromUri);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part name image and the original file name are what the server sees for this upload.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        ApiHelper.getInstance().getApiService().uploadFileWithRequestBody(body, 1).enqueue(new Callback<CommonResponse<UploadAvatarBean>>() {
            @Override
            public void onResponse(Call<CommonResponse<UploadAvatarBean>> call, Response<CommonResponse<UploadAvatarBean>> response) {
                // The URL is used only when the HTTP call succeeded and both the body and its data
                // are present. Otherwise the local preview stays, but the profile is not updated.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                   mAvatarUrl = response.body().getData().url;
                   modifyAvatar(mAvatarUrl);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<UploadAvatarBean>> call, Throwable t) {

            }
        });
    }


    /**
     * Sends the chosen image URI to ClipImageActivity, along with the type extra, and waits for
     * its cropped URI under REQUEST_CROP_PHOTO. A null URI stops here, so nothing is launched.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    public void onAgeSinglePicker(View view) {
        List<String> list = new ArrayList<>();
        // The loop from 12 up to, but not including, 70 gives 58 choices, "12岁" through "69岁".
        for (int i = 12; i < 70; i++) {
            list.add(String.format("%s岁", String.valueOf(i)));
        }
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        // The picker opens on the first entry, 12, whatever age is currently shown.
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The age sent comes from the index, not from parsing the text. For example, index
                // 0 sends 12 and index 57 sends 69.
                tvAgeExtra.setText(item);
                tvAgeExtra.setVisibility(View.VISIBLE);
                //年龄 = 下标 + 12
                modifyProfile(null, index + 12, null, null, null, null);
            }
        });
        picker.show();
    }


    /**
     * Offers two choices and sends the numeric sex code that getProfile maps back to text when it
     * fills the row.
     */
    public void onSexPicker(View view) {
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Every item other than "男" is sent as 2, so with this two-entry list "女" maps to
                // 2.
                tvSexExtra.setText(item);
                tvSexExtra.setVisibility(View.VISIBLE);
                //1-男 2-女
                if ("男".equals(item)) {
                    modifyProfile(null, null, 1, null, null, null);
                } else {
                    modifyProfile(null, null, 2, null, null, null);
                }
            }
        });
        picker.show();
    }


    /**
     * Education is sent as the label text itself, not as an index. getProfile shows the stored
     * string unchanged.
     */
    public void onEducationalPicker(View view) {
        List<String> list = new ArrayList<>();
        list.add("小学");
        list.add("初中");
        list.add("高中");
        list.add("专科");
        list.add("本科");
        list.add("研究生");
        list.add("博士");
        list.add("其他");
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvEducationalExtra.setText(item);
                tvEducationalExtra.setVisibility(View.VISIBLE);
                // Only the education argument is filled, so this call changes that field alone.
                modifyProfile(null, null, null, null, item, null);
            }
        });
        picker.show();
    }

    /**
     * Profession works like education: the chosen label is sent as the job category string.
     */
    public void onProfessionalPicker(View view) {
        List<String> list = new ArrayList<>();
        list.add("IT互联网");
        list.add("文化传媒");
        list.add("金融");
        list.add("教育培训");
        list.add("医疗生物");
        list.add("政府组织");
        list.add("工业制造");
        list.add("餐饮出行");
        list.add("服务业");
        list.add("其他");
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvProfessionExtra.setText(item);
                tvProfessionExtra.setVisibility(View.VISIBLE);
                modifyProfile(null, null, null, item, null, null);
            }
        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back into view, for example after editing the nickname
        // on ModifyNickNameActivity.
        getProfile();
    }

    @SuppressLint("CheckResult")
    private void getProfile() {
        RetrofitManager.getRetrofit().create(AccountApi.class).getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ProfileBean>>() {
                    @Override
                    public void accept(CommonResponse<ProfileBean> response) throws Exception {
                        // mProfileBean is replaced only when data is present, so a failed or empty
                        // response keeps the previous bean that the click handlers rely on.
                        if (response != null && response.getData() != null) {
                            mProfileBean = response.getData();
                            if (mProfileBean == null) return;
                            if (!TextUtils.isEmpty(mProfileBean.portrait)) {
                                ImageUtils.INSTANCE.showImage(iv_avatar, mProfileBean.portrait, true);
                            }
                            // An age of 0 is treated as unset and leaves the prompt text in place.
                            // For example, 25 shows as "25岁".
                            if (mProfileBean.age != 0) {
                                tvAgeExtra.setText(String.format("%s岁", String.valueOf(mProfileBean.age)));
                            }

                            if (!TextUtils.isEmpty(mProfileBean.education)) {
                                tvEducationalExtra.setText(mProfileBean.education);
                            }

                            if (!TextUtils.isEmpty(mProfileBean.jobCategory)) {
                                tvProfessionExtra.setText(mProfileBean.jobCategory);
                            }

                            if (!TextUtils.isEmpty(mProfileBean.jobCategory)) {
                                tvProfessionExtra.setText(mProfileBean.jobCategory);
                            }

                            if (!TextUtils.isEmpty(mProfileBean.nickname)) {
                                tvNameExtra.setText(mProfileBean.nickname);
                            }

                            // Sex uses the same codes that onSexPicker sends: 1 shows "男", 2 shows
                            // "女", and any other value leaves the label unchanged.
                            if (mProfileBean.sex == 1) {
                                tvSexExtra.setText("男");
                            } else if (mProfileBean.sex == 2) {
                                tvSexExtra.setText("女");
                            }


                            if (mProfileBean == null) return;
                            // Only bindStatus 1 counts as bound for the label. The mobile-row
                            // click handler opens the bind dialog only for 0.
                            if (mProfileBean.bindStatus == 1) {
                                tvBindMobileExtra.setText("已绑定");
                            } else {
                                tvBindMobileExtra.setText("未绑定");
                            }

                            //是否绑定微信 1-绑定 2-未绑定
                            if (mProfileBean.isWechatBind == 1) {
                                tvBindWeChatExtra.setText("已绑定");
                            } else {
                                tvBindWeChatExtra.setText("未绑定");
                            }

                            //是否绑定支付宝 1-绑定 2-未绑定
                            if (mProfileBean.isAlipayBind == 1) {
                                tvBindAliPayExtra.setText("已绑定");
                            } else {
                                tvBindAliPayExtra.setText("未绑定");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Saves an uploaded image URL as the portrait by sending it as the only non-null argument to
     * modifyProfile.
     */
    private void modifyAvatar(String avatarUrl) {
        modifyProfile(null,null, null,null
        ,null, avatarUrl);
    }

    @SuppressLint("CheckResult")
    private void modifyProfile(String nickName, Integer age, Integer sex, String jobCategory, String education, String portrait) {
        RetrofitManager.getRetrofit().create(AccountApi.class).modifyProfile(nickName, age, sex, jobCategory, education, portrait)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        // A response with null data does not trigger a reload, so the screen keeps
                        // the text the picker has already set.
                        if (response != null && response.getData() != null) {
                          getProfile();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus no longer delivers events to this
        // destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindWeChatSuccess(BindWeChatSuccessEvent event) {
        getProfile();
    }
}
