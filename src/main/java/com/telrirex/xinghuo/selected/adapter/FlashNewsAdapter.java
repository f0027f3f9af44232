/*
 * Feeds a RecyclerView with news items held in a List<Object> whose entries are all cast to
 * NewsBean, building a row holder for the view type and opening a detail page when a row is
 * tapped. getItemViewType returns TYPE_FLASH_NEWS for every position, so onCreateViewHolder builds
 * a FlashNewsHolder; the other holders bind text, hot-rank, big-image, one-image and three-image
 * layouts through the same bindData(bean, position) pattern. Each bindData stores the row's
 * position in the item view's tag, and the row click listeners read it back to fetch the bean from
 * mDataList. Flash rows also toggle an expanded source text, open a share dialog, and call doLike
 * or doFavorite, whose network results flip the bean's flags and icons on the main thread.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.DensityUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the Activity as the context for inflating, opening screens, reading resources and, for
 * sharing, reaching the fragment manager; every item in mDataList must be a NewsBean, since each
 * bind and click casts it.
 */
public class FlashNewsAdapter extends RecyclerView.Adapter {
    private Activity mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before setDataList; setDataList swaps in
     * the caller's list itself, and getData hands out that same reference.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Assigned in onCreateViewHolder and read by the tag loops in the bindData methods;
     * RecyclerView creates a holder before binding it, so it is set by the time any bindData runs.
     */
    private LayoutInflater mInflater;
    private int mChannelId = 0;

