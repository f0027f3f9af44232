/*
 * Shows the user's favorite articles as rows of title, summary and publish time, and lets each row
 * be opened or dropped from favorites. The adapter keeps one list, and rows find their item in it
 * by position. bindData stamps that position as a view tag, and the click listeners, created once
 * per holder, read the tag at click time. Removal goes through deleteFavorite, which asks the
 * server first and drops the row from the list only when the request succeeds.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyFavoriteArticleListAdapter extends RecyclerView.Adapter<MyFavoriteArticleListAdapter.MyFavoriteArticleHolder> {

    /**
     * Replaced by reference in setDataList, so getDataList hands back the caller's own list, and
     * removals made here change that list too.
     */
    private List<ContentBean> mDataList = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public List<ContentBean> getDataList() {
        return mDataList;
    }

    public MyFavoriteArticleListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyFavoriteArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_my_favorite_article, parent, false);
        MyFavoriteArticleHolder holder = new MyFavoriteArticleHolder(rootView);
        // Attached once per inflated row; the position is read from the tag at click time because
        // the holder is reused for other items after it is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) holder.itemView.getTag();
                JumpUtils.jumpToArticleDetailActivity(mContext, mDataList.get(pos).getArticleId(), "");
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(MyFavoriteArticleHolder holder, int position) {
        holder.setPosition(position);
        holder.bindData(mDataList.get(position), position);
    }


    @Override
    public int getItemCount() {
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }


    /**
     * A null or empty list is ignored and the rows shown before stay; only a non-empty list
     * replaces them and redraws.
     */
    public void setDataList(List<ContentBean> dataList) {
        if (null != dataList && !dataList.isEmpty()) {
            mDataList = dataList;

            notifyDataSetChanged();
        }
    }

    class MyFavoriteArticleHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvTime;
        private TextView tvDelete;

        private int position;

        public MyFavoriteArticleHolder(@NotNull View rootView) {
            super(rootView);

            tvTitle = rootView.findViewById(R.id.tv_title);
            tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
            tvTime = rootView.findViewById(R.id.tv_time);
            tvDelete = rootView.findViewById(R.id.tv_delete);
        }

        public void bindData(ContentBean bean, int pos) {

            if (bean != null) {
                // Each text gets a leading space; string concatenation turns a null field into the
                // text " null", and a null bean leaves the texts of the item bound before.
                tvTitle.setText(" " + bean.getTitle());
                tvSubtitle.setText(" " + bean.getSummary());
                tvTime.setText(" " + bean.getPublishTime());
            }

            // Re-tagged on every bind because the listener below reads the position at click time,
            // not when it is created.
            tvDelete.setTag(pos);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int curPos = (int) v.getTag();
                    // The item itself goes to the request, so the success callback knows which
                    // row to drop.
                    deleteFavorite(mDataList.get(curPos));
                }
            });

            // The row listener from onCreateViewHolder casts this tag to int, so it has to be set
            // on every bind.
            itemView.setTag(pos);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, which the lint suppression covers, so
     * nothing here can cancel the request.
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite(final ContentBean bean) {
        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // changing mDataList and notifying the adapter must happen.
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .deleteFavorite(bean.getArticleId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        // Removed by object rather than by index, so rows that shifted while the
                        // request was pending do not cause the wrong item to go; if the bean is
                        // already gone, remove returns false and the list is unchanged.
                        mDataList.remove(bean);
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the favorite and its row stay as they were.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
