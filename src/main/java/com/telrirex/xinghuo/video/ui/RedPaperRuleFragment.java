/*
 * Shows the fixed content of the dialog_red_paper_rule layout and reads no arguments. The close
 * icon and the receive text both dismiss the dialog through onClick, and touching outside closes
 * it too. In onStart, the window is set to full opacity with a transparent background once the
 * dialog has been created.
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
import android.widget.TextView;

import com.telrirex.xinghuo.R;

/**
 * 红包规则弹出框
 */
public class RedPaperRuleFragment extends DialogFragment implements View.OnClickListener {
    private Dialog mDialog;
    private ImageView iv_red_paper,iv_close;
    private TextView tv_receive;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new CustomDialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_red_paper_rule, null);
        initView(view);
        mDialog.setContentView(view);
        // Outside touches also close the dialog, besides the two wired views.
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
        // A transparent background leaves only the layout's own drawn shape visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initView(View view) {
        iv_red_paper = view.findViewById(R.id.iv_red_paper);
        tv_receive = view.findViewById(R.id.tv_receive);
        iv_close = view.findViewById(R.id.iv_close);
        iv_red_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both views route to onClick, which matches them by id.
        iv_close.setOnClickListener(this);
        tv_receive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_receive:
                dismiss();
                break;
        }
    }


}