    public FlashNewsAdapter(Activity activity) {
        this.mContext = activity;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    /**
     * Returns the live list, not a copy; edits made through it show on screen only after the
     * caller triggers a notify call.
     */
    public List<Object> getData() {
        return mDataList;
    }

    /**
     * Returns TYPE_FLASH_NEWS for every position regardless of the item, so onCreateViewHolder
     * takes the TYPE_FLASH_NEWS branch and every row is a FlashNewsHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_FLASH_NEWS;
    }

    /**
     * View type codes matched in onCreateViewHolder; any code not listed there falls through to
     * the plain text layout.
     */
    public static final int TYPE_NO_IMAGE_NEWS = 0;
    public static final int TYPE_ONE_IMAGE_NEWS = 1;
    public static final int TYPE_THREE_IMAGE_NEWS = 3;
    public static final int TYPE_HOT_NEWS = 4;
    public static final int TYPE_FLASH_NEWS = 5;

    /**
     * Inflates the layout for the view type and attaches one click listener per holder. Each
     * listener reads the position from the item view's tag, looks up the NewsBean and opens the
     * detail activity with the app name as the title.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed from the Activity on every holder creation; the bindData methods inflate their
        // tag views with it.
        mInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_ONE_IMAGE_NEWS) {
            View view = View.inflate(parent.getContext(), R.layout.item_pic_video_news, null);
            RecyclerView.ViewHolder holder = new RightImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position passed to this holder's most recent bindData
                    // call; the cast unboxes that Integer.
                    int position = (int) v.getTag();
                    NewsBean bean = ((NewsBean) mDataList.get(position));
                    // urlFlag 0 opens the bean's own sourceFromUrl. Any other value builds the
                    // in-app detail URL from the id and also writes it into sourceFromUrl, so the
                    // bean passed along carries the same URL; for id 42 it is HOST_ONLINE followed
                    // by /api/news/getNewsDetailById?id=42.
                    if (bean.urlFlag == 0) {//原文链接
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        final String url = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        bean.sourceFromUrl = url;
                        JumpUtils.jumpToNewsDetailActivity(mContext, url, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_NO_IMAGE_NEWS) {
            View view = View.inflate(parent.getContext(), R.layout.item_text_news, null);
            RecyclerView.ViewHolder holder = new TextViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    NewsBean bean = ((NewsBean) mDataList.get(position));
                    if (bean.urlFlag == 0) {//原文链接
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        final String url = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        bean.sourceFromUrl = url;
                        JumpUtils.jumpToNewsDetailActivity(mContext, url, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_THREE_IMAGE_NEWS) {
            View view = View.inflate(parent.getContext(), R.layout.item_three_pics_news, null);
            RecyclerView.ViewHolder holder = new ThreeImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    NewsBean bean = ((NewsBean) mDataList.get(position));
                    if (bean.urlFlag == 0) {//原文链接
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        final String url = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        bean.sourceFromUrl = url;
                        JumpUtils.jumpToNewsDetailActivity(mContext, url, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_HOT_NEWS) {
            View view = View.inflate(parent.getContext(), R.layout.item_hot_news, null);
            RecyclerView.ViewHolder holder = new HotNewsHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    NewsBean bean = ((NewsBean) mDataList.get(position));
                    if (bean.urlFlag == 0) {//原文链接
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        final String url = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        bean.sourceFromUrl = url;
                        JumpUtils.jumpToNewsDetailActivity(mContext, url, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_FLASH_NEWS) {
            View view = View.inflate(parent.getContext(), R.layout.item_flash_news, null);
            RecyclerView.ViewHolder holder = new FlashNewsHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    NewsBean bean = ((NewsBean) mDataList.get(position));
                    if (bean.urlFlag == 0) {//原文链接
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        final String url = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        bean.sourceFromUrl = url;
                        JumpUtils.jumpToNewsDetailActivity(mContext, url, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_text_news, null);
            RecyclerView.ViewHolder holder = new TextViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    NewsBean bean = ((NewsBean) mDataList.get(position));
                    if (bean.urlFlag == 0) {//原文链接
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        final String url = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        bean.sourceFromUrl = url;
                        JumpUtils.jumpToNewsDetailActivity(mContext, url, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, casting the item at position
     * to NewsBean; a holder of any class not tested here is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RightImageVideoHolder) {
            ((RightImageVideoHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof ThreeImageVideoHolder) {
            ((ThreeImageVideoHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof FlashNewsHolder) {
            ((FlashNewsHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof HotNewsHolder) {
            ((HotNewsHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        }
    }

    /**
     * A null list, which setDataList accepts, counts as zero rows.
     */
    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Keeps the given list itself and redraws every row; later edits the caller makes to that list
     * reach the screen only after another notify call.
     */
    public void setDataList(List<Object> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }


    /**
     * Big-picture row holder showing the first picture, title, source, time and a like count.
     */
    private class BigImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvTitle, tvAuthor, tvTop, tvTime, tvPraise, tvComment;

        public BigImageVideoHolder(@NotNull View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_img);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTop = view.findViewById(R.id.tv_tag);
            tvTime = view.findViewById(R.id.tv_time);
            tvPraise = view.findViewById(R.id.tv_praise);
            tvComment = view.findViewById(R.id.tv_comment);
        }

