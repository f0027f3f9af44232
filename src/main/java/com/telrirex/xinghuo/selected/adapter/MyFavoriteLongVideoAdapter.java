/*
 * Lists the user's favorite long videos with a cover picture, title, author, pinned tag and
 * publish time. Tapping a row opens the video detail screen, and the delete button removes the
 * favorite on the server and then from the list. Rows find their item through a position tag set
 * in bindData, which the listeners, created once per holder, read when clicked. Removal waits for
 * the server reply in deleteFavorite and edits the shared list on the main thread.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyFavoriteLongVideoAdapter extends RecyclerView.Adapter<MyFavoriteLongVideoAdapter.LongVideoHolder> {

    /**
     * Swapped by reference in setDataList; getData returns this same list, so callers see removals
     * made after deleteFavorite succeeds.
     */
    private List<ContentBean> mDataList = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public List<ContentBean> getData() {
        return mDataList;
    }

    public MyFavoriteLongVideoAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyFavoriteLongVideoAdapter.LongVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_my_favorite_center_pic_news, parent, false);
        MyFavoriteLongVideoAdapter.LongVideoHolder holder = new MyFavoriteLongVideoAdapter.LongVideoHolder(rootView);
        // Created once per holder; the tag set in bindData tells which item the reused row shows
        // at click time, and the whole bean is passed along with its id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) holder.itemView.getTag();
                JumpUtils.jumpToVideoDetailActivity(mContext, mDataList.get(pos).getArticleId(), "", mDataList.get(pos));
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(LongVideoHolder holder, int position) {
        holder.bindData(this.mDataList.get(position), position);
    }


    @Override
    public int getItemCount() {
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }


    /**
     * Null or empty input leaves the current list and rows as they are.
     */
    public void setDataList(List<ContentBean> dataList) {
        if (null != dataList && !dataList.isEmpty()) {
            mDataList = dataList;

            notifyDataSetChanged();
        }
    }

    class LongVideoHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvTop;
        private TextView tvTime;
        private TextView tvPraise;
        private TextView tvComment;
        private TextView tvDelete;

        public LongVideoHolder(@NotNull View rootView) {
            super(rootView);
            ivPhoto = rootView.findViewById(R.id.iv_img);
            tvTitle = rootView.findViewById(R.id.tv_title);
            tvAuthor = rootView.findViewById(R.id.tv_author);
            tvTop = rootView.findViewById(R.id.tv_tag);
            tvTime = rootView.findViewById(R.id.tv_time);
            tvDelete = rootView.findViewById(R.id.tv_delete);
        }

        public void bindData(ContentBean bean, int pos) {

            // Only the first picture is used as the cover; with no pictures the image view keeps
            // whatever a recycled row loaded before.
            if (null != bean.getPicArr() && bean.getPicArr().length != 0) {
                ImageUtils.INSTANCE.showImage(ivPhoto, bean.getPicArr()[0], true);
            }

            // A null title hides the view, so the row collapses rather than showing text from an
            // earlier item.
            if (bean.getTitle() != null) {
                tvTitle.setText(bean.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // Author and time are set only when present, so a null value leaves the text of the
            // item bound before on this recycled row.
            if (bean.getAuthor() != null) {
                tvAuthor.setText(bean.getAuthor());
            }

            // The tag shows only when isTop equals 2; any other value hides it.
            if (bean.getIsTop() == 2) {
                tvTop.setVisibility(View.VISIBLE);
            } else {
                tvTop.setVisibility(View.GONE);
            }

            if (bean.getPublishTime() != null) {
                tvTime.setText(bean.getPublishTime());
            }

            // Re-tagged on every bind so the delete listener below resolves the position that is
            // current at click time.
            tvDelete.setTag(pos);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int curPos = (int) v.getTag();
                    // The item itself goes to the request, so the success callback removes this
                    // row.
                    deleteFavorite(mDataList.get(curPos));
                }
            });

            // The row listener from onCreateViewHolder casts this tag to int, so it has to be set
            // on every bind.
            itemView.setTag(pos);
        }
    }

    /**
     * The Disposable from subscribe is dropped, as the lint suppression allows, so the request
     * cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite(final ContentBean bean) {
        // Network work runs on the io scheduler; both callbacks run on the main thread so the list
        // change and notify happen where RecyclerView expects them.
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .deleteFavorite(bean.getArticleId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        // Removing by object finds the bean even if other rows moved while the
                        // request was pending; a bean no longer in the list makes this a no-op.
                        mDataList.remove(bean);
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The favorite and its row stay when the request fails.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
