/*
 * Binds a refresh row for a MultiType list: it inflates the refresh item layout and makes the
 * row's container call a callback that takes no arguments. Nothing from the bean is read, so only
 * the row's presence in the list matters.
 */
package com.telrirex.xinghuo.selected.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.selected.bean.RecommendRefreshBean;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendRefreshViewBinder extends ItemViewBinder<RecommendRefreshBean, RecommendRefreshViewBinder.ViewHolder> {

    /**
     * Checked when a tap happens; removeClickListener sets it to null, and later taps then do
     * nothing.
     */
    IRefreshClickListener listener;

    public void setClickListener(IRefreshClickListener listener) {
        this.listener = listener;
    }

    public void removeClickListener() {
        listener = null;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.selected_recommend_refresh_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final RecommendRefreshBean item) {
        // The listener is replaced on each bind, and the item is not passed on, so the callback
        // cannot tell which refresh row was tapped.
        holder.ll_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_refresh;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_refresh = itemView.findViewById(R.id.ll_refresh);
        }
    }

    public interface IRefreshClickListener {
        void  onClick();
    }
}
