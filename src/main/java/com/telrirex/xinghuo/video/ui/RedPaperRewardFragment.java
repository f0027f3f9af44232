/*
 * Shows a reward dialog built from a RewardBean that the caller puts into the arguments as a
 * Serializable under KEY_REWORD. initView reads the bean and fills the views only when rewardCode
 * is 0. For rewardType 1 or 2 it formats the amount by amountType, and for type 3 it loads note as
 * an image and shows message. The close icon and the receive text both dismiss the dialog, and
 * onStart makes the window 80% opaque over a transparent background.
 */
package com.telrirex.xinghuo.video.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.login.RewardBean;
import com.telrirex.xinghuo.util.ImageUtils;

import java.text.DecimalFormat;

public class RedPaperRewardFragment extends DialogFragment implements View.OnClickListener {
    private Dialog mDialog;
    private ImageView iv_red_paper,iv_close;
    private TextView tv_receive, tv_reward;
    /**
     * Argument key under which callers must store the RewardBean; a missing key or bundle leaves
     * tv_reward with its layout text.
     */
    public static String KEY_REWORD = "key_reword_content";
    private RewardBean mBean;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new CustomDialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_red_paper_reward, null);
        initView(view);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 0.8 makes the whole window, content included, slightly see-through, unlike the
        // sibling dialogs, which use 1.
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initView(View view) {
        iv_red_paper = view.findViewById(R.id.iv_red_paper);
        tv_receive = view.findViewById(R.id.tv_receive);
        tv_reward = view.findViewById(R.id.tv_reward);
        iv_close = view.findViewById(R.id.iv_close);
        iv_red_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_close.setOnClickListener(this);
        tv_receive.setOnClickListener(this);

        // The arguments are read inside initView, so the bean is applied each time the dialog is
        // created.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBean = (RewardBean) bundle.getSerializable(KEY_REWORD);
            if (mBean != null) {
                // Any rewardCode other than 0, and any rewardType or amountType not listed, leaves
                // the reward text as the layout defines it.
                if (mBean.rewardCode == 0) {
                    switch (mBean.rewardType) {
                        case 1:
                            // Type 1 shows the raw amount followed by the coin word; type 2 treats
                            // the amount as fen and divides by 100, so 1234 becomes 12.34 and 5
                            // becomes 0.05 under the "0.00" pattern.
                            switch (mBean.amountType) {
                                case 1: // 金币
                                    tv_reward.setText(String.valueOf(mBean.getAmount() + "金币"));
                                    break;
                                case 2: // 零钱，金额以分为单位
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    Double money = Double.valueOf(mBean.getAmount()) / 100;
                                    tv_reward.setText(df.format(money) + "零钱");
                                    break;
                            }
                            break;
                        // Formats the amount exactly as rewardType 1 does.
                        case 2:
                            switch (mBean.amountType) {
                                case 1: // 金币
                                    tv_reward.setText(String.valueOf(mBean.getAmount() + "金币"));
                                    break;
                                case 2: // 零钱，金额以分为单位
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    Double money = Double.valueOf(mBean.getAmount()) / 100;
                                    tv_reward.setText(df.format(money) + "零钱");
                                    break;
                            }
                            break;
                        case 3:
                            // An empty or null note skips the image load and keeps the layout's
                            // image, but message is shown in either case.
                            if (!TextUtils.isEmpty(mBean.note)) {
                                ImageUtils.INSTANCE.showImage(iv_red_paper,mBean.note,true);
                            }
                            tv_reward.setText(mBean.message);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both views registered in initView end here and simply dismiss.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_receive:
                dismiss();
                break;
        }
    }


}
