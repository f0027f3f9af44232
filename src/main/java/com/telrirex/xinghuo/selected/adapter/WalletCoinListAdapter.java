/*
 * Renders wallet transaction records as rows of a RecyclerView. onCreateViewHolder inflates
 * item_wallet_coin, and WalletCoinHolder caches that layout's four TextViews. onBindViewHolder
 * passes the record at each position to bindData, which picks a title from the record's type code
 * and formats the amount as coins or as change depending on its category. setDataList swaps in a
 * new list and redraws, and getData returns that same list object, so a caller can append to it
 * and set it back.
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
import com.telrirex.xinghuo.model.WalletCoinBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WalletCoinListAdapter extends RecyclerView.Adapter<WalletCoinListAdapter.WalletCoinHolder>  {

    /**
     * Starts as an empty list so getItemCount and getData work before any data arrives;
     * setDataList only ever replaces it with a non-empty list.
     */
    private List<WalletCoinBean> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public WalletCoinListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<WalletCoinBean> getData(){
        return mDataList;
    }

    @NotNull
    @Override
    public WalletCoinHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_wallet_coin, viewGroup, false);
        WalletCoinHolder holder = new WalletCoinHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull WalletCoinHolder viewHolder, int position) {
        viewHolder.bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * A null or empty list is ignored: the previous rows stay on screen and no redraw happens, so
     * this method cannot clear the adapter.
     */
    public void setDataList(List<WalletCoinBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class WalletCoinHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvCoinNum;
        private TextView tvTime;


        public WalletCoinHolder(@NotNull View itemView) {
            super(itemView);
            tvTitle =(TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_des);
            tvCoinNum = itemView.findViewById(R.id.tv_coin_num);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        public void bindData(WalletCoinBean walletCoinBean) {
            if (walletCoinBean.getDescription() != null) {
                tvDesc.setText(walletCoinBean.getDescription());
            }
            // Type codes 1, 2, 3 and 8 get fixed titles; any other type uses the record's title,
            // or its description when the title is null or empty.
            if (walletCoinBean.getType() == 1) {
                tvTitle.setText("每日签到");
            } else if (walletCoinBean.getType() == 2) {
                tvTitle.setText("零钱兑换金币");
            } else if (walletCoinBean.getType() == 3) {
                tvTitle.setText("金币兑换零钱");
            } else if (walletCoinBean.getType() == 8) {
                tvTitle.setText("文章阅读奖励");
            } else {
                if (!TextUtils.isEmpty(walletCoinBean.getTitle())) {
                    tvTitle.setText(walletCoinBean.getTitle());
                } else {
                    tvTitle.setText(walletCoinBean.getDescription());
                }
            }

            // Concatenating with an empty string turns the creation time into text whatever its
            // type.
            tvTime.setText(walletCoinBean.getCreateTime()+"");
            // Category 1 shows the coin value as it is; any other category treats money as
            // hundredths and shows change with two decimals. An inOrOut of 2 adds a leading minus
            // sign.
            if (walletCoinBean.getCategory() == 1) {
                if (walletCoinBean.getInOrOut() == 2) {
                    tvCoinNum.setText( String.format("-%s金币 ",walletCoinBean.getCoin()));
                }else {
                    tvCoinNum.setText(walletCoinBean.getCoin() + "金币");
                }

            } else {
                DecimalFormat  df = new DecimalFormat("0.00");//格式化小数，不足的补0
                // Example: a money value of 1234 gives 12.34, which the "0.00" pattern shows as
                // "12.34"; a value of 5 gives "0.05"; with inOrOut 2 the text becomes "-12.34零钱 ".
                Double money = Double.valueOf(walletCoinBean.getMoney())/100;
                if (walletCoinBean.getInOrOut() == 2) {
                    tvCoinNum.setText( String.format("-%s零钱 ",df.format(money)));
                }else {
                    tvCoinNum.setText(df.format(money) + "零钱");
                }

            }
        }
    }
}
