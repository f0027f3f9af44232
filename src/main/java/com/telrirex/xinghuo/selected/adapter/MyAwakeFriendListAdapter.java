/*
 * Lists the user's invited friends (ApprenticeBean), each with an avatar, a name, a last-login
 * time, and a wake-up button whose colours show whether the friend can be woken. Tapping the
 * button sends a wake-up request if the friend allows it, then opens a share dialog in every case.
 * The request runs on an I/O thread, and its result is shown as a toast on the main thread. The
 * context must be a BaseActivity, because the dialog is shown through its fragment manager.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.ApprenticeBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyAwakeFriendListAdapter extends RecyclerView.Adapter<MyAwakeFriendListAdapter.MyCommentArticleHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ApprenticeBean> mDataList = new ArrayList<>();
    /**
     * Position of the most recently tapped wake-up button.
     */
    private int mAwakePosition;

    public MyAwakeFriendListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ApprenticeBean> getDataList() {
        return mDataList;
    }

    @Override
    public MyCommentArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_awake_my_friends, parent, false);
        MyCommentArticleHolder holder = new MyCommentArticleHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) holder.itemView.getTag();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyCommentArticleHolder holder, int position) {
        holder.setPosition(position);
        holder.bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    /**
     * A null or empty list is ignored; otherwise the list is stored by reference and every row is
     * redrawn.
     */
    public void setDataList(List<ApprenticeBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    class MyCommentArticleHolder extends RecyclerView.ViewHolder {
        private int position;
        private CircleImageView avatar;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_awake;

        public MyCommentArticleHolder(@NotNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_awake = itemView.findViewById(R.id.tv_awake);
        }

        public void bindData(ApprenticeBean apprenticeBean, int position) {

            // A null entry leaves the whole row as it was, including the button's listener from an
            // earlier bind.
            if (apprenticeBean == null) {
                return;
            }

            // Empty or null fields leave the matching view unchanged.
            if (!TextUtils.isEmpty(apprenticeBean.getPortrait())) {
                ImageUtils.INSTANCE.showImage(avatar, apprenticeBean.getPortrait(), true);
            }

            if (!TextUtils.isEmpty(apprenticeBean.getNickname())) {
                tv_name.setText(String.valueOf(apprenticeBean.getNickname()));
            }

            if (!TextUtils.isEmpty(apprenticeBean.getLastLoginTime())) {
                // Puts a fixed label in front of the login time.
                tv_time.setText(String.format("上次登录：%s", String.valueOf(apprenticeBean.getLastLoginTime())));
            }

            // White text on one background when the friend can be woken, grey text on a grey
            // background otherwise.
            if (apprenticeBean.isCanWakeUp()) {
                tv_awake.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_awake.setBackground(mContext.getResources().getDrawable(R.drawable.shape_btn_f44336));
            } else {
                tv_awake.setTextColor(mContext.getResources().getColor(R.color.color_A7A7A7));
                tv_awake.setBackground(mContext.getResources().getDrawable(R.drawable.shape_btn_a7a7a7));
            }

            // The button's tag carries the row position, and the click handler reads the entry
            // back from the list with it.
            tv_awake.setTag(position);
            tv_awake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mAwakePosition = position;
                    int id = mDataList.get(position).getApprenticeId();
                    // The request is sent only when the friend can be woken. The share dialog
                    // below opens in either case.
                    if (mDataList.get(position).isCanWakeUp()) {
                        wakeUp(String.valueOf(id));
                    }

                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                    shareDialogFragment.setShareTitle(mContext.getResources().getString(R.string.str_friends_awake_up));
                    shareDialogFragment.setShareText(mContext.getResources().getString(R.string.str_friends_awake_up));
                    shareDialogFragment.setShareMessage(mContext.getResources().getString(R.string.str_friends_awake_up));
                    shareDialogFragment.setShareQQType(2);
                    // Casting the context to BaseActivity throws ClassCastException if the adapter
                    // was built with any other context.
                    shareDialogFragment.show(((BaseActivity) mContext).getSupportFragmentManager(), "share");
                }
            });

            itemView.setTag(position);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Suppresses the lint warning about discarding the subscription's Disposable, so the request
     * is never cancelled from here.
     */
    @SuppressLint("CheckResult")
    private void wakeUp(String id) {
        // Builds the API proxy for each call, runs the request on the I/O scheduler and delivers
        // the result on the main thread.
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .wakeUp(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        // A code of 0 counts as success and shows a fixed success toast; any other
                        // code shows the server's message.
                        if (commonResponse.getCode() == 0) {
                            ToastUtils.INSTANCE.showToast("唤醒成功");
                        } else {
                            ToastUtils.INSTANCE.showToast(commonResponse.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error consumer must be present, or RxJava reports
                    // OnErrorNotImplementedException; failures here show no toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
