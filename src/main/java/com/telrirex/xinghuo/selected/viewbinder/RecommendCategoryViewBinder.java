/*
 * Binds a recommendation category header row for a MultiType list. It inflates the category item
 * layout, shows the category name and a fixed "view all today" label, and passes taps on that
 * label to one optional listener. Callers set and clear the listener through a field, and each
 * click handler reads that field when the tap happens, so a listener set or removed after binding
 * still takes effect.
 */
package com.telrirex.xinghuo.selected.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.selected.bean.RecommendCategoryBean;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendCategoryViewBinder extends ItemViewBinder<RecommendCategoryBean, RecommendCategoryViewBinder.ViewHolder> {

    IMoreClickListener listener;

    public void setClickListener(IMoreClickListener listener) {
        this.listener = listener;
    }

    public void removeClickListener() {
        listener = null;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.selected_recommend_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final RecommendCategoryBean item) {
        // When the name is null, the text is left as it was, so a recycled holder can still show
        // the previous category's name.
        if (item != null) {

            if (item.getCategoryName() != null) {
                holder.tv_category.setText(item.getCategoryName());
            }
            holder.tv_check_all.setText("查看今日全部");
            // A new click listener is attached on every bind and replaces the one from the
            // holder's earlier item, so a tap always reports the bean bound most recently to this
            // row.
            holder.tv_check_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(item);
                    }
                }
            });
        }
    }

    /**
     * Both TextViews are looked up once per inflated row and reused each time the holder is
     * rebound.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_category;
        private TextView tv_check_all;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_category = itemView.findViewById(R.id.name);
            tv_check_all = itemView.findViewById(R.id.check_all);
        }
    }

    public interface IMoreClickListener {

        void onMoreClick(RecommendCategoryBean categoryBean);
    }
}
