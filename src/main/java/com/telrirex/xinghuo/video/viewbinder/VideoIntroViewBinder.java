/*
 * Binds the short video intro row. The row shows the video's name, play count, last update date
 * and price. Each number is turned into display text with a fixed prefix or suffix, and every
 * field is written on each bind.
 */
package com.telrirex.xinghuo.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.util.TimeUtils;
import com.telrirex.xinghuo.video.bean.VideoInstruction;

import me.drakeet.multitype.ItemViewBinder;

/**
 * | description: 视频一个简单的介绍，包括视频的名字，播放人数，更新时间和价格。
 */

public class VideoIntroViewBinder extends ItemViewBinder<VideoInstruction, VideoIntroViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_brief_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoInstruction item) {
        holder.tv_video_name.setText(item.getName());

        // The count is followed by a fixed suffix, e.g. 120 shows "120人已播放".
        holder.tv_purchase_count.setText(item.getPurchasedCount() + "人已播放");
        // The date text comes from TimeUtils.getShortFormatedDate, then "更新" is appended.
        holder.tv_update_time.setText(TimeUtils.getShortFormatedDate(item.getUpdateTime()) + "更新");
        // The price is shown in the getter's string form after a yuan sign, e.g. 9.9 shows "￥9.9";
        // nothing here rounds it.
        holder.tv_price.setText("￥" + item.getPrice());
    }

    /**
     * Looks up the four text views once per created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_video_name;
        private TextView tv_update_time;
        private TextView tv_purchase_count;
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_video_name = itemView.findViewById(R.id.video_name);
            tv_update_time = itemView.findViewById(R.id.update_time);
            tv_purchase_count = itemView.findViewById(R.id.purchase_count);
            tv_price = itemView.findViewById(R.id.price);
        }
    }

}
