/*
 * Shows the comments of a dialog using a single row type, filling avatar, name, time, decoded
 * comment text and a nested reply list from each CommentBean. Tapping the comment text does
 * nothing locally; instead it posts a DialogClickCommentEvent carrying the row's adapter position
 * on the default EventBus, where subscribers can act on it. The position travels through the
 * comment view's tag: bindData sets the tag, and the listener created once per holder in
 * onCreateViewHolder reads it.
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
import com.telrirex.xinghuo.event.DialogClickCommentEvent;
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

public class DialogCommentAdapter extends RecyclerView.Adapter {
    public final static int TYPE_RIGHT_IMAGE = 2;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Replaced by the caller's list object in setDataList; if that list is null, getItemCount
     * treats it as empty.
     */
    private List<CommentBean> mDataList = new ArrayList<>();

    public DialogCommentAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<CommentBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_dialog_comment, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        // One listener per holder; because it reads the position from the tag on each click, it
        // follows every rebind of a recycled holder.
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                //这里发送一个我们自定义的事件
                EventBus.getDefault().post(new DialogClickCommentEvent(position));
            }
        });
        return holder;
    }

    /**
     * Every row is a RightImageVideoHolder, since getItemViewType reports a single type and
     * onCreateViewHolder builds only that holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position), position);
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
     * Keeps the given list object, not a copy, and redraws all rows.
     */
    public void setDataList(List<CommentBean> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * A constant type means all rows share one pool of recycled holders.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvComment;
        private ListView recyclerViewReply;
        private TextView tvCommentNumb;

        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvCommentNumb = itemView.findViewById(R.id.tv_comment_numb);
            recyclerViewReply = itemView.findViewById(R.id.recycler_view_reply);
        }

        public void bindData(CommentBean bean, int position) {
            // Avatar and name are set only when present, so a reused row keeps the earlier values
            // when they are null.
            if (bean.getPortrait() != null) {
                ImageUtils.INSTANCE.showImage(avatar, bean.getPortrait(), true);
            }
            if (bean.getNickname() != null) {
                tvName.setText(bean.getNickname());
            }

            // A fresh reply adapter is created on every bind. The reply count is written only when
            // at least one reply exists; with no replies the count is cleared and the list hidden.
            if (bean.getReplyList() != null && bean.getReplyList().size() != 0) {
                ArticleReplyCommentAdapter adapter = new ArticleReplyCommentAdapter(mContext);
                recyclerViewReply.setAdapter(adapter);
                tvCommentNumb.setText(String.valueOf(bean.getReplyList().size()));
                adapter.setDataList(bean.getReplyList());
                recyclerViewReply.setVisibility(View.VISIBLE);
            }else{
                tvCommentNumb.setText("");
                recyclerViewReply.setVisibility(View.GONE);
            }

            // The creation time is shown as its plain string form, with no formatting.
            tvTime.setText("" + bean.getCreateTime());

            if (!TextUtils.isEmpty(bean.getContent())) {
                try {
                    // Content is stored URL-encoded and decoded as UTF-8 before emoji conversion.
                    // Content that is not encoded (a "%" without two hex digits) is shown as it
                    // is.
                    String content = URLDecoder.decode(bean.getContent(), "utf-8");
                    tvComment.setText(EmojiUtils.getEmoji(mContext, content));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    tvComment.setText(EmojiUtils.getEmoji(mContext, bean.getContent()));
                }
            }
            // The adapter position at bind time, read back by the click listener and sent in the
            // event.
            tvComment.setTag(position);
        }
    }
}
