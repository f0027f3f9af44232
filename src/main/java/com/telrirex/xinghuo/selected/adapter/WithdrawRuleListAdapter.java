/*
 * Shows withdrawal options as rows, with a check icon on the selected position, and copies the
 * selected option's description and title into two TextViews owned by the host screen. The host
 * must set those views through setTvWithdrawRules and setTvWithdrawTitle before rows are bound or
 * clicked, because both the click handler and bindData write to them. onBindViewHolder stores each
 * row's position as its view tag. A click reads that tag, calls changeState to move the selection
 * and redraw every row, and then fills the host views. The host reads the chosen index with
 * getSelectorPosition.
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
import com.telrirex.xinghuo.model.WithdrawRuleBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WithdrawRuleListAdapter extends RecyclerView.Adapter  {


    public static final int TYPE_RIGHT_IMAGE = 2;

    private Context mContext;
    private List<WithdrawRuleBean> mDataList = new ArrayList<>();

    /**
     * These views sit outside the list and are supplied by the host; they stay null until the
     * setters are called.
     */
    private TextView    tvWithdrawRules;
    private TextView    tvWithdrawTitle;

    /**
     * Index of the selected row; 0 means the first option is selected before any click, and its
     * texts are filled when row 0 binds.
     */
    private int selectorPosition=0;

    public int getSelectorPosition() {
        return selectorPosition;
    }

    public WithdrawRuleListAdapter(Context context) {
        mContext = context;
    }

    public List<WithdrawRuleBean> getData(){
        return mDataList;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {

        View moneyView = View.inflate(viewGroup.getContext(), R.layout.item_withdraw_rule, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(moneyView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the adapter position written in onBindViewHolder, so it follows the
                // row through recycling.
                int position = (int) v.getTag();
                changeState(position);

                String rules = mDataList.get(position).getDescription();
                String title = mDataList.get(position).getTitle();
                if (!TextUtils.isEmpty(rules)) {
                    tvWithdrawRules.setText("" + rules);
                } else {
                    tvWithdrawRules.setText("");
                }
                if (!TextUtils.isEmpty(title)) {
                    tvWithdrawTitle.setText("" + title);
                } else {
                    tvWithdrawTitle.setText("");
                }
            }
        });
        return holder;
    }


    public void  setTvWithdrawRules(TextView tvWithdrawRules){
        this.tvWithdrawRules = tvWithdrawRules;
    }

    public TextView getTvWithdrawTitle() {
        return tvWithdrawTitle;
    }

    public void setTvWithdrawTitle(TextView tvWithdrawTitle) {
        this.tvWithdrawTitle = tvWithdrawTitle;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int i) {
        // The tag is set on every bind because a recycled view may now show a different position.
        viewHolder.itemView.setTag(i);
        ((RightImageVideoHolder) viewHolder).bindData(mDataList.get(i),i);

    }
    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * There is no null check here, which is why getItemCount returns 0 for a null list.
     */
    public void setDataList(List<WithdrawRuleBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();

    }

    public void changeState(int position) {
        selectorPosition = position;
        // A full redraw is needed because two rows change: the old one hides its icon and the new
        // one shows it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so onCreateViewHolder ignores its type argument and
        // always builds a RightImageVideoHolder.
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private TextView tvAmount;
        private TextView tvMoney;
        private ImageView ivChecked;
        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvMoney = itemView.findViewById(R.id.tv_money);
            ivChecked = itemView.findViewById(R.id.iv_checked);
        }

        public void bindData(WithdrawRuleBean bean,int i) {
            if (selectorPosition == i){
                ivChecked.setVisibility(View.VISIBLE);
                String rules = mDataList.get(i).getDescription();
                String title = mDataList.get(i).getTitle();
                if (!TextUtils.isEmpty(rules)) {
                    tvWithdrawRules.setText("" + rules);
                } else {
                    tvWithdrawRules.setText("");
                }
                if (!TextUtils.isEmpty(title)) {
                    tvWithdrawTitle.setText("" + title);
                } else {
                    tvWithdrawTitle.setText("");
                }
            }else {
                ivChecked.setVisibility(View.GONE);
            }

            // A zero amount or price leaves the text empty instead of showing 0; non-zero values
            // are divided by 100 before the unit is appended.
            if (bean.getAmount() != 0) {
                tvAmount.setText(String.valueOf(bean.getAmount()/100)+"元");
            } else {
                tvAmount.setText("");
            }
            if (bean.getMoney() != 0){
                tvMoney.setText("售价"+String.valueOf(bean.getMoney()/100)+"零钱");
            } else {
                tvMoney.setText("");
            }
        }
    }
}
