/*
 * Binds a list of prize items to item_win_prize rows in a RecyclerView and opens the detail screen
 * when a row is tapped. The list starts empty and is replaced whole by setDataList, and getData
 * returns that same list. bindData stores each holder's bound position as the row's tag. The click
 * listener made in onCreateViewHolder reads that tag to pick the item whose id and name go to
 * JumpUtils.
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

import com.bumptech.glide.Glide;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.ChangeWinPrizeItemBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WinPrizeInfoAdapter extends RecyclerView.Adapter<WinPrizeInfoAdapter.WinPrizeHolder> {

    private Context mContext;
    private List<ChangeWinPrizeItemBean> mDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public WinPrizeInfoAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ChangeWinPrizeItemBean> getData() {
        return mDataList;
    }

    @Override
    public WinPrizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_win_prize, parent, false);
        final WinPrizeHolder holder = new WinPrizeHolder(view);
        // One listener is made per holder. It reads the position tag that bindData sets, so it
        // uses the latest bound position rather than the one at creation.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) holder.itemView.getTag();
                JumpUtils.jumpToWinPrizeDetailActivity(mContext,mDataList.get(position).winPrizeItemId,mDataList.get(position).name);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(WinPrizeHolder holder, int position) {
        holder.bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<ChangeWinPrizeItemBean> dataList) {
        // A null or empty list is ignored, so this method cannot clear the rows. A non-empty list
        // is kept by reference, not copied, and every row is redrawn.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class WinPrizeHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tv_prize_name;
        private TextView tv_money;
        private TextView tv_price;

        public WinPrizeHolder(@NotNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_img);
            tv_prize_name = itemView.findViewById(R.id.tv_prize_name);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_price = itemView.findViewById(R.id.tv_price);
        }

        public void bindData(ChangeWinPrizeItemBean bean, int position) {
            // When there is no cover, Glide's load into the view is cleared, so a recycled row
            // does not keep the previous item's image.
            if (!TextUtils.isEmpty(bean.cover)){
                ImageUtils.INSTANCE.showImage(ivPhoto,bean.cover,true);
            } else {
                Glide.with(ivPhoto).clear(ivPhoto);
            }
            // An empty name falls back to the placeholder 神秘大奖.
            if (!TextUtils.isEmpty(bean.name)){
            tv_prize_name.setText(bean.name);
            }else{
                tv_prize_name.setText("神秘大奖");
            }
            // The change amount is written only when money is nonzero, else cleared.
            if (bean.money != 0) {
                // DecimalFormat "0" rounds to a whole number using half-even rounding. For
                // example, money 1999 shows 20零钱, 150 shows 2 and 250 also shows 2.
                DecimalFormat decimalFormat = new DecimalFormat("0");
                tv_money.setText(String.format("%s零钱", decimalFormat.format(bean.money / 100.0)));
            } else {
                tv_money.setText("");
            }
            // The market price is written only when oriPrice is nonzero, with the same
            // whole-number rounding, else cleared.
            if (bean.oriPrice !=0){
                DecimalFormat decimalFormat = new DecimalFormat("0");
                tv_price.setText(String.format("市场价：%s元", decimalFormat.format(bean.oriPrice / 100.0)));
            } else {
                tv_price.setText("");
            }
            // Setting the tag last records this row's position for the click listener made in
            // onCreateViewHolder.
            itemView.setTag(position);
        }
    }
}
