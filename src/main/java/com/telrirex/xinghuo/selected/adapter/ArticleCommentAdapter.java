/*
 * Shows article comments, each with an avatar, nickname, time, content and a nested list of
 * replies. Every row uses the same view type and layout. When a comment has replies, bindData
 * gives the nested ListView a new ArticleReplyCommentAdapter holding them. Tapping a comment's
 * text posts a ClickCommentEvent with that row's position on the default EventBus. Whichever
 * subscriber receives the event handles the response.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.event.ClickCommentEvent;
import com.telrirex.xinghuo.model.CommentBean;
import com.telrirex.xinghuo.util.EmojiUtils;
import com.telrirex.xinghuo.util.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ArticleCommentAdapter extends RecyclerView.Adapter {

    private List<CommentBean> mDataList = new ArrayList<>();
    /**
     * getItemViewType returns this value for every position, so the single holder type is always
     * used.
     */
    public static final int TYPE_RIGHT_IMAGE = 2;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public List<CommentBean> getData() {
        return mDataList;
    }

    public ArticleCommentAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = View.inflate(parent.getContext(), R.layout.item_article_comment, null);

        RightImageVideoHolder holder = new RightImageVideoHolder(itemView);

        // The listener is on the comment text only, not the whole row, and is attached once per
        // holder. The position comes from the tag that bindData rewrites on each bind.
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                EventBus.getDefault().post(new ClickCommentEvent(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position), position);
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
    public void setDataList(List<CommentBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {

        private TextView tvComment;
        private CircleImageView avatar;

        private TextView tvName;
        private TextView tvTime;
        /**
         * This is a ListView, fed by ArticleReplyCommentAdapter, which is a BaseAdapter.
         */
        private ListView recyclerViewReply;

        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvComment = itemView.findViewById(R.id.tv_comment);
            recyclerViewReply = itemView.findViewById(R.id.recycler_view_reply);
        }

        public void bindData(CommentBean bean, int position) {
            // 绑定数据，点击事件
            if (bean.getPortrait() != null) {
                ImageUtils.INSTANCE.showImage(avatar, bean.getPortrait(), true);
            }

            if (bean.getNickname() != null) {
                tvName.setText(bean.getNickname());
            }

            // A null or empty reply list hides the nested list. Otherwise a new reply adapter is
            // built on each bind and the list is shown.
            if (null == bean.getReplyList() || bean.getReplyList().size() == 0) {
                recyclerViewReply.setVisibility(View.GONE);
            } else {
                ArticleReplyCommentAdapter articleReplyCommentAdapter = new ArticleReplyCommentAdapter(mContext);
                recyclerViewReply.setAdapter(articleReplyCommentAdapter);
                articleReplyCommentAdapter.setDataList(bean.getReplyList());
                recyclerViewReply.setVisibility(View.VISIBLE);
            }

            // Concatenating with "" turns the creation time into text, whatever its type.
            tvTime.setText(bean.getCreateTime() +"");
            if (!TextUtils.isEmpty(bean.getContent())) {
                try {
                    // Content is URL-decoded as UTF-8 before emoji conversion, so "a%20b+c" shows
                    // as "a b c". Content that is not encoded (a "%" without two hex digits) is
                    // shown as it is.
                    String content = URLDecoder.decode(bean.getContent(), "utf-8");
                    tvComment.setText(EmojiUtils.getEmoji(mContext,content));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    tvComment.setText(EmojiUtils.getEmoji(mContext, bean.getContent()));
                }
            }

            // Stores the adapter position for the tvComment click listener. It is set on every
            // bind, so a reused holder reports its current row.
            tvComment.setTag(position);

        }
    }
}
