/*
 * Lists goods as rows with a cover image and name in a RecyclerView and opens a goods detail page
 * on tap. onBindViewHolder hands each GoodsBean to GoodsHolder.bindData, which also stores the row
 * position as the view's tag. The click listener set in onCreateViewHolder reads that tag to find
 * the bean and passes its id and name to the detail screen.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.GoodsBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {
    private List<GoodsBean> mDataList = new ArrayList<>();

    /**
     * Returns the backing list itself rather than a copy.
     */
    public List<GoodsBean> getData() {
        return mDataList;
    }

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public GoodsListAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the layout root's parameters are
        // applied while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goods_list, parent, false);
        GoodsHolder holder = new GoodsHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag written in bindData, so it follows the row's latest
                // binding.
                int index = (int) v.getTag();
                JumpUtils.jumpToGoodsDetailActivity(mContext, mDataList.get(index).goodsId, mDataList.get(index).name);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsHolder viewholder, int position) {
        GoodsBean item = mDataList.get(position);
        viewholder.bindData(item, position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay. Any other list is kept by
     * reference and every row is redrawn.
     */
    public void setDataList(List<GoodsBean> mDataList) {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_price;

        public GoodsHolder(@NotNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
        }

        /**
         * The name is always written. The cover is loaded when it is non-empty, else the image is
         * cleared, so a recycled row keeps no earlier image.
         */
        public void bindData(GoodsBean item, int pos) {
            tv_name.setText(item.name);
            if (!TextUtils.isEmpty(item.cover)) {
                ImageUtils.INSTANCE.showImage(iv_img, item.cover, true);
            } else {
                ImageUtils.INSTANCE.showImage(iv_img, null, true);
            }
            itemView.setTag(pos);
        }
    }
}
