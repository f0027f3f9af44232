/*
 * Binds the header row of a comment list. It shows the comment count and a write box that acts as
 * a button. The box forwards taps to a listener that the host sets with setEditClickListener and
 * clears with removeEditClickListener. Taps while no listener is set are ignored. One binder and
 * one listener serve every header row.
 */
package com.telrirex.xinghuo.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.video.bean.CommentsCategory;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 评论列表的分类
 *
 */

public class CommentsCategoryViewBinder extends ItemViewBinder<CommentsCategory, CommentsCategoryViewBinder.ViewHolder> {

    /**
     * Held by the binder rather than the holder, so one listener serves all rows and can be
     * replaced without rebinding.
     */
    private IEditClickListener listener;

    public interface IEditClickListener {
        void onEditClick();
    }

    public void setEditClickListener(IEditClickListener listener) {
        this.listener = listener;
    }

    public void removeEditClickListener() {
        listener = null;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_comments_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommentsCategory item) {
        if (item != null) {
            // The count is followed by a fixed suffix, e.g. 12 shows "12条评论".
            holder.tv_count.setText(item.getCommentsCount() + "条评论");
        }

        // Not focusable, so a tap fires the click listener instead of placing a cursor and typing
        // in the row itself.
        holder.et_write.setFocusable(false);
        holder.et_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onEditClick();
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_count;
        private EditText et_write;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.category_name);
            tv_count = itemView.findViewById(R.id.comments_count);
            et_write = itemView.findViewById(R.id.content);
        }
    }
}
