/*
 * Binds a category header row with its name and a "more" label and icon. Taps on the label are
 * forwarded to a listener that the host sets with setOnMoreClickListener and clears with
 * removeMoreClickListener. Each bind hides both "more" views, and one listener serves every row.
 */
package com.telrirex.xinghuo.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.video.bean.Category;

import me.drakeet.multitype.ItemViewBinder;

public class VideoCategoryViewBinder extends ItemViewBinder<Category, VideoCategoryViewBinder.ViewHolder> {
    /**
     * Shared by all rows of this binder; taps are ignored while it is null.
     */
    private IMoreClickListener listener;

    public interface IMoreClickListener {
        void onMoreClick(Category category);
    }

    public void setOnMoreClickListener(IMoreClickListener listener) {
        this.listener = listener;
    }

    public void removeMoreClickListener() {
        listener = null;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Category item) {
        holder.tv_category_name.setText(item.getName());
        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        holder.iv_more.setVisibility(View.INVISIBLE);
        holder.tv_more.setVisibility(View.INVISIBLE);
        // The listener captures this bind's item and a rebind replaces it, so a tap reports the
        // category currently shown.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onMoreClick(item);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_category_name;
        private TextView tv_more;
        private ImageView iv_more;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_category_name = itemView.findViewById(R.id.category_name);
            tv_more = itemView.findViewById(R.id.label_more);
            iv_more = itemView.findViewById(R.id.icon_more);
        }
    }
}