        /**
         * Each field is written only when the bean has a value for it, and the like count only
         * when zanNum is nonzero; the tag set last is what the row click listener reads.
         */
        public void bindData(NewsBean bean, int position) {
            // Passes picArr[0] straight to ImageUtils, without the sized URL that the one-image
            // and three-image holders build.
            if (bean.picArr != null && bean.picArr.length > 0) {
                ImageUtils.INSTANCE.showImage(ivPhoto, bean.picArr[0], true);
            }

            if (bean.title != null) {
                tvTitle.setText(bean.title);
            }
            if (bean.sourceFrom != null) {
                tvAuthor.setText(bean.sourceFrom);
            }

            if (!TextUtils.isEmpty(bean.createTimeDesc)) {
                tvTime.setText(bean.createTimeDesc);
            }

            if (bean.zanNum != 0) {
                tvPraise.setText(String.valueOf(bean.zanNum));
            }

            itemView.setTag(position);
        }
    }

    /**
     * Hot-list row holder showing the title and a one-based rank.
     */
    private class HotNewsHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tvPosition;

        public HotNewsHolder(@NotNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_title);
            tvPosition = view.findViewById(R.id.tv_position);
        }

        public void bindData(NewsBean bean, int position) {
            if (!TextUtils.isEmpty(bean.title)) {
                // The title is trimmed before display; a null or empty title leaves the view
                // unchanged.
                tv_name.setText(bean.title.trim());
            }
            // Rank is the adapter position plus one, so the first row shows 1 and the tenth shows
            // 10.
            tvPosition.setText(String.valueOf(position + 1));
            itemView.setTag(position);
        }
    }

    /**
     * Flash-news row: title, a date header shown only where the date changes, an expandable source
     * text ending in a colored link label, and favorite, like and share buttons.
     */
    private class FlashNewsHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tvAuthor, tvTime, tvSource, tvExpand, tvDate;
        private ImageView ivFavorite, ivPraise, ivShare;

        public FlashNewsHolder(@NotNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTime = view.findViewById(R.id.tv_time);
            tvExpand = view.findViewById(R.id.tv_expand_textview);
            tvSource = view.findViewById(R.id.tv_source_textview);
            tvDate = view.findViewById(R.id.tv_date);

            ivFavorite = view.findViewById(R.id.iv_favorite);
            ivPraise = view.findViewById(R.id.iv_praise);
            ivShare = view.findViewById(R.id.iv_share);
        }

        /**
         * Parameters are final because the listeners created below capture them; they keep this
         * bind's bean and position until the next bind replaces the listeners.
         */
        public void bindData(final NewsBean itemBean, final int position) {
            if (!TextUtils.isEmpty(itemBean.title)) {
                tv_name.setText(itemBean.title.trim());
            }

            // The first row always shows its date. Later rows compare dateDesc with the previous
            // item's and hide the header when they match, so dates A, A, B show headers on rows 0
            // and 2 only. For rows after the first, dateDesc must be non-null, since equals is
            // called on it.
            if (position == 0) {
                tvDate.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(itemBean.dateDesc)) {
                    tvDate.setText(itemBean.dateDesc);
                }
            } else {
                NewsBean last = (NewsBean) mDataList.get(position - 1);
                if (itemBean.dateDesc.equals(last.dateDesc)) {
                    tvDate.setVisibility(View.GONE);
                } else {
                    tvDate.setVisibility(View.VISIBLE);
                    tvDate.setText(itemBean.dateDesc);
                }
            }

            // Time is hidden rather than left blank when empty, so a recycled row does not keep
            // another item's time.
            if (!TextUtils.isEmpty(itemBean.time)) {
                tvTime.setText(itemBean.time);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // Restores the expanded state kept in the bean's isOpen flag, so a row scrolled away
            // and back, or a recycled view, shows the right state; the click listener below writes
            // that flag.
            if (!itemBean.isOpen) {
                tvExpand.setText("展开");
                tvSource.setVisibility(View.GONE);
            } else {
                tvExpand.setText("收起");
                tvSource.setVisibility(View.VISIBLE);
            }

            // Builds the source text from at most the first 50 characters of content plus a space
            // and the four-character label, turns ideographic spaces into ASCII spaces and trims
            // the ends. The span colors the last five characters, the appended space and label: 80
            // characters of content with no leading spaces give a 55-character text with the span
            // over 50 to 55.
            if (!TextUtils.isEmpty(itemBean.content)) {
                String content = itemBean.content.length() > 50 ? itemBean.content.substring(0, 50) : itemBean.content;
                content += " 原文链接";
                content = content.trim();
                content = content.replace('　', ' ');
                content = content.trim();
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#217BBC")),
                        content.length() - 5, content.length(), Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSource.setText(spannableString);
            }

            // Decides from the label currently shown rather than from isOpen, then updates the
            // views and the isOpen flag of the item at the captured position, so the next bind
            // shows the same state.
            tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("收起".equals(tvExpand.getText().toString())) {
                        tvExpand.setText("展开");
                        tvSource.setVisibility(View.GONE);
                        NewsBean newsBean = (NewsBean) mDataList.get(position);
                        newsBean.isOpen = false;
                    } else {
                        tvExpand.setText("收起");
                        tvSource.setVisibility(View.VISIBLE);
                        NewsBean newsBean = (NewsBean) mDataList.get(position);
                        newsBean.isOpen = true;
                    }
                }
            });

            // isCangEd and isZanEd hold "0" when the item is not favorited or liked and another
            // value otherwise; both must be non-null, since equals is called on them.
            if (itemBean.isCangEd.equals("0")) {
                ivFavorite.setImageResource(R.drawable.icon_news_detail_unfavorite);
            } else {
                ivFavorite.setImageResource(R.drawable.icon_news_detail_favorite);
            }

            if (itemBean.isZanEd.equals("0")) {
                ivPraise.setImageResource(R.drawable.icon_news_detail_unlike);
            } else {
                ivPraise.setImageResource(R.drawable.icon_news_detail_like);
            }

            // Favoriting needs a signed-in user and otherwise opens the login screen; the like
            // button below calls doLike without that check.
            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.isLogined()) {
                        JumpUtils.jumpToLoginActivity(mContext);
                    } else {
                        doFavorite(ivFavorite, itemBean, position);
                    }
                }
            });

            ivPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLike(ivPraise, itemBean, position);
                }
            });

            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share text is the first 50 characters of content, or all of it when shorter,
                    // and is not set when content is empty. The share URL adds isShare=1 to the
                    // detail URL, ending in getNewsDetailById?id=42&isShare=1 for id 42, and is
                    // also written into sourceFromUrl. The constructor's Activity must be a
                    // BaseActivity, whose fragment manager shows the dialog.
                    ShareDialogFragment fragment = ShareDialogFragment.newInstance();
                    fragment.setShareTitle(itemBean.title);
                    if (!TextUtils.isEmpty(itemBean.content)) {
                        if (itemBean.content.length() > 50) {
                            fragment.setShareText(itemBean.content.substring(0, 50));
                        } else {
                            fragment.setShareText(itemBean.content);
                        }
                    }
                    String shareUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + itemBean.id + "&isShare=1";
                    itemBean.sourceFromUrl = shareUrl;
                    fragment.setShareUrl(shareUrl);
                    fragment.setShareQQType(1);
                    fragment.show(((BaseActivity) mContext).getSupportFragmentManager(), "share");
                }
            });

            // Set last so the row click listener from onCreateViewHolder can find this item.
            itemView.setTag(position);
        }
    }

    /**
     * Text row holder with title, source, time and up to four keyword tags.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tvAuthor, tvTime;
        private LinearLayout ll_tag_container;

        public TextViewHolder(@NotNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTime = view.findViewById(R.id.tv_time);
            ll_tag_container = view.findViewById(R.id.ll_tag_container);
        }

        public void bindData(NewsBean bean, int position) {
            if (!TextUtils.isEmpty(bean.title)) {
                tv_name.setText(bean.title.trim());
            }
            if (!TextUtils.isEmpty(bean.sourceFrom)) {
                tvAuthor.setText(bean.sourceFrom);
            }
            // Old tags from a recycled view are removed first, otherwise they would pile up
            // across binds or stay on a news without keywords.
            ll_tag_container.removeAllViews();
            // Only the first four keywords become tags, so six keywords give four tags; each tag
            // view is inflated from news_tag with no parent and then added to the container.
            if (bean.keyWorksArr != null && bean.keyWorksArr.length != 0) {
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        View msg_ll = mInflater.inflate(R.layout.news_tag, null);
                        TextView textView = msg_ll.findViewById(R.id.tv_tag);
                        textView.setText(bean.keyWorksArr[i]);
                        ll_tag_container.addView(msg_ll);
                        ll_tag_container.invalidate();
                    }
                }
            }

            // Time is hidden when empty, following the same rule as the flash row.
            if (!TextUtils.isEmpty(bean.createTimeDesc)) {
                tvTime.setText(bean.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            itemView.setTag(position);
        }
    }

    /**
     * Row holder with one sized picture, keyword tags, title, source and time.
     */
    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name, tvTop, tvAuthor, tvTime, tvPraise, tvComment;

        private int id;
        private CheckBox chb_follow;
        private LinearLayout ll_tag_container;

        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            iv_photo = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_title);
            chb_follow = view.findViewById(R.id.follow);
            tvTop = view.findViewById(R.id.tv_tag);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTime = view.findViewById(R.id.tv_time);
            tvPraise = view.findViewById(R.id.tv_praise);
            tvComment = view.findViewById(R.id.tv_comment);
            ll_tag_container = view.findViewById(R.id.ll_tag_container);
        }

        public void bindData(NewsBean bean, int position) {
            if (bean.picArr != null && bean.picArr.length != 0) {
                // The first picture is requested at half the window width and 45dp high. A window
                // 1080 pixels wide gives a width of 540.
                int width = CommonUtils.getWindowWidth(mContext) / 2;
                int height = DensityUtils.dp2px(mContext, 45);
                String picUrl = CommonUtils.getImageUrl(bean.picArr[0], width, height);
                ImageUtils.INSTANCE.showImage(iv_photo, picUrl, true);
            }

            // Cleared before adding and capped at four tags, following the same steps as
            // TextViewHolder.
            ll_tag_container.removeAllViews();
            if (bean.keyWorksArr != null && bean.keyWorksArr.length != 0) {
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        View msg_ll = mInflater.inflate(R.layout.news_tag, null);

                        TextView textView = msg_ll.findViewById(R.id.tv_tag);
                        textView.setText(bean.keyWorksArr[i]);

                        ll_tag_container.addView(msg_ll);
                        ll_tag_container.invalidate();
                    }
                }
            }

            // Unlike the other text fields, the title is set whenever it is non-null, so an empty
            // title clears the view.
            if (bean.title != null) {
                tv_name.setText(bean.title.trim());
            }
            if (!TextUtils.isEmpty(bean.sourceFrom)) {
                tvAuthor.setText(bean.sourceFrom);
            }

            if (!TextUtils.isEmpty(bean.createTimeDesc)) {
                tvTime.setText(bean.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            itemView.setTag(position);
        }
    }

    /**
     * Row holder with three picture slots plus keyword tags, source, time and title.
     */
    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img1, iv_img2, iv_img3;
        private TextView tv_name, tvTop, tvAuthor, tvTime, tv_subtitle, tvPraise, tvComment;
        private LinearLayout ll_tag_container;

        public ThreeImageVideoHolder(@NotNull View view) {
            super(view);

            iv_img1 = view.findViewById(R.id.iv_img1);
            iv_img2 = view.findViewById(R.id.iv_img2);
            iv_img3 = view.findViewById(R.id.iv_img3);
            tv_name = view.findViewById(R.id.tv_title);
            tvTop = view.findViewById(R.id.tv_tag);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTime = view.findViewById(R.id.tv_time);
            tv_subtitle = view.findViewById(R.id.sub_title);
            tvPraise = view.findViewById(R.id.tv_praise);
            tvComment = view.findViewById(R.id.tv_comment);
            ll_tag_container = view.findViewById(R.id.ll_tag_container);
        }

        public void bindData(NewsBean bean, int position) {
            // Loads up to three pictures, each only when picArr has that many entries (the slots
            // are cleared otherwise). All use the same size as the single-image row.
            if (bean.picArr != null && bean.picArr.length != 0) {
                if (bean.picArr.length > 0) {
                    int width = CommonUtils.getWindowWidth(mContext) / 2;
                    int height = DensityUtils.dp2px(mContext, 45);
                    String picUrl = CommonUtils.getImageUrl(bean.picArr[0], width, height);
                    ImageUtils.INSTANCE.showImage(iv_img1, picUrl, true);
                }
                if (bean.picArr.length > 1) {
                    int width = CommonUtils.getWindowWidth(mContext) / 2;
                    int height = DensityUtils.dp2px(mContext, 45);
                    String picUrl = CommonUtils.getImageUrl(bean.picArr[1], width, height);
                    ImageUtils.INSTANCE.showImage(iv_img2, picUrl, true);
                } else {
                    ImageUtils.INSTANCE.showImage(iv_img2, null, true);
                }
                if (bean.picArr.length > 2) {
                    int width = CommonUtils.getWindowWidth(mContext) / 2;
                    int height = DensityUtils.dp2px(mContext, 45);
                    String picUrl = CommonUtils.getImageUrl(bean.picArr[2], width, height);
                    ImageUtils.INSTANCE.showImage(iv_img3, picUrl, true);
                } else {
                    ImageUtils.INSTANCE.showImage(iv_img3, null, true);
                }
            } else {
                ImageUtils.INSTANCE.showImage(iv_img1, null, true);
                ImageUtils.INSTANCE.showImage(iv_img2, null, true);
                ImageUtils.INSTANCE.showImage(iv_img3, null, true);
            }

            /*
             * 标签
             */
            ll_tag_container.removeAllViews();
            // Same clearing and four-tag limit as the other holders.
            if (bean.keyWorksArr != null && bean.keyWorksArr.length != 0) {
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        View msg_ll = mInflater.inflate(R.layout.news_tag, null);

                        TextView textView = msg_ll.findViewById(R.id.tv_tag);
                        textView.setText(bean.keyWorksArr[i]);

                        ll_tag_container.addView(msg_ll);
                        ll_tag_container.invalidate();
                    }
                }
            }

            if (!TextUtils.isEmpty(bean.sourceFrom)) {
                tvAuthor.setText(bean.sourceFrom);
            }

            if (!TextUtils.isEmpty(bean.createTimeDesc)) {
                tvTime.setText(bean.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.title)) {
                tv_name.setText(bean.title.trim());
            }
            itemView.setTag(position);
        }
    }

    /**
     * Sends a like request for the item id on an IO thread and handles the result on the main
     * thread. The same request is sent for liking and unliking; which one happened is decided
     * locally from isZanEd, without reading the response body. A failure leaves the flag and icon
     * unchanged and shows the request-failed toast.
     */
    @SuppressLint("CheckResult")
    private void doLike(ImageView ivPraise, NewsBean itemBean, int position) {
        RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .doLike(itemBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        // Flips from the bean's flag as it is when the response arrives, so two
                        // quick taps send two requests and, if both succeed, end at the starting
                        // state: "0" goes to "1", then back to "0".
                        if (itemBean != null) {
                            if (itemBean.isZanEd.equals("0")) {//点赞
                                itemBean.isZanEd = "1";
                                ivPraise.setImageResource(R.drawable.icon_news_detail_like);
                            } else {//取消点赞
                                itemBean.isZanEd = "0";
                                ivPraise.setImageResource(R.drawable.icon_news_detail_unlike);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + mContext.getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Same flow as doLike, for the favorite flag isCangEd and its icon; it is reached only after
     * the login check in the favorite button's listener.
     */
    @SuppressLint("CheckResult")
    private void doFavorite(ImageView ivFavorite, NewsBean itemBean, int position) {
        RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .doFavorite(itemBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        // Like the like toggle, two successful responses in a row return the flag
                        // and icon to where they started.
                        if (itemBean != null) {
                            if (itemBean.isCangEd.equals("0")) {//收藏
                                itemBean.isCangEd = "1";
                                ivFavorite.setImageResource(R.drawable.icon_news_detail_favorite);
                            } else {//取消
                                itemBean.isCangEd = "0";
                                ivFavorite.setImageResource(R.drawable.icon_news_detail_unfavorite);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + mContext.getResources().getString(R.string.request_failed));
                    }
                });
    }

}
