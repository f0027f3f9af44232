/*
 * Shows a day-numbered list of money amounts and remembers which row was last tapped. Every row
 * uses one view type and one holder. onBindViewHolder tags each row with its position before
 * binding, and the click listener passes that tag to changeState, which stores the index and
 * redraws every row.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.InviteFriendsMoneyBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InviteFriendsMoneyListAdapter extends RecyclerView.Adapter {
    private List<InviteFriendsMoneyBean> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * The only type code, returned for every position.
     */
    public static final int TYPE_RIGHT_IMAGE = 2;
    private int selectorPosition;


    public InviteFriendsMoneyListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<InviteFriendsMoneyBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_ivite_money, null);
        RecyclerView.ViewHolder viewHolder = new RightImageVideoHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position written in onBindViewHolder. Since the tag is set on every
                // bind, it matches the row's current item.
                int index = (int) v.getTag();
                changeState(index);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        viewHolder.itemView.setTag(pos);
        RightImageVideoHolder rightImageVideoHolder = (RightImageVideoHolder) viewHolder;
        InviteFriendsMoneyBean bean = mDataList.get(pos);
        rightImageVideoHolder.bindData(bean, pos);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<InviteFriendsMoneyBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    /**
     * Public, so it can also select a row from outside. The index is not checked against the list
     * size, and each call refreshes the whole list.
     */
    public void changeState(int selectorPosition) {
        this.selectorPosition = selectorPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private TextView tvDay;
        private TextView tvMoney;

        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_day);
            tvMoney = itemView.findViewById(R.id.tv_money);
        }

        public void bindData(InviteFriendsMoneyBean item, int pos) {
            // Day numbers are one-based from the position: position 0 shows day 1 and position 6
            // shows day 7. The amount is shown in its plain String.valueOf form.
            tvDay.setText("第" + (pos + 1) + "天");
            tvMoney.setText(String.valueOf(item.money));
        }
    }
}
