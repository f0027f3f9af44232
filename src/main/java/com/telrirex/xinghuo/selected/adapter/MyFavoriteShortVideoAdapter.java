/*
 * Lists favorite short videos with cover, title, author, duration, pinned tag, publish time,
 * praise count and comment count. Tapping a row opens the short-video player screen for that item,
 * and rows here offer no delete action. As in the other favorite adapters, bindData stores the
 * row's position as the item view tag. The click listener, created once per holder, reads that tag
 * when the row is tapped.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.mine.MyFavoriteActivity;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyFavoriteShortVideoAdapter extends RecyclerView.Adapter<MyFavoriteShortVideoAdapter.LongVideoHolder> {

    /**
     * Replaced by reference in setDataList and returned as is by getData.
     */
    private List<ContentBean> mDataList = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public List<ContentBean> getData() {
        return mDataList;
    }

    public MyFavoriteShortVideoAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyFavoriteShortVideoAdapter.LongVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_my_favorite_short_video_center_pic_news, parent, false);
        MyFavoriteShortVideoAdapter.LongVideoHolder holder = new MyFavoriteShortVideoAdapter.LongVideoHolder(rootView);
        // mContext is cast to MyFavoriteActivity here, so the adapter must be built with that
        // activity; any other context throws ClassCastException on the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) holder.itemView.getTag();
                JumpUtils.jumpToTikTokActivity((MyFavoriteActivity) mContext, mDataList.get(pos).getArticleId(), 10000);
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
     * Ignores null or empty input, so an empty reply does not clear rows already shown.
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
        private TextView tvDuration;
        private TextView tvTop;
        private TextView tvTime;
        private TextView tvPraise;
        private TextView tvComment;

        public LongVideoHolder(@NotNull View rootView) {
            super(rootView);
            ivPhoto = rootView.findViewById(R.id.iv_img);
            tvTitle = rootView.findViewById(R.id.tv_title);
            tvAuthor = rootView.findViewById(R.id.tv_author);
            tvDuration = rootView.findViewById(R.id.tv_duration);
            tvTop = rootView.findViewById(R.id.tv_tag);
            tvTime = rootView.findViewById(R.id.tv_time);
            tvPraise = rootView.findViewById(R.id.tv_praise);
            tvComment = rootView.findViewById(R.id.tv_comment);
        }

        public void bindData(ContentBean bean, int pos) {

            // Only the first picture is loaded; without pictures the image view keeps what the
            // recycled row showed.
            if (null != bean.getPicArr() && bean.getPicArr().length != 0) {
                ImageUtils.INSTANCE.showImage(ivPhoto, bean.getPicArr()[0], true);
            }

            if (bean.getTitle() != null) {
                tvTitle.setText(bean.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (bean.getAuthor() != null) {
                tvAuthor.setText(bean.getAuthor());
            }

            // A duration of 0 counts as absent and leaves the text unchanged; other values are
            // formatted by CommonUtils.secToTime.
            if (bean.getDuration() != 0) {
                tvDuration.setText(CommonUtils.secToTime(bean.getDuration()));
            }

            // Here isTop equal to 2 hides the tag and every other value shows it.
            if (bean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }

            if (bean.getPublishTime() != null) {
                tvTime.setText(bean.getPublishTime());
            }

            // Praise is written only when non-zero and comments only when non-null; otherwise the
            // recycled row keeps its earlier text.
            if (bean.getPraiseNum() != 0) {
                tvPraise.setText(String.valueOf(bean.getPraiseNum()));
            }

            if (bean.getCommentNum() != null) {
                tvComment.setText(String.valueOf(bean.getCommentNum()));
            }
            // Needed by the row listener, which casts the tag to int at click time.
            itemView.setTag(pos);
        }
    }
}
