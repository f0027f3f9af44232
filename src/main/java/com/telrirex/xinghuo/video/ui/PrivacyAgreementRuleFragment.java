/*
 * Shows the user and privacy agreement dialog, whose buttons either open an agreement page or
 * settle the user's choice. Accepting writes isFirstIn=false into the "myWelcome" preferences,
 * starts MainActivity and finishes the host activity; cancelling only finishes the host activity.
 * Both agreement links go through JumpUtils with a link and a page title. Touching outside does
 * not close the dialog, and onStart clears the window background once the dialog exists.
 */
package com.telrirex.xinghuo.video.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.main.MainActivity;
import com.telrirex.xinghuo.util.JumpUtils;

public class PrivacyAgreementRuleFragment extends DialogFragment implements View.OnClickListener {
    private Dialog mDialog;

    TextView tv_cancel, tv_agreement;
    TextView agreements;
    TextView tv_secret;
    private final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new CustomDialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_privacy_agreement, null);
        initView(view);
        mDialog.setContentView(view);
        // Outside touches are ignored, so the dialog is left through its buttons.
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window changes are made here rather than in onCreateDialog; by onStart the dialog has
        // been built and its window can be adjusted.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initView(View view) {
        agreements = view.findViewById(R.id.user_agreements);
        tv_secret = view.findViewById(R.id.tv_secret);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_agreement = view.findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getActivity().getSharedPreferences("myWelcome", 0);
                SharedPreferences.Editor editor = pref.edit();
                //存入数据
                editor.putBoolean("isFirstIn", false);
                //提交修改
                editor.apply();
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();

            }
        });
        // Cancelling finishes the host activity without writing the preference, so the flag keeps
        // its earlier value.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // These clicks all go to onClick, which picks the action by view id.
        agreements.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_secret.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_receive:
                dismiss();
                break;
            case R.id.user_agreements:
                // Opens the user agreement page, passing the link and the page title to JumpUtils.
                JumpUtils.jumpToAgreement(getActivity(), "https://agreements.example/37123.jhtml", "用户协议");
                break;
            case R.id.tv_agreement:
                // Mode 0 is MODE_PRIVATE; apply updates the in-memory preferences at once and
                // writes to disk in the background, so the flag is already set when the activity
                // switch below happens.
                SharedPreferences pref = getActivity().getSharedPreferences("myWelcome", 0);
                SharedPreferences.Editor editor = pref.edit();
                //存入数据
                editor.putBoolean("isFirstIn", false);
                //提交修改
                editor.apply();
                // MainActivity is started before the host activity finishes, so the user lands on
                // it and the host is gone from the back stack.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();

                break;
            case R.id.tv_secret:
                // Opens the privacy agreement page the same way, with its own link and title.
                JumpUtils.jumpToAgreement(getActivity(), "https://agreements.example/37124.jhtml", "隐私协议");
                break;
        }
    }
}
