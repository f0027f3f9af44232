/*
 * Lists the current user's comments, each with a nickname, a URL-decoded content text with emoji,
 * a creation time and a delete button. Tapping a row opens the commented item on a screen chosen
 * by the comment's type. Tapping delete sends the comment's id to the server, and when a response
 * arrives the comment is removed from the list and all rows are redrawn. The context must be a
 * MyCommentActivity for type-2 comments to open.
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
import com.telrirex.xinghuo.mine.MyCommentActivity;
import com.telrirex.xinghuo.model.CommentBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.util.EmojiUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyCommentListAdapter extends RecyclerView.Adapter<MyCommentListAdapter.MyCommentArticleHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * setDataList replaces this reference, and deleteComment removes from whichever list is
     * current.
     */
    private List<CommentBean> mDataList = new ArrayList<>();

    public MyCommentListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list, so changes made through it affect the rows without any notification.
     */
    public List<CommentBean> getDataList() {
        return mDataList;
    }

    @Override
    public MyCommentArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_my_comment_article, parent, false);
        MyCommentArticleHolder holder = new MyCommentArticleHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position written during the last bind.
                int position = (Integer) holder.itemView.getTag();
                CommentBean bean = mDataList.get(position);
                // Type 1 opens an article, 2 the TikTok-style screen, and 3 video detail. Any
                // other type does nothing.
                if(bean.getType() == 1) {
                    JumpUtils.jumpToArticleDetailActivity(mContext, bean.getArticleId(), "");
                } else if(bean.getType() == 2) {
                    // Casts the context to MyCommentActivity, which throws ClassCastException for
                    // any other context.
                    JumpUtils.jumpToTikTokActivity((MyCommentActivity) mContext, bean.getArticleId(), 0);
                } else if(bean.getType() == 3) {
                    // Unlike the long-video list, no bean is passed to the detail screen here.
                    JumpUtils.jumpToVideoDetailActivity(mContext, bean.getArticleId(), "", null);
                }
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
     * A null or empty list is ignored, so the rows can't be cleared this way; otherwise the list
     * is stored by reference.
     */
    public void setDataList(List<CommentBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    class MyCommentArticleHolder extends RecyclerView.ViewHolder {
        private int position;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvTime;
        private TextView tvDelete;

        public MyCommentArticleHolder(@NotNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }

        public void bindData(CommentBean commentBean, int position) {

            // A null comment leaves the row as it was.
            if (commentBean == null) {
                return;
            }

            if (!TextUtils.isEmpty(commentBean.getNickname())) {
                tvTitle.setText(String.valueOf(commentBean.getNickname()));
            }

            if (!TextUtils.isEmpty(commentBean.getContent())) {
                try {
                    // Content arrives URL-encoded, so "%20" and "+" both become spaces before
                    // emoji conversion. Content that is not encoded (a "%" without two hex digits)
                    // is shown as it is.
                    String content = URLDecoder.decode(commentBean.getContent(), "utf-8");
                    tvSubtitle.setText(EmojiUtils.getEmoji(mContext, content));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    tvSubtitle.setText(EmojiUtils.getEmoji(mContext, commentBean.getContent()));
                }
            }

            if (!TextUtils.isEmpty(commentBean.getCreateTime())) {
                tvTime.setText(String.valueOf(commentBean.getCreateTime()));
            }

            // The delete button's tag holds the row position, read back when it is tapped.
            tvDelete.setTag(position);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // The comment itself goes to the response callback, which drops that row. Only
                    // the comment id is sent to the server.
                    deleteComment(mDataList.get(position));
                }
            });

            itemView.setTag(position);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Suppresses the lint warning about the discarded Disposable; the request can't be cancelled
     * once started.
     */
    @SuppressLint("CheckResult")
    private void deleteComment(final CommentBean comment) {
        // Sends the comment id as a string, on the I/O scheduler, with the result delivered on the
        // main thread.
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .deleteComment(String.valueOf(comment.getCommentId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    // remove(Object) drops the first element equal to the comment; if the list no
                    // longer holds it, nothing is removed but the rows are still redrawn.
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        // Removes the tapped comment, for any response that arrives, without
                        // checking its code.
                        mDataList.remove(comment);
                        // setDataList ignores an empty list, so refresh directly
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the comment stays in the list and a failure toast is shown.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
