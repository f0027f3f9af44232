/*
 * Lists recommended videos with cover, title, top marker, publish time and comment count; tapping
 * a row opens that video's detail screen. bindData stores the row's adapter position in the item
 * view's tag. The click listener attached in onCreateViewHolder reads that tag back, looks the
 * bean up in mDataList and hands its article id and the bean to JumpUtils. Because clicks index
 * the list by the stored position, replacing the list through setDataList depends on
 * notifyDataSetChanged rebinding every row to refresh those tags.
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
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoDetailRecAdapter extends RecyclerView.Adapter {

    public static final int TYPE_RIGHT_IMAGE = 2;
    private List<ContentBean> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public VideoDetailRecAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ContentBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_article_detail_pic_video_news, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position saved at bind time rather than one fixed at creation, because
                // the same holder is reused for different positions.
                int position = (Integer) view.getTag();
                ContentBean bean = mDataList.get(position);
                JumpUtils.jumpToVideoDetailActivity(mContext, bean.getArticleId(), "", bean);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position), position);

    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<ContentBean> dataList) {
        // Accepts null; getItemCount then reports 0.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the same constant, and onCreateViewHolder ignores viewType.
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tvTop;
        private TextView tvTime;
        private TextView tv_comment;

        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            iv_photo = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_title);
            tvTop = view.findViewById(R.id.tv_tag);
            tvTime = view.findViewById(R.id.tv_time);
            tv_comment = view.findViewById(R.id.tv_comment);
        }

        public void bindData(ContentBean bean, int position) {
            // Only the first picture is used; a bean without pictures leaves the recycled image in
            // place.
            if (bean.getPicArr() != null && bean.getPicArr().length > 0) {
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getPicArr()[0], true);
            }
            if (bean.getTitle() != null) {
                tv_name.setText(bean.getTitle());
            }
            // Only an isTop value of 2 hides the marker; every other value, 0 included, shows it.
            if (bean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }
            // The time view is hidden when there is no publish time, so a reused row never shows a
            // stale date.
            if (bean.getPublishTime() != null) {
                tvTime.setText(bean.getPublishTime());
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            tv_comment.setText(bean.getCommentNum());
            // 点击时据此取出对应数据
            itemView.setTag(position);
        }
    }
}
