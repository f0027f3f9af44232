/*
 * Shows a list of ApprenticeBean entries as friend rows, each with a round avatar, a nickname and
 * a last-login line. setDataList swaps in a new list and redraws. onBindViewHolder fills each row
 * through bindData, which also tags the row with its position. Absent values are written as empty
 * text, so recycled rows do not keep an earlier friend's details.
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
import com.telrirex.xinghuo.model.ApprenticeBean;
import com.telrirex.xinghuo.util.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyFriendListAdapter extends RecyclerView.Adapter<MyFriendListAdapter.MyCommentArticleHolder> {

    /**
     * Replaced by reference in setDataList; getDataList returns the same list object.
     */
    private List<ApprenticeBean> mDataList = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public List<ApprenticeBean> getDataList() {
        return mDataList;
    }

    public MyFriendListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyCommentArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_my_friends, parent, false);
        MyCommentArticleHolder holder = new MyCommentArticleHolder(rootView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) holder.itemView.getTag();
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(MyCommentArticleHolder holder, int position) {
        holder.setPosition(position);
        holder.bindData(mDataList.get(position), position);
    }


    @Override
    public int getItemCount() {
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }


    /**
     * A null or empty list is ignored, so the rows shown before remain.
     */
    public void setDataList(List<ApprenticeBean> dataList) {
        if (null != dataList && !dataList.isEmpty()) {
            mDataList = dataList;

            notifyDataSetChanged();
        }
    }

    class MyCommentArticleHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView tv_name;
        private TextView tv_time;
        private int position;

        public MyCommentArticleHolder(@NotNull View rootView) {
            super(rootView);

            avatar = rootView.findViewById(R.id.avatar);
            tv_name = rootView.findViewById(R.id.tv_name);
            tv_time = rootView.findViewById(R.id.tv_time);
        }

        public void bindData(ApprenticeBean bean, int pos) {

            // A null bean returns before any view is touched, leaving the recycled row's old
            // content and tag.
            if (bean == null) return;

            // TextUtils.isEmpty is true for both null and "", so an absent value clears the view
            // instead of leaving the friend shown before on a recycled row.
            if (!TextUtils.isEmpty(bean.getPortrait())) {
                ImageUtils.INSTANCE.showImage(avatar, bean.getPortrait(), true);
            } else {
                ImageUtils.INSTANCE.showImage(avatar, null, true);
            }

            if (!TextUtils.isEmpty(bean.getNickname())) {
                tv_name.setText(String.valueOf(bean.getNickname()));
            } else {
                tv_name.setText("");
            }

            if (!TextUtils.isEmpty(bean.getLastLoginTime())) {
                // The raw time text follows the fixed login label with no reformatting.
                tv_time.setText(String.format("上次登录：%s", String.valueOf(bean.getLastLoginTime())));
            } else {
                tv_time.setText("");
            }

            // Tag set for the row click listener, which casts it to int.
            itemView.setTag(pos);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
