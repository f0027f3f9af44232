/*
 * Shows an income ranking as one item_income_ranking row per RankingBean, in list order, with the
 * rank, user id, friend count and total coins. The rank comes from the adapter position alone, so
 * the list must already be sorted best first when it is passed to setDataList. onBindViewHolder
 * records the position on the holder and then calls bindData, which also tags the item view with
 * that position.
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
import com.telrirex.xinghuo.model.RankingBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.WalletCoinHolder>{
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<RankingBean> mDataList = new ArrayList<>();

    public RankingListAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public WalletCoinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's XML layout parameters
        // and leaves attaching the row to the RecyclerView.
        View view = mLayoutInflater.inflate(R.layout.item_income_ranking, parent, false);
        WalletCoinHolder holder = new WalletCoinHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer)holder.itemView.getTag();

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(WalletCoinHolder holder, final int position) {
        holder.setPosition(position);
        holder.bindData(mDataList.get(position),position);
    }

    @Override
    public int getItemCount() {
        if(mDataList != null){
            return mDataList.size();
        }
        return 0;
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay: after showing 5 entries,
     * passing an empty list still leaves 5 rows.
     */
    public void setDataList(List<RankingBean> dataList){
        if(dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views, which the constructor looks up once, and fills them for a given
     * position in bindData.
     */
    class WalletCoinHolder extends RecyclerView.ViewHolder{

        private TextView tvRanking;
        private TextView tvId;
        private TextView tvFriendsNum;
        private TextView tvIncomeTotal;
        private int position;
        private ImageView ivRanking;


        public WalletCoinHolder(@NotNull View itemView) {
            super(itemView);
            tvRanking = itemView.findViewById(R.id.tv_ranking);
            ivRanking = itemView.findViewById(R.id.iv_ranking) ;
            tvId = itemView.findViewById(R.id.tv_id);
            tvFriendsNum = itemView.findViewById(R.id.tv_friends_num);
            tvIncomeTotal = itemView.findViewById(R.id.tv_income_total);
        }

        public void bindData(RankingBean bean, int position){
            // A null bean leaves every view, including the tag, as the recycled row last had it.
            if(bean != null){
                itemView.setTag(position);
                // 排名需要根据position 4-xx有排名，1~3有小皇冠
                if(position == 0){
                    // Each of the first three branches sets both visibilities, not just the image,
                    // because a recycled row may have last shown a numeric rank.
                    ivRanking.setBackgroundResource(R.drawable.income_ranking_top1);
                    ivRanking.setVisibility(View.VISIBLE);
                    tvRanking.setVisibility(View.GONE);
                } else if (position == 1){
                    ivRanking.setBackgroundResource(R.drawable.income_ranking_top2);
                    ivRanking.setVisibility(View.VISIBLE);
                    tvRanking.setVisibility(View.GONE);
                } else if (position == 2){
                    ivRanking.setBackgroundResource(R.drawable.income_ranking_top3);
                    ivRanking.setVisibility(View.VISIBLE);
                    tvRanking.setVisibility(View.GONE);
                } else {
                    // Positions are zero-based, so position 3 shows rank "4"; concatenating with
                    // an empty string turns the int into text.
                    tvRanking.setText(""+(position+1));
                    ivRanking.setVisibility(View.GONE);
                    tvRanking.setVisibility(View.VISIBLE);
                }
                // Each value is shown with a leading space.
                tvId.setText(" "+bean.getUserId());
                tvFriendsNum.setText(" "+bean.getFriendNum());
                tvIncomeTotal.setText(" "+bean.getTotalCoin());
            }

        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
