/*
 * Binds a list of prize result records to RecyclerView rows, one row per record, showing cover
 * image, prize name, amount staked, original price and winner. The owning fragment replaces the
 * whole list through setDataList, which redraws every row. onBindViewHolder then passes each
 * record and its position to the holder, which fills the row's views and stores the position as
 * the row's tag for the click listener made in onCreateViewHolder.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.ChangeWinPrizeItemBean;
import com.telrirex.xinghuo.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 中奖结果的adapter
 */
public class WinPrizeInfoResultAdapter extends RecyclerView.Adapter<WinPrizeInfoResultAdapter.WinPrizeResultHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    //中奖结果的数据
    private List<ChangeWinPrizeItemBean> mDataList = new ArrayList<>();

    public WinPrizeInfoResultAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the adapter's own list field rather than a copy, so callers see and change the same
     * list the rows are drawn from.
     */
    public List<ChangeWinPrizeItemBean> getData(){
        return mDataList;
    }

    @Override
    public WinPrizeResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_win_prize_result, parent, false);
        WinPrizeResultHolder holder = new WinPrizeResultHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position that bindData stored on this row the last time it was
                // bound.
                int position = (Integer) holder.itemView.getTag();

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(WinPrizeResultHolder holder, int position) {
        holder.bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Replaces the list reference outright rather than copying or appending, then redraws every
     * row; passing null leaves the adapter with zero rows.
     */
    public void setDataList(List<ChangeWinPrizeItemBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    class WinPrizeResultHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tv_prize_name;
        private TextView tv_money;
        private TextView tv_price;
        private TextView tv_prize_winner;

        public WinPrizeResultHolder(@NotNull View itemView) {
            super(itemView);
                ivPhoto = itemView.findViewById(R.id.iv_img);
            tv_prize_name = itemView.findViewById(R.id.tv_prize_name);
            tv_money =   itemView.findViewById(R.id.tv_money);
            tv_price =    itemView.findViewById(R.id.tv_price);
            tv_prize_winner = itemView.findViewById(R.id.tv_prize_winner);
        }

        public void bindData(ChangeWinPrizeItemBean data, int position) {
            // The image is only loaded when the record has a non-empty cover value.
            if (!TextUtils.isEmpty(data.cover)){
                ImageUtils.INSTANCE.showImage(ivPhoto,data.cover,true);
            }
            if (!TextUtils.isEmpty(data.name)){
              tv_prize_name.setText(data.name);
            }else {
                tv_prize_name.setText("神秘大奖");
            }
           // The staked amount is divided by 100 before it is shown, and a zero amount uses a
           // fixed text instead.
           if (data.money!=0){
               tv_money.setText(String.format("已投注：%s零钱",String.valueOf(data.money/100)));
           }else {
               tv_money.setText("已投注：0零钱");
           }
            // The price text is only written when the original price is non-zero, and it is
            // likewise divided by 100 for display.
            if (data.oriPrice!=0){
                tv_price.setText(String.format("%s元",String.valueOf(data.oriPrice/100)));
            }
            if (TextUtils.isEmpty(data.winnerName)){
                tv_prize_winner.setText("获奖者：暂无");
            }else {
                tv_prize_winner.setText(String.format("获奖者： %s",data.winnerName));
            }
            itemView.setTag(position);
        }
    }
}
