/*
 * Lists related articles with a thumbnail, title, top tag, publish time and comment count, and
 * opens an article's detail screen on tap. bindData fills the views and stores the article id in
 * the row tag. The listener, set once per holder in onCreateViewHolder, reads the id back and
 * passes it to JumpUtils with an empty string. Every row uses the same view type.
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

public class ArticleDetailRecAdapter extends RecyclerView.Adapter {

    private List<ContentBean> mDataList = new ArrayList<>();
    public static final int TYPE_RIGHT_IMAGE = 2;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public List<ContentBean> getData() {
        return mDataList;
    }

    public ArticleDetailRecAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = View.inflate(parent.getContext(), R.layout.item_article_detail_pic_video_news, null);

        RightImageVideoHolder holder = new RightImageVideoHolder(itemView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the article id from bindData, not a position.
                int id = (Integer) v.getTag();
                JumpUtils.jumpToArticleDetailActivity(mContext, id, "");
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {

        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference without copying it. Passing null makes getItemCount return 0.
     */
    public void setDataList(List<ContentBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {

        private TextView tvTop;
        private ImageView iv_photo;

        private TextView tv_name;
        private TextView tvTime;
        private TextView tv_comment;

        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);

            // Field names differ from the view ids: tv_name holds R.id.tv_title and tvTop holds
            // R.id.tv_tag.
            iv_photo = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_title);
            tvTop = itemView.findViewById(R.id.tv_tag);
            tvTime = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
        }

        public void bindData(ContentBean bean) {
            // 绑定数据，点击事件
            if (bean.getPicArr() != null && bean.getPicArr().length > 0) {
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getPicArr()[0], true);
            }

            if (bean.getTitle() != null) {
                tv_name.setText(bean.getTitle());
            }

            // An isTop value of 2 hides the tag, and any other value, such as 0 or 1, shows it.
            if (bean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }

            // A null publish time hides the time view instead of leaving it empty.
            if (bean.getPublishTime() != null) {
                tvTime.setText(bean.getPublishTime());
                tvTime.setVisibility(View.VISIBLE);
            }else{
                tvTime.setVisibility(View.GONE);
            }


            tv_comment.setText(bean.getCommentNum());

            // The click listener in onCreateViewHolder reads this tag back as an Integer.
            itemView.setTag(bean.getArticleId());

        }
    }
}
