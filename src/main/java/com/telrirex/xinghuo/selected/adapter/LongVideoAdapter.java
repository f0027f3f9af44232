/*
 * Shows a list that mixes long-video entries (ContentBean) with native express ad views in one
 * list of plain objects, choosing the row layout from each element's class. Video rows bind their
 * text and cover image, and store their position in the row's tag so a tap can open that video's
 * detail screen. Ad rows attach the ad view to a container in the row, render it, and record the
 * ad's last bound position in a map that callers can read. Callers set the list first with
 * setDataList and can then insert ads with addADViewToPosition, which sends no change notice of
 * its own.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.DensityUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LongVideoAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates a layout only for
     * these two values.
     */
    public static final int TYPE_LONG_VIDEO = 1;
    public static final int TYPE_ADVERTISEMENT = 2;

    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds ContentBean and NativeExpressADView elements side by side. setDataList stores the
     * caller's list itself, so later changes the caller makes show up here too.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Maps each ad view to the position at which it was last bound. Entries are overwritten on
     * each rebind and are never removed in this class.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();

    public LongVideoAdapter(Activity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list rather than a copy; the adapter is not notified of edits made through
     * it.
     */
    public List<Object> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LONG_VIDEO) {
            View view = mLayoutInflater.inflate(R.layout.item_center_pic_news, parent, false);
            LongVideoHolder holder = new LongVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position written by bindData at the last bind, so the tap
                    // resolves to the entry currently shown in this row.
                    int position = (Integer) holder.itemView.getTag();
                    ContentBean bean = (ContentBean) mDataList.get(position);
                    JumpUtils.jumpToVideoDetailActivity(mContext, bean.getArticleId(), "", bean);
                }
            });
            return holder;
        } else if (viewType == TYPE_ADVERTISEMENT) {
            // Ad rows get an empty holder here; the ad view itself is attached later, in
            // onBindViewHolder.
            return new CustomViewHolder(View.inflate(parent.getContext(), R.layout.item_express_ad, null));
        }
        // Reached only for view types other than 1 and 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LongVideoHolder) {
            ContentBean bean = (ContentBean) mDataList.get(position);
            ((LongVideoHolder) holder).bindData(bean, position);

        } else {
            // Any holder that is not a video holder is treated as an ad holder, and the element at
            // this position is cast to an ad view.
            CustomViewHolder viewHolder = (CustomViewHolder) holder;
            NativeExpressADView adView = (NativeExpressADView) mDataList.get(position);
            mAdViewPositionMap.put(adView, position); // 把每个广告在列表中位置记录下来
            // If this same ad is already the container's first child, the row is shown as it is,
            // with no detach and no second render.
            if (viewHolder.container.getChildCount() > 0
                    && viewHolder.container.getChildAt(0) == adView) {
                return;
            }

            // A recycled holder may still hold an earlier ad, which is cleared before the new one
            // is added.
            if (viewHolder.container.getChildCount() > 0) {
                viewHolder.container.removeAllViews();
            }

            // A view can have only one parent, and addView throws IllegalStateException if the ad
            // is still attached elsewhere, for example to another holder's container.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            viewHolder.container.addView(adView);
            // Rendering runs only after the ad is in the container.
            adView.render();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mDataList.get(position);
        if (item instanceof NativeExpressADView) {
            return TYPE_ADVERTISEMENT;
        } else if (item instanceof ContentBean) {
            return TYPE_LONG_VIDEO;
        }
        // An object of any other class is also reported as a video row.
        return TYPE_LONG_VIDEO;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    /**
     * A null or empty list is ignored, so the current rows can't be cleared through this method;
     * otherwise the list is kept by reference and every row is redrawn.
     */
    public void setDataList(List<Object> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void addADViewToPosition(int position, NativeExpressADView nativeExpressADView) {
        // Accepts positions from 0 up to size minus 1, so an ad can't be appended at the end: with
        // 5 elements, position 5 is rejected. The insert sends no notice, so the caller must
        // refresh the list afterwards.
        if (position >= 0 && position < mDataList.size() && nativeExpressADView != null) {
            mDataList.add(position, nativeExpressADView);
        }
    }

    public HashMap<NativeExpressADView, Integer> getAdViewPositionMap() {
        return mAdViewPositionMap;
    }

    /**
     * Holds the views of a single video row.
     */
    class LongVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvAuthor;
        private TextView tvTop;
        private TextView tvPraise;
        private TextView tvComment;

        public LongVideoHolder(@NotNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTop = itemView.findViewById(R.id.tv_tag);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        public void bindData(ContentBean articleBean, int position) {
            // Only the first picture is used. With no pictures the image view is left as it was.
            if (articleBean.getPicArr() != null && articleBean.getPicArr().length > 0) {
                // Requests the image at half the window width and 90 dp high; on a 1080-pixel-wide
                // window that is 540 pixels wide.
                String imageUrl = CommonUtils.getImageUrl(articleBean.getPicArr()[0], CommonUtils.getWindowWidth(mContext) / 2, DensityUtils.dp2px(mContext, 90.0F));
                ImageUtils.INSTANCE.showImage(ivPhoto, imageUrl, true);
            }

            if (articleBean.getTitle() != null) {
                tvTitle.setText(articleBean.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (articleBean.getAuthor() != null) {
                tvAuthor.setText(articleBean.getAuthor());
            }

            // An isTop value of 2 hides the tag label; any other value shows it.
            if (articleBean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }

            // The null check is on the raw publish time, but the formatted description is what
            // gets shown.
            if (articleBean.getPublishTime() != null) {
                tvTime.setText(articleBean.getPublishTimeDesc());
            }

            // A praise count of 0 leaves the text as it was.
            if (articleBean.getPraiseNum() != 0) {
                tvPraise.setText(String.valueOf(articleBean.getPraiseNum()));
            }

            if (articleBean.getCommentNum() != null) {
                tvComment.setText(String.valueOf(articleBean.getCommentNum()));
            }

            // Read back by the click listener set in onCreateViewHolder.
            itemView.setTag(position);
        }
    }

    /**
     * Holds an ad row, whose container receives the ad view during binding.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ViewGroup container;

        public CustomViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            container = view.findViewById(R.id.express_ad_container);
        }
    }
}
