/*
 * Shows a list of GuessNewsBean items, each in one item_news_guess row with a cover, title,
 * participant count and status. setDataList swaps in a new list and refreshes all rows.
 * onBindViewHolder hands each bean to the holder's bindData, which also stores the row's position
 * as the item view's tag. The click listener, set once in onCreateViewHolder, reads that tag back
 * to find the bean in mDataList and opens its detail screen, so every bind must set the tag before
 * a click can happen.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.GuessNewsBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsGuessAdapter extends RecyclerView.Adapter{
    private Context mContext;
    public static final int TYPE_RIGHT_IMAGE = 2;

    private List<GuessNewsBean> mDataList = new ArrayList<>();

    public NewsGuessAdapter(Context context){
        mContext = context;
    }

    /**
     * Returns the list the adapter reads from, not a copy; changing it from outside needs a
     * matching notify call before the rows update.
     */
    public List<GuessNewsBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the row's root layout parameters from the XML are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.item_news_guess, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the adapter position written by bindData, so a row bound at position
                // 4 opens mDataList.get(4).
                int position = (Integer)view.getTag();
                GuessNewsBean bean = mDataList.get(position);
                JumpUtils.jumpToNewsGuessDetailActivity(mContext, bean.getGuessNewsId(), bean.getTitle());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position),position);
    }

    @Override
    public int getItemCount() {
        if(mDataList != null){
            return mDataList.size();
        }
        return 0;
    }

    /**
     * The list is kept by reference; passing null makes getItemCount report 0.
     */
    public void setDataList(List<GuessNewsBean> dataList){
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder{

        private ImageView ivCover;
        private TextView tvStatus;
        private TextView tvParticipateNum;
        private TextView tvTitle;


        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_img);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvParticipateNum = itemView.findViewById(R.id.tv_participate_num);
            tvTitle = itemView.findViewById(R.id.tv_title);

        }

        public void bindData(GuessNewsBean bean, int position){
            if(bean.getCover() != null){
                ImageUtils.INSTANCE.showImage(ivCover, bean.getCover(), false);
            }
            if(!TextUtils.isEmpty(bean.getTitle())){
                tvTitle.setText(bean.getTitle());
            }
            // Appends a "people taking part" suffix to the count, so 12 becomes "12人参与".
            tvParticipateNum.setText(String.format("%s人参与", bean.getParticipateNum()));
            // Status 1 means not started, 2 means in progress and 3 means revealed; any other
            // value leaves tvStatus unchanged.
            switch (bean.getStatus()){
                case 1:
                    tvStatus.setText("未开始");
                    break;
                case 2:
                    tvStatus.setText("进行中");
                    break;
                case 3:
                    tvStatus.setText("已揭晓");
                    break;
            }
            itemView.setTag(position);
        }
    }

}
