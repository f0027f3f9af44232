/*
 * Feeds a RecyclerView with a mixed list of ContentBean articles and NativeExpressADView ads, both
 * kept in one Object list in display order. getItemViewType picks the row type from each element's
 * runtime class, and onCreateViewHolder inflates the matching layout. onBindViewHolder either
 * fills a BigImageVideoHolder from the bean or moves the ad view into the ad row's container and
 * renders it. Article rows open the article detail screen with the id stored in the row's tag. Ads
 * are put into the same list with addADViewToPosition, and each ad bind records its position in a
 * map that callers can read.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BeautifulSceneryAdapter extends RecyclerView.Adapter {
    /**
     * 新闻
     */
    public final static int TYPE_BEAUTIFUL_SCENERY = 1;
    /**
     * 广告
     */
    public final static int TYPE_ADVERTISEMENT = 2;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds articles and ad views side by side; setDataList replaces it with the caller's list
     * object, so this adapter and the caller share later changes to it.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Maps each bound ad view to the adapter position it was last bound at; a rebind overwrites
     * the entry and nothing here ever removes one.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    public BeautifulSceneryAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it change what the adapter
     * shows once it is notified.
     */
    public List<Object> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_BEAUTIFUL_SCENERY) {
            // Inflated with no root, so layout attributes on the root element of the item layout
            // are not applied.
            View view = View.inflate(parent.getContext(), R.layout.item_beautiful_scenery_news, null);
            holder = new BigImageVideoHolder(view);
            // The listener is attached once per holder and reads the article id from the tag that
            // bindData sets, so after recycling it uses the row's current bean, not the one
            // present at creation.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int articleId = (int) v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext, articleId, "");
                }
            });
        } else if (viewType == TYPE_ADVERTISEMENT) {
            View view = View.inflate(parent.getContext(), R.layout.item_express_ad, null);
            holder = new CustomViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class, which matches getItemViewType because each type
        // constant creates its own holder class.
        if (holder instanceof BigImageVideoHolder) {
            ((BigImageVideoHolder) holder).bindData((ContentBean) mDataList.get(position), position);
        } else if (holder instanceof CustomViewHolder) {
            CustomViewHolder customHolder = (CustomViewHolder) holder;
            NativeExpressADView adView = (NativeExpressADView) mDataList.get(position);
            mAdViewPositionMap.put(adView, position); // 记录广告所在的位置
            // If the container already shows this exact ad view, binding stops here, so render is
            // not called again for an ad already on screen.
            if (customHolder.container.getChildCount() > 0
                    && customHolder.container.getChildAt(0) == adView) {
                return;
            }

            // A recycled ad row may still hold a different ad, which is cleared before the new one
            // goes in.
            if (customHolder.container.getChildCount() > 0) {
                customHolder.container.removeAllViews();
            }

            // An Android view can have only one parent; an ad last shown in another row must be
            // detached from it, or addView throws IllegalStateException.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            customHolder.container.addView(adView);
            // 调用render方法后sdk才会开始展示广告
            adView.render();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the element's runtime class; anything that is not an ad view is
        // treated as an article row.
        Object object = mDataList.get(position);
        if (object instanceof NativeExpressADView) {
            return TYPE_ADVERTISEMENT;
        } else if (object instanceof ContentBean) {
            return TYPE_BEAUTIFUL_SCENERY;
        } else {
            return TYPE_BEAUTIFUL_SCENERY;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which setDataList(null) would leave behind, counts as empty.
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    public HashMap<NativeExpressADView, Integer> getAdViewPositionMap() {
        return mAdViewPositionMap;
    }

    /**
     * 把广告插入到列表的指定位置
     */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        // The position must be an existing index, so an ad can only go in front of an existing
        // item: with 5 items, positions 0 to 4 are accepted, while 5 and a null ad are ignored.
        // The adapter is not notified here.
        if (position >= 0 && position < mDataList.size() && adView != null) {
            mDataList.add(position, adView);
        }
    }

    /**
     * Keeps the given list object itself and redraws every row.
     */
    public void setDataList(List<Object> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_subtitle;

        public TextViewHolder(@NotNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_title);
            tv_subtitle = itemView.findViewById(R.id.sub_title);
        }

        public void bindData(ContentBean bean) {
            if (bean.getTitle() != null) {
                tv_name.setText(bean.getTitle());
            }
            itemView.setTag(bean.getArticleId());
        }
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private CheckBox chb_follow;
        private int id;
        private TextView tvTop;
        private TextView tvTime;


        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_title);
            chb_follow = itemView.findViewById(R.id.follow);
            tvTop = itemView.findViewById(R.id.tv_tag);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        public void bindData(ContentBean bean) {
            if (bean.getPicArr() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getPicArr()[0], true);
            }
            if (bean.getTitle() != null) {
                tv_name.setText(bean.getTitle());
            }
            if (bean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }
            // With no publish time the time view is hidden. BigImageVideoHolder leaves that view's
            // visibility unchanged.
            if (bean.getPublishTime() != null) {
                tvTime.setText(bean.getPublishTime());
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            itemView.setTag(bean.getArticleId());
        }
    }

    private class BigImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvPraise;
        private TextView tvComment;
        private TextView tvTop;
        private TextView tvAuthor;

        public BigImageVideoHolder(@NotNull View view) {
            super(view);
            this.ivPhoto = view.findViewById(R.id.iv_img);
            this.tvTitle = view.findViewById(R.id.tv_title);
            this.tvAuthor = view.findViewById(R.id.tv_author);
            this.tvTop = view.findViewById(R.id.tv_tag);
            this.tvTime = view.findViewById(R.id.tv_time);
            this.tvPraise = view.findViewById(R.id.tv_praise);
            this.tvComment = view.findViewById(R.id.tv_comment);
        }

        public void bindData(ContentBean bean, int position) {
            // Only the first picture is used.
            if (bean.getPicArr() != null && bean.getPicArr().length > 0) {
                ImageUtils.INSTANCE.showImage(ivPhoto, bean.getPicArr()[0], true);
            }
            // Title, author, time and comment count are written only when present, so a reused row
            // keeps its earlier text for any that are null.
            if (bean.getTitle() != null) {
                tvTitle.setText(bean.getTitle());
            }

            if (bean.getAuthor() != null) {
                tvAuthor.setText(bean.getAuthor());
            }

            // An isTop value of 2 hides the tag label; any other value shows it.
            if (bean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }

            if (bean.getPublishTime() != null) {
                tvTime.setText(bean.getPublishTime());
            }

            // A praise count of zero shows an empty label instead of "0".
            if (bean.getPraiseNum() != 0) {
                tvPraise.setText(String.valueOf(bean.getPraiseNum()));
            } else {
                tvPraise.setText("");
            }

            if (bean.getCommentNum() != null) {
                tvComment.setText(String.valueOf(bean.getCommentNum()));
            }
            // Stores the article id that the click listener from onCreateViewHolder reads back.
            itemView.setTag(bean.getArticleId());
        }
    }

    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img1;
        private ImageView iv_img2;
        private ImageView iv_img3;
        private TextView tv_name;
        private TextView tv_subtitle;

        public ThreeImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            iv_img1 = itemView.findViewById(R.id.iv_img1);
            iv_img2 = itemView.findViewById(R.id.iv_img2);
            iv_img3 = itemView.findViewById(R.id.iv_img3);
            tv_name = itemView.findViewById(R.id.tv_title);
            tv_subtitle = itemView.findViewById(R.id.sub_title);
        }

        public void bindData(ContentBean bean) {
            if (bean.getPicArr() != null) {
                ImageUtils.INSTANCE.showImage(iv_img1, bean.getPicArr()[0], true);
                ImageUtils.INSTANCE.showImage(iv_img2, bean.getPicArr()[1], true);
                ImageUtils.INSTANCE.showImage(iv_img3, bean.getPicArr()[2], true);
            }
            if (bean.getTitle() != null) {
                tv_name.setText(bean.getTitle());
            }
            itemView.setTag(bean.getArticleId());
        }
    }

    /**
     * Row for an ad; container is the slot that onBindViewHolder fills with the ad view itself.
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
