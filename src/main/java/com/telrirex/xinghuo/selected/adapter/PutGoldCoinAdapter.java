/*
 * Lists gold-coin amounts for the user to pick from and remembers the one picked. Each row shows
 * the bean's goldCoinText, and bindData stores the row's position as the item view's tag. Clicking
 * a row reads that tag, stores the bean's goldCoin through setCoin and writes a "you have selected
 * N gold coins" line into tvCurrentCoin. The caller must hand over tvCurrentCoin with
 * setTvCurrentCoin before any row is clicked, and reads the choice back with getCoin.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.PutGoldCoinBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PutGoldCoinAdapter extends RecyclerView.Adapter{
    private Context mContext;
    public static final int TYPE_RIGHT_IMAGE = 2;

    private List<PutGoldCoinBean> mDataList = new ArrayList<>();
    private TextView tvCurrentCoin;

    public PutGoldCoinAdapter(Context context){
        mContext = context;
    }

    public List<PutGoldCoinBean> getData() {
        return mDataList;
    }

    public void setTvCurrentCoin(TextView tvCurrentCoin) {
        this.tvCurrentCoin = tvCurrentCoin;
    }

    /**
     * Holds the amount from the last clicked row; it stays 0 until a row is clicked.
     */
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_put_gold_coin, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the position tag from bindData. For a row bound at 2 with goldCoin 50,
                // the click sets coin to 50 and shows "您已选中50金币".
                int position = (Integer)view.getTag();
                PutGoldCoinBean bean = mDataList.get(position);
                setCoin(bean.goldCoin);
                String titleText = "您已选中%s金币";
                tvCurrentCoin.setText(String.format(titleText, mDataList.get(position).goldCoin));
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
     * The list is kept by reference; null makes getItemCount report 0.
     */
    public void setDataList(List<PutGoldCoinBean> dataList){
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder{

        private TextView tvGoldCoinNum;

        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            tvGoldCoinNum = itemView.findViewById(R.id.tv_gold_coin_num);

        }

        public void bindData(PutGoldCoinBean bean, int position){

            // A null or empty goldCoinText leaves the row's text as it was.
            if(!TextUtils.isEmpty(bean.goldCoinText)){
                tvGoldCoinNum.setText(bean.goldCoinText);
            }

            itemView.setTag(position);
        }
    }

}
