/*
 * Shows a dialog whose image view, when tapped, passes the host activity to
 * JumpUtils.jumpToLoginActivity. The layout comes from dialog_red_paper, and touching outside
 * closes the dialog. In onStart, the window's dim amount is set to zero and its background is made
 * transparent once the dialog has been created.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.StringUtil;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.helper.SendHelper;

public class RedPaperFragment extends DialogFragment {
    public static final String TYPE_NEW_COMMENT = "type_comment";
    public static final String TYPE_NEW_REPLY = "type_reply";
    public static final String TYPE_NEW_COMPLAIN = "type_complain";
    public static final String TYPE_DEFAULT = TYPE_NEW_COMMENT;
    public static final String KEY_RELATED_ID = "key_related_id";
    private Dialog mDialog;
    private TextView tv_title;
    private TextView tv_submit;
    private EditText et_content;
    private String mType;
    private int mId;
    private ISendListener sendListener;
    private ImageView iv_red_paper;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new CustomDialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_red_paper, null);
        initView(view);
        mDialog.setContentView(view);
        // Outside touches close the dialog, so the image tap is the only other action here.
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 leaves the screen behind undimmed; the sibling dialogs keep the
        // default dim and set alpha instead.
        lp.dimAmount = 0f;
        window.setAttributes(lp);
        // A transparent background removes the default dialog frame around the layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initView(View view) {
        iv_red_paper = view.findViewById(R.id.iv_red_paper);
        // The tap hands off to JumpUtils and leaves the dialog open.
        iv_red_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToLoginActivity(getActivity());
            }
        });
    }

    public void setSendListener(ISendListener l) {
        sendListener = l;
    }

    private void sendInputContent() {
        String content = et_content.getText().toString();
        if (!StringUtil.isValid(content)) {
            ToastUtils.INSTANCE.showToast("评论不能为空");
            return;
        }

        if (mType.equals(TYPE_NEW_COMPLAIN)) {
            SendHelper.sendComplain(content, mId);
        } else if (sendListener != null) {
            sendListener.onSendComment(content);
        }
        dismiss();
    }

    public interface ISendListener {
        public void onSendComment(String content);
    }
}
