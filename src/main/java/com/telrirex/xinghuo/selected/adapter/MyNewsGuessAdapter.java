/*
 * Lists guess entries, each row showing a title, up to two option descriptions and a coin stake.
 * Tapping a row opens the guess detail screen with the entry's id and title. Every position
 * reports the same view type, so one holder class serves all rows. The click listener set at
 * creation finds its item through the position tag that bindData puts on the row.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.GuessNewsBean;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyNewsGuessAdapter extends RecyclerView.Adapter {

    public static final int TYPE_RIGHT_IMAGE = 2;

    /**
     * setDataList stores whatever list it gets, including null, which getItemCount turns into zero
     * rows.
     */
    private List<GuessNewsBean> mDataList = new ArrayList<>();
    private Context mContext;


    public List<GuessNewsBean> getData() {
        return mDataList;
    }

    public MyNewsGuessAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_my_news_guess, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is the item view itself, so its tag is the position set at the end of
                // bindData.
                int pos = (int) v.getTag();
                GuessNewsBean bean = mDataList.get(pos);
                JumpUtils.jumpToNewsGuessDetailActivity(mContext, bean.getGuessNewsId(), bean.getTitle());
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
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Unlike the favorite adapters, a null or empty list is accepted and clears the rows.
     */
    public void setDataList(List<GuessNewsBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * A single fixed type means onCreateViewHolder always builds RightImageVideoHolder, so the
     * cast in onBindViewHolder holds for every row.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_desc_one;
        private TextView tv_put;
        private TextView tv_desc_two;

        public RightImageVideoHolder(@NotNull View rootView) {
            super(rootView);

            tv_title = rootView.findViewById(R.id.tv_title);
            tv_desc_one = rootView.findViewById(R.id.tv_desc_one);
            tv_put = rootView.findViewById(R.id.tv_put);
            tv_desc_two = rootView.findViewById(R.id.tv_desc_two);
        }

        public void bindData(GuessNewsBean bean, int pos) {

            // An empty or null title leaves the previous row's title in place.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                tv_title.setText(String.valueOf(bean.getTitle()));
            }
            // Cleared first, so a recycled row keeps no option or stake of the guess shown before.
            tv_desc_one.setText("");
            tv_desc_two.setText("");
            tv_put.setText("");
            // Items 0 and 1 fill the two option lines; any further items are not shown.
            if (bean.getItems() != null && bean.getItems().size() > 0) {
                tv_desc_one.setText(bean.getItems().get(0).getDesc());
                if (bean.getItems().get(0).getCoin() != 0) {
                    tv_put.setText(String.format("投入%s金币", bean.getItems().get(0).getCoin()));
                }
            }

            // When both items carry a non-zero coin, this overwrites the first stake, so the
            // second option's stake is shown; for example coins 5 and 10 display 投入10金币.
            if (bean.getItems() != null && bean.getItems().size() > 1) {
                tv_desc_two.setText(bean.getItems().get(1).getDesc());
                if (bean.getItems().get(1).getCoin() != 0) {
                    tv_put.setText(String.format("投入%s金币", bean.getItems().get(1).getCoin()));
                }
            }

            // The click listener from onCreateViewHolder reads this tag as the item index.
            itemView.setTag(pos);
        }
    }
}
