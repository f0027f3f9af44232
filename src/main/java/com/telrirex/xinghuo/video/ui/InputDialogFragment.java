/*
 * Shows a bottom-anchored text input dialog whose title, button text and hint depend on a type
 * string from the fragment arguments, which also carry a related numeric id. onCreateDialog reads
 * the arguments before calling initView, so the type is known when the labels are chosen. Tapping
 * submit runs sendInputContent. It rejects invalid text with a toast, sends complaint text with
 * the id through SendHelper, passes other text to the registered ISendListener, and then closes
 * the dialog.
 */
package com.telrirex.xinghuo.video.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.util.StringUtil;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.helper.SendHelper;

public class InputDialogFragment extends DialogFragment {
    /**
     * Argument key for the input type; when the key is absent, getString falls back to
     * TYPE_DEFAULT, the comment type.
     */
    public static final String KEY_INPUT_TYPE = "key_input_type";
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
    /**
     * Related id from the arguments; getInt gives 0 when the key is absent, and only the complaint
     * path sends it.
     */
    private int mId;
    /**
     * Receives text for every non-complaint type; when it is null that text is dropped, yet the
     * dialog still closes.
     */
    private ISendListener sendListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must be set before initView runs, because its switch on mType picks the labels.
            mType = bundle.getString(KEY_INPUT_TYPE, TYPE_DEFAULT);
            mId = bundle.getInt(KEY_RELATED_ID);
        }
        mDialog = new CustomDialog(getActivity(), R.style.comment_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.video_comment_input_dialog, null);
        initView(view);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window sits on the bottom edge at full screen width; with dimAmount 0, the
        // dim-behind flag set below leaves the content behind undimmed.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.0f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return mDialog;
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.title);
        tv_submit = view.findViewById(R.id.submit);
        et_content = view.findViewById(R.id.content);
        // Focus goes to the text box as soon as the dialog is built.
        et_content.requestFocus();
        // Only the complaint type replaces the labels; comment and reply keep the text from the
        // layout.
        switch (mType) {
            case TYPE_NEW_COMPLAIN:
                tv_title.setText("我有话要说");
                tv_submit.setText("发表");
                et_content.setHint("请说明具体问题，我们将尽快处理");
                break;
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInputContent();
            }
        });
    }

    public void setSendListener(ISendListener l) {
        sendListener = l;
    }

    /**
     * Empty or invalid input returns before dismiss, so the dialog stays open with its text for
     * another try.
     */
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

    /**
     * Callback for comment and reply text, invoked from the submit button's click handler.
     */
    public interface ISendListener {
        public void onSendComment(String content);
    }
}
