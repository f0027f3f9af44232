/*
 * Binds a lecturer detail row: four counts (articles, videos, purchases, followers) shown as plain
 * text, and the lecturer's details in an ExpandableTextView. Each bind writes every field from the
 * item, so recycled rows carry no values from an earlier lecturer.
 */
package com.telrirex.xinghuo.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.video.bean.LecturerSingleDetailedInfo;
import com.telrirex.xinghuo.widget.ExpandableTextView;

import me.drakeet.multitype.ItemViewBinder;

public class LecturerSingleDetailedViewBinder extends ItemViewBinder<LecturerSingleDetailedInfo, LecturerSingleDetailedViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_author_detailed_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LecturerSingleDetailedInfo item) {
        // Concatenating with "" yields a string whatever the getter returns, so the text form of
        // setText is used and never the resource-id form.
        holder.tv_article_num.setText(item.getArticleNum()+"");
        holder.tv_video_num.setText(item.getVideoNum()+"");
        holder.tv_purchase_num.setText(item.getPurchaseNum()+"");
        holder.tv_follower_num.setText(item.getFollowNum()+"");
        holder.tv_instruction.setText(item.getDetails(), true);
    }

    /**
     * Holds the four count views and the expandable details view, looked up once per created row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_article_num;
        private TextView tv_video_num;
        private TextView tv_follower_num;
        private TextView tv_purchase_num;
        private ExpandableTextView tv_instruction;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_article_num = itemView.findViewById(R.id.article_num);
            tv_video_num = itemView.findViewById(R.id.video_num);
            tv_follower_num = itemView.findViewById(R.id.follower_num);
            tv_purchase_num = itemView.findViewById(R.id.purchase_num);
            tv_instruction = itemView.findViewById(R.id.expandable_text);
        }
    }
}
