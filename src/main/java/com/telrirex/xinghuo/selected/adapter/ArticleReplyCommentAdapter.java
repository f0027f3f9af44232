/*
 * Adapts a comment's replies for a ListView, with one row per reply showing the name followed by
 * ": " and the content. Each getView call inflates a fresh row, looks up its two text views and
 * fills them from mDataList. Nothing is reused from the view passed in. setDataList swaps the list
 * and asks the ListView to redraw.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.CommentBean;
import com.telrirex.xinghuo.util.EmojiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ArticleReplyCommentAdapter extends BaseAdapter {

    private List<CommentBean> mDataList = new ArrayList<>();
    public static final int TYPE_RIGHT_IMAGE = 2;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public List<CommentBean> getData() {
        return mDataList;
    }

    public ArticleReplyCommentAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // The contentView argument is overwritten, so every call builds a new row.
        contentView = View.inflate(parent.getContext(), R.layout.item_article_reply_comment, null);
        CommentBean bean = mDataList.get(position);
        // These views are kept in shared fields that each getView call overwrites, so the fields
        // always refer to the most recently built row.
        tvName = contentView.findViewById(R.id.tv_name);
        tvComment = contentView.findViewById(R.id.tv_comment);

        // A null or empty nickname falls back to a fixed placeholder name. Both cases append a
        // space before the ": " prefix on the content.
        if (!TextUtils.isEmpty(bean.getNickname())) {
            tvName.setText(bean.getNickname() + " ");
        } else {
            tvName.setText( "匿名用户" + " ");
        }

        if (bean.getContent() != null) {
            try {
                String content = URLDecoder.decode(bean.getContent(), "utf-8");
                // The format puts ": " before the content, so decoded content "hi" shows as ":
                // hi".
                tvComment.setText(String.format(": %s", EmojiUtils.getEmoji(mContext,content)));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // Content that is not encoded (a "%" without two hex digits) is shown as it is.
                tvComment.setText(String.format(": %s", EmojiUtils.getEmoji(mContext, bean.getContent())));
            }
        }

        tvComment.setTag(position);

        return contentView;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    private TextView tvName, tvComment;


    public void setDataList(List<CommentBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

}
