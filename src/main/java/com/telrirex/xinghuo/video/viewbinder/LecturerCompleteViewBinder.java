/*
 * Inflates the row for a lecturer-team entry in a course list. Each holder looks up the row's
 * nested list, title and description views once, so recycled rows can reuse those references when
 * bound.
 */
package com.telrirex.xinghuo.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.video.bean.LecturerCompleteInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * | 课程列表中，讲师团队一项的ViewBinder。
 */

public class LecturerCompleteViewBinder extends ItemViewBinder<LecturerCompleteInfo, LecturerCompleteViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_serials_lecturer_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LecturerCompleteInfo item) {

    }

    /**
     * Lookups run once when a row is created; recycled rows keep these references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_lecturers;
        private TextView tv_title;
        private TextView tv_description;

        public ViewHolder(View itemView) {
            super(itemView);
            rv_lecturers = itemView.findViewById(R.id.rv_lecture_list);
            tv_title = itemView.findViewById(R.id.title);
            tv_description = itemView.findViewById(R.id.description);
        }
    }
}
