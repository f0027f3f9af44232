/*
 * Shows message-center entries, each with a title, content and creation time, and each of these
 * texts prefixed with a space. setDataList swaps in a new list and redraws. Binding stores the row
 * position both in the holder and in the row's tag.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.MessageCenterBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessageCenterListAdapter extends RecyclerView.Adapter<MessageCenterListAdapter.MyFavoriteArticleHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MessageCenterBean> mDataList = new ArrayList<>();

    public MessageCenterListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyFavoriteArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_message_center, parent, false);
        MyFavoriteArticleHolder holder = new MyFavoriteArticleHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyFavoriteArticleHolder holder, int position) {
        // Stores the position in the holder before the views are filled.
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
    public void setDataList(List<MessageCenterBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    class MyFavoriteArticleHolder extends RecyclerView.ViewHolder {
        private int position;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvTime;
        private TextView tvDelete;

        public MyFavoriteArticleHolder(@NotNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }

        public void bindData(MessageCenterBean messageCenterBean, int position) {
            // A null entry leaves the row's texts as they were.
            if (messageCenterBean != null) {
                // String concatenation turns a null title into the text " null"; the same holds
                // for content and time.
                tvTitle.setText(" " + messageCenterBean.getTitle());
                tvSubtitle.setText(" " + messageCenterBean.getContent());
                tvTime.setText(" " + messageCenterBean.getCreateTime());
            }

            itemView.setTag(position);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
