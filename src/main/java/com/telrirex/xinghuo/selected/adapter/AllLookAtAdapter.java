/*
 * Lists articles as numbered text rows and opens an article's detail screen when a row is tapped.
 * bindData writes a 1-based number and the title, and stores the article id in the row's tag. The
 * click listener set in onCreateViewHolder reads that id back and passes it, with an empty string,
 * to JumpUtils.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.AllLookAtBean;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AllLookAtAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<AllLookAtBean> mDataList = new ArrayList<>();

    public List<AllLookAtBean> getData() {
        return mDataList;
    }

    public AllLookAtAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_all_look_at, null);
        VideoHolder holder = new VideoHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds an article id set by bindData, not a position.
                int id = (Integer) v.getTag();
                JumpUtils.jumpToArticleDetailActivity(mContext, id, "");
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoHolder) holder).bindData(mDataList.get(position), position);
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
    public void setDataList(List<AllLookAtBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    private class VideoHolder extends RecyclerView.ViewHolder {

        private TextView tvDesc;
        private TextView tvPosition;

        public VideoHolder(@NotNull View itemView) {
            super(itemView);

            tvPosition = itemView.findViewById(R.id.tv_position);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
            public void bindData(AllLookAtBean bean, int position) {
             // 绑定数据，点击事件
                tvPosition.setText( String.valueOf(position+1)+".");
            // A null or empty title skips setText for this row.
            if (!TextUtils.isEmpty(bean.getTitle())){
             tvDesc.setText(bean.getTitle());
            }

            itemView.setTag(bean.getArticleId());

        }
    }
}
