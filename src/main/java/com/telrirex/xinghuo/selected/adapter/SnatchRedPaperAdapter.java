/*
 * Lists red-packet winners, each row showing nickname, amount in yuan and avatar. Every position
 * reports one view type and uses one holder class, which onBindViewHolder casts to before calling
 * bindData. setDataList installs the given list as-is and refreshes every row, and getData returns
 * that same list.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.RedPaperWinnerInfo;
import com.telrirex.xinghuo.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SnatchRedPaperAdapter extends RecyclerView.Adapter {

    public static final int TYPE_RIGHT_IMAGE = 2;
    private List<RedPaperWinnerInfo> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public SnatchRedPaperAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<RedPaperWinnerInfo> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the XML root are not applied to the row.
        View view = View.inflate(parent.getContext(), R.layout.item_snatch_red_paper, null);
        return new RightImageVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position));

    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<RedPaperWinnerInfo> dataList) {
        // Unlike some other adapters, this accepts null and empty lists; with null, getItemCount
        // reports 0.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the same constant, and onCreateViewHolder ignores viewType.
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDesc;
        private ImageView ivAvatar;

        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvDesc = view.findViewById(R.id.tv_desc);
            ivAvatar = view.findViewById(R.id.iv_avatar);
        }

        public void bindData(RedPaperWinnerInfo bean) {
            if (bean.getNickname() != null) {
                tvName.setText(bean.getNickname());
            }
            // An amount of 0 leaves the description unset, so a recycled row keeps its previous
            // text.
            if (bean.getAmount() != 0) {
                // 金额以分为单位，换算成元
                double money = Double.valueOf(bean.getAmount()) / 100.0;
                // For example, 1234 becomes 12.34 and shows as "12.34元". 100 shows as "1.0元"
                // because String.valueOf on a double keeps at least one decimal.
                tvDesc.setText(String.format("%s元", String.valueOf(money)));
            }
            if (bean.getPortrait() != null) {
                ImageUtils.INSTANCE.showImage(ivAvatar, bean.getPortrait(), true);
            }
        }
    }
}
