/*
 * Bottom-sheet share menu that sends a link to a WeChat chat or Moments through WXShare, to QQ, or
 * copies it to the clipboard. The caller fills the title, URL and text through setters before
 * showing it; onCreateView creates and registers WXShare before any button can use it. Each click
 * sets WXEntryActivity.MODE to MODE_SHARE and then dismisses the sheet after its action. The
 * static sharedToQQ sends an image straight to the QQ app with an intent and works without an
 * instance.
 */
package com.telrirex.xinghuo.video.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.sharemakemoney.WXShare;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.wxapi.WXEntryActivity;

public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Static defaults copied into the instance fields when an instance is built, so changing them
     * afterwards does not affect an existing instance; the setters override per instance.
     */
    public static String SHARE_TITLE = "";
    public static String SHARE_URL = "";
    public static String SHARE_TEXT = "";
    public static String MESSAGE_SHARE_TEXT = "";
    public static final int QQ_SHARE_IMAGE = 0;
    public static final int QQ_SHARE_COIN_IMAGE = 1;
    public static final int QQ_AWAKE_IMAGE = 2;

    private String mShareUrl = SHARE_URL;
    private String mShareTitle = SHARE_TITLE;
    private String mShareText = SHARE_TEXT;
    /**
     * Joined from the static values current at construction time.
     */
    private String mShareMessageText = MESSAGE_SHARE_TEXT + SHARE_URL;
    private Activity mContext;

    private WXShare wxShare;

    private TextView tv_we_chat;

    private TextView tv_friend_circle;

    private TextView tv_qq_share;

    private TextView tv_message;

    private TextView tv_finish;

    private int mType = QQ_SHARE_IMAGE;

    /**
     * Carries no arguments; content comes only from the setters, which write instance fields.
     */
    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }


    public void setShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
    }

    public void setShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public void setShareText(String mShareText) {
        this.mShareText = mShareText;
    }

    public void setShareMessage(String mShareMessageText) {
        this.mShareMessageText = mShareMessageText;
    }

    public void setShareQQType(int mType) {
        this.mType = mType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.share_alert_dialog_bottom, container, false);
        mContext = getActivity();
        // register() runs before initView attaches the click handlers that call wxShare.
        wxShare = new WXShare(getActivity());
        wxShare.register();
        initView(contentView);
        return contentView;
    }

    private void initView(View rootView){
        tv_finish =  rootView.findViewById(R.id.finish);
        tv_we_chat = rootView.findViewById(R.id.tv_we_chat);
        tv_friend_circle = rootView.findViewById(R.id.tv_friend_circle);
        tv_qq_share = rootView.findViewById(R.id.tv_qq_share);
        tv_message = rootView.findViewById(R.id.tv_message);
        tv_finish.setOnClickListener(this);
        tv_we_chat.setOnClickListener(this);
        tv_friend_circle.setOnClickListener(this);
        tv_qq_share.setOnClickListener(this);
        tv_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // MODE is set before the branch, for every button, so WXEntryActivity treats the next
        // callback as a share.
        WXEntryActivity.MODE = WXEntryActivity.MODE_SHARE;
        switch (v.getId()){
            case R.id.tv_we_chat:
                // The first argument picks the target: 0 for the chat button here and 1 for the
                // friend-circle button below; the rest are the same link fields.
                wxShare.shareUrl(0, mContext, mShareUrl, mShareTitle, mShareText);
                dismiss();
                break;
            case R.id.tv_friend_circle:
                wxShare.shareUrl(1, mContext, mShareUrl, mShareTitle, mShareText);
                dismiss();
                break;
            case R.id.tv_qq_share:
                if (!CommonUtils.isQQClientAvailable(getActivity())) {
                    ToastUtils.INSTANCE.showToast("您还没有安装QQ");
                }
                // Title, text and URL go to QQ, and the image argument is null for this link
                // share.
                wxShare.shareToQQ(mContext, mShareTitle, mShareText, mShareUrl, null);
                dismiss();
                break;
            case R.id.tv_message:
                // Copies the share URL, not the message text, then confirms with a toast.
                setClipboard();
                ToastUtils.INSTANCE.showToast("复制成功");
                dismiss();
                break;
            case R.id.finish:
                dismiss();
                break;
        }
    }

    /**
     * Uses getContext, so it needs the fragment to be attached.
     */
    public void setClipboard() {
        ClipData clip = ClipData.newPlainText("Label", mShareUrl);
        Context context = getContext();
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns early with a toast when QQ is not available, and otherwise sends one image: the Uri
     * when given, else the path string as the stream extra.
     */
    public static void sharedToQQ(Context context, Uri image, String imagePath) {
        if (!CommonUtils.isQQClientAvailable(context)) {
            ToastUtils.INSTANCE.showToast("您还没有安装QQ");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A context that is not an Activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            // 如果不是从activity中启动，添加flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setType("image/*");
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, imagePath);
        }
        // The explicit package and class open QQ's jump activity directly instead of showing a
        // chooser.
        intent.setPackage("com.tencent.mobileqq");
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        context.startActivity(intent);
    }

}
