/*
 * Turns a mixed list of objects into a scrolling news feed, choosing a row layout for each entry
 * and opening a detail page when a row or banner image is tapped. A List found at index 0 becomes
 * an image banner header, ad views share the ranked "hot" layout, and each NewsBean is mapped to a
 * layout by the channel and its listStyle. getItemViewType picks the type, onCreateViewHolder
 * inflates that layout and attaches a click listener, and each holder's bindData fills the views
 * and stores the adapter position as the itemView tag. The click listener reads that tag back to
 * find the bean. mInflater is set when holders are created and is used by bindData to build
 * keyword tag views.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.DensityUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.view.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The adapter is declared with a raw ViewHolder type, so onBindViewHolder picks each holder's
 * bindData by instanceof checks rather than by view type.
 */
public class SparkNewsAdapter extends RecyclerView.Adapter {

    /**
     * The type values are not contiguous. Nothing in getItemViewType returns 2, so a listStyle of
     * "2" falls back to the no-image type.
     */
    public static final int TYPE_NO_IMAGE_NEWS = 0;                //无图新闻
    public static final int TYPE_ONE_IMAGE_NEWS = 1;          //一图新闻
    public static final int TYPE_THREE_IMAGE_NEWS = 3;          //三图新闻
    public static final int TYPE_HOT_NEWS = 4;          //热闻
    public static final int TYPE_FLASH_NEWS = 5;          //快讯
    public static final int TYPE_HEADER = 6;          //Header

    /**
     * Holds three kinds of entry: a List of NewsBean (used as the header only at index 0),
     * NativeExpressADView ads, and NewsBean items. Click handlers index into this list with the
     * tagged position.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * The Activity is used for resource strings, window width, dp conversion and starting the
     * detail page.
     */
    private Activity mContext;
    /**
     * Null until the first onCreateViewHolder. Every bindData that adds tags depends on it, which
     * holds because RecyclerView creates a holder before it binds it.
     */
    private LayoutInflater mInflater;

    /**
     * With value 2, the first 20 positions use the hot layout. getItemViewType only reads it when
     * rows are laid out, so set it before setDataList or notify the adapter after changing it.
     */
    private int mChannelId = 0;

    public void setChannelId(int id) {
        mChannelId = id;
    }

    public SparkNewsAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is rebuilt from the Activity each time a holder is created. It is the same
        // for every call, so the last assignment is the one bindData uses.
        mInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_NO_IMAGE_NEWS) {
            View view = View.inflate(parent.getContext(), R.layout.item_text_news, null);
            TextViewHolder holder = new TextViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the adapter position stored by bindData. A tap before the first
                    // bind would find no tag, and the position is only as current as the last
                    // bind.
                    int position = (int) view.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(position);
                    // urlFlag 0 opens the bean's own sourceFromUrl. Any other value first rewrites
                    // it to the detail endpoint. For example, id 42 gives HOST_ONLINE +
                    // "/api/news/getNewsDetailById?id=42".
                    if (bean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        // The rewritten URL is stored on the bean in mDataList, so the detail page
                        // and any later tap on it see the endpoint URL.
                        bean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_ONE_IMAGE_NEWS) {
            // One-image rows use the same open-detail logic as text rows and differ only in layout
            // and holder.
            View view = View.inflate(parent.getContext(), R.layout.item_pic_video_news, null);
            RightImageVideoHolder holder = new RightImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(position);
                    if (bean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        bean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_THREE_IMAGE_NEWS) {
            // Three-image rows use the same open-detail logic.
            View view = View.inflate(parent.getContext(), R.layout.item_three_pics_news, null);
            ThreeImageVideoHolder holder = new ThreeImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(position);
                    if (bean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        bean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_HOT_NEWS) {
            // The hot layout is created both for NewsBean rows and for ad view entries, because
            // getItemViewType maps ads to this type too.
            View view = View.inflate(parent.getContext(), R.layout.item_hot_news, null);
            HotNewsHolder holder = new HotNewsHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(position);
                    if (bean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        bean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_FLASH_NEWS) {
            // Flash rows open details on a tap of the whole row. Their expand toggle is wired
            // separately in bindData.
            View view = View.inflate(parent.getContext(), R.layout.item_flash_news, null);
            FlashNewsHolder holder = new FlashNewsHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(position);
                    if (bean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        bean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_HEADER) {
            // The header gets no row click listener. Taps are handled per banner page by the views
            // that BannerViewFactory creates.
            View view = View.inflate(parent.getContext(), R.layout.layout_spark_banner, null);
            BannerNewsHolder holder = new BannerNewsHolder(view);
            return holder;
        } else {
            // Any view type not matched above gets the plain text row with the standard detail
            // click.
            View view = View.inflate(parent.getContext(), R.layout.item_text_news, null);
            TextViewHolder holder = new TextViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(position);
                    if (bean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        bean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder classes do not extend one another, so the order of these checks does not
        // change which bindData runs.
        if (holder instanceof RightImageVideoHolder) {
            ((RightImageVideoHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof ThreeImageVideoHolder) {
            ((ThreeImageVideoHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof TextViewHolder) {
            // Entries that are neither a header nor an ad nor a NewsBean reach the text type by
            // default. This check leaves such rows unbound instead of failing the cast.
            if (mDataList.get(position) instanceof NewsBean)
                ((TextViewHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof FlashNewsHolder) {
            ((FlashNewsHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof HotNewsHolder) {
            // Ad views map to this type too, so such rows are left unbound.
            if (mDataList.get(position) instanceof NewsBean)
                ((HotNewsHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof BannerNewsHolder) {
            ((BannerNewsHolder) holder).bindData((List) mDataList.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mDataList.get(position);
        // A List counts as the header only at position 0. The same List at position 3 would fall
        // through to the default text type.
        if (position == 0 && mDataList.get(0) instanceof List) {
            return TYPE_HEADER;
        } else if (object instanceof NativeExpressADView) {
            return TYPE_HOT_NEWS;
        } else if (object instanceof NewsBean) {
            NewsBean bean = (NewsBean) object;
            // In channel 2 this rule wins over listStyle. A bean at position 5 with listStyle "3"
            // is shown as a hot row, not a three-image row.
            if (mChannelId == 2 && position < 20) {
                return TYPE_HOT_NEWS;
            } else if ("0".equals(bean.listStyle)) {
                return TYPE_NO_IMAGE_NEWS;
            } else if ("1".equals(bean.listStyle)) {
                return TYPE_ONE_IMAGE_NEWS;
            } else if ("3".equals(bean.listStyle)) {
                return TYPE_THREE_IMAGE_NEWS;
            } else if ("4".equals(bean.listStyle)) {
                return TYPE_HOT_NEWS;
            } else if ("5".equals(bean.listStyle)) {
                return TYPE_FLASH_NEWS;
            }
        }
        // Reached for a null or unknown listStyle and for entries of any other class.
        return TYPE_NO_IMAGE_NEWS;
    }

    @Override
    public int getItemCount() {
        // Covers a null list passed to setDataList, which then shows an empty feed.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Returns the adapter's own list, not a copy. Callers that change it must notify the adapter
     * themselves.
     */
    public List<Object> getData() {
        return mDataList;
    }

    /**
     * Keeps the caller's list by reference and redraws every row. Later changes the caller makes
     * to that list show up on the next bind.
     */
    public void setDataList(List<Object> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Binds the no-image row and the default fallback row: title, source, up to four keyword tags
     * and an optional time.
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
                // The title is trimmed, so leading and trailing spaces from the feed are not
                // shown. An empty title leaves the previous text in place.
                tv_name.setText(bean.title.trim());
            }
            if (!TextUtils.isEmpty(bean.sourceFrom)) {
                tvAuthor.setText(bean.sourceFrom);
            }
            ll_tag_container.removeAllViews();
            if (bean.keyWorksArr != null && bean.keyWorksArr.length != 0) {
                // Only the first four keywords become tags. For example, six keywords produce four
                // tags, and the loop still walks all six. Existing tags are cleared above on every
                // bind.
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        // Each tag is inflated from news_tag without a parent and added to the
                        // container, using the inflater that onCreateViewHolder set.
                        View view = mInflater.inflate(R.layout.news_tag, null);
                        ((TextView) view.findViewById(R.id.tv_tag)).setText(bean.keyWorksArr[i]);
                        ll_tag_container.addView(view);
                        ll_tag_container.invalidate();
                    }
                }
            }
            // The time view is hidden rather than left blank when there is no description, so the
            // row closes up.
            if (!TextUtils.isEmpty(bean.createTimeDesc)) {
                tvTime.setText(bean.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            // This must run on every bind so the click listener resolves the row's current
            // position.
            itemView.setTag(position);

        }
    }

    /**
     * Binds a layout with one large image, the first picture URL passed as is, plus the title,
     * source, time and praise count.
     */
    private class BigImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvTitle, tvAuthor, tvTop, tvTime, tvPraise,
                tvComment;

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

        public void bindData(NewsBean bean, int position) {
            if (bean.picArr != null && bean.picArr.length > 0) {
                // Unlike the other image rows, the raw picArr URL is shown without resizing
                // through CommonUtils.getImageUrl.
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
            // A praise count of 0 leaves whatever text the view already had.
            if (bean.zanNum != 0) {
                tvPraise.setText(String.valueOf(bean.zanNum));
            }
            itemView.setTag(position);
        }
    }

    /**
     * Binds the one-image row: a resized thumbnail of the first picture, up to four keyword tags,
     * the title, source and time.
     */
    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name, tvTop, tvAuthor, tvTime, tvPraise,
                tvComment;
        private CheckBox chb_follow;
        private LinearLayout ll_tag_container;
        private int id;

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
                // The request size is half the window width by 45 dp in pixels. On a
                // 1080-pixel-wide window the width argument is 540.
                String imgUrl = CommonUtils.getImageUrl(bean.picArr[0], (CommonUtils.getWindowWidth(mContext) / 2), DensityUtils.dp2px(mContext, 45));
                ImageUtils.INSTANCE.showImage(iv_photo, imgUrl, true);
            }
            // Tags are cleared first so a recycled holder does not keep the previous bean's
            // keywords. Only indices 0 to 3 are inflated.
            ll_tag_container.removeAllViews();
            if (bean.keyWorksArr != null && bean.keyWorksArr.length != 0) {
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        View view = mInflater.inflate(R.layout.news_tag, null);
                        ((TextView) view.findViewById(R.id.tv_tag)).setText(bean.keyWorksArr[i]);
                        ll_tag_container.addView(view);
                        ll_tag_container.invalidate();
                    }
                }
            }

            // Only null is skipped here. An empty title is set and clears the view.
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
     * Binds the three-image row: up to three resized pictures, keyword tags, source, time and
     * title.
     */
    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img1, iv_img2, iv_img3;
        private TextView tv_name, tvTop, tvAuthor, tvTime, tv_subtitle,
                tvPraise, tvComment;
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
            // Slots fill in order from picArr, up to three. With two pictures, the third ImageView
            // is cleared during this bind; with none, all three are.
            if (bean.picArr != null && bean.picArr.length != 0) {
                if (bean.picArr.length > 0) {
                    // Every slot uses the same requested size as the one-image row: half the
                    // window width by 45 dp.
                    String imgUrl = CommonUtils.getImageUrl(bean.picArr[0], (CommonUtils.getWindowWidth(mContext) / 2), DensityUtils.dp2px(mContext, 45));
                    ImageUtils.INSTANCE.showImage(iv_img1, imgUrl, true);
                }
                if (bean.picArr.length > 1) {
                    String imgUrl = CommonUtils.getImageUrl(bean.picArr[1], (CommonUtils.getWindowWidth(mContext) / 2), DensityUtils.dp2px(mContext, 45));
                    ImageUtils.INSTANCE.showImage(iv_img2, imgUrl, true);
                } else {
                    ImageUtils.INSTANCE.showImage(iv_img2, null, true);
                }
                if (bean.picArr.length > 2) {
                    String imgUrl = CommonUtils.getImageUrl(bean.picArr[2], (CommonUtils.getWindowWidth(mContext) / 2), DensityUtils.dp2px(mContext, 45));
                    ImageUtils.INSTANCE.showImage(iv_img3, imgUrl, true);
                } else {
                    ImageUtils.INSTANCE.showImage(iv_img3, null, true);
                }
            } else {
                ImageUtils.INSTANCE.showImage(iv_img1, null, true);
                ImageUtils.INSTANCE.showImage(iv_img2, null, true);
                ImageUtils.INSTANCE.showImage(iv_img3, null, true);
            }
            // Tag handling matches the other rows: the container is cleared, then at most the
            // first four keywords are added.
            ll_tag_container.removeAllViews();
            if (bean.keyWorksArr != null && bean.keyWorksArr.length != 0) {
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        View view = mInflater.inflate(R.layout.news_tag, null);
                        ((TextView) view.findViewById(R.id.tv_tag)).setText(bean.keyWorksArr[i]);
                        ll_tag_container.addView(view);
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
     * Binds a flash-news row: title, time, and a collapsible excerpt of the content ending in a
     * coloured link label.
     */
    private class FlashNewsHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tvAuthor;
        private TextView tvTime;
        private TextView tvExpand;
        private TextView tvSource;

        public FlashNewsHolder(@NotNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTime = view.findViewById(R.id.tv_time);
            tvExpand = view.findViewById(R.id.tv_expand_textview);
            tvSource = view.findViewById(R.id.tv_source_textview);
        }

        public void bindData(NewsBean bean, int position) {
            if (!TextUtils.isEmpty(bean.title)) {
                tv_name.setText(bean.title.trim());
            }
            // Flash rows show bean.time, not the createTimeDesc used by the other rows.
            if (!TextUtils.isEmpty(bean.time)) {
                tvTime.setText(bean.time);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            // The excerpt starts visible whenever content exists, whatever the expand label
            // currently says.
            tvSource.setVisibility(!TextUtils.isEmpty(bean.content) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(bean.content)) {
                String content = bean.content;
                // Content over 50 characters is cut to its first 50. An 80-character text keeps
                // 50, and after the suffix is added it is 55 long.
                if (content.length() > 50) {
                    content = content.substring(0, 50);
                }
                content = content + " 原文链接";
                // colour the trailing link label
                SpannableString spannableString = new SpannableString(content);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#217BBC"));
                // The last 5 characters are the space plus the four-character label. For a
                // 55-character string the colour covers 50 to 55, and SPAN_EXCLUSIVE_EXCLUSIVE
                // stops it from spreading to inserted text.
                spannableString.setSpan(span, content.length() - 5, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSource.setText(spannableString);
            }
            // A new listener replaces the old one on every bind, so it always toggles this
            // holder's own views.
            tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact collapse label hides the excerpt. Any other text, including
                    // the layout's initial text, shows it and switches the label to collapse.
                    if ("收起".equals(tvExpand.getText().toString())) {
                        tvExpand.setText("展开");
                        tvSource.setVisibility(View.GONE);
                    } else {
                        tvExpand.setText("收起");
                        tvSource.setVisibility(View.VISIBLE);
                    }
                }
            });
            itemView.setTag(position);

        }
    }

    /**
     * Binds a ranked hot row: the title and a rank number taken from the adapter position.
     */
    private class HotNewsHolder extends RecyclerView.ViewHolder {
        private TextView tvPosition, tv_name;


        public HotNewsHolder(@NotNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_title);
            tvPosition = view.findViewById(R.id.tv_position);
        }

        public void bindData(NewsBean bean, int position) {
            if (!TextUtils.isEmpty(bean.title)) {
                tv_name.setText(bean.title.trim());
            }
            // The rank is position + 1. When a header sits at index 0, the first hot row is at
            // position 1 and shows "2".
            tvPosition.setText(String.valueOf(position + 1));
            itemView.setTag(position);
        }
    }

    /**
     * Binds the header: hands the header List to the BannerView and starts it.
     */
    private class BannerNewsHolder extends RecyclerView.ViewHolder {
        private BannerView banner;
        private TextView tvPosition;

        public BannerNewsHolder(@NotNull View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
            tvPosition = view.findViewById(R.id.tv_position);
        }

        public void bindData(List<NewsBean> list, int position) {
            // A new factory is installed on each bind. The banner builds one page view per
            // NewsBean through it.
            banner.setViewFactory(new BannerViewFactory());
            List<BannerItem> items = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BannerItem item = new BannerItem();
                if (list.get(i).picArr != null && list.get(i).picArr.length > 0) {
                    item.image = list.get(i).picArr[0];
                }
                item.title = list.get(i).title;
                items.add(item);
            }
            // The NewsBean list itself becomes the banner data, so each page receives a full bean
            // for its image and click target.
            banner.setDataList(list);
            // start() is called on every bind of the header row, including rebinds after
            // notifyDataSetChanged.
            banner.start();
            itemView.setTag(position);
        }
    }

    /**
     * Builds one banner page per NewsBean: a stretched image of the first picture that opens the
     * bean's detail page when tapped.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<NewsBean> {

        @Override
        public View create(NewsBean bean, int i, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            // FIT_XY stretches the picture to the page bounds without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // DiskCacheStrategy.DATA keeps the original downloaded data on disk rather than the
            // resized result.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            if (bean.picArr != null && bean.picArr.length != 0) {
                // Loading through the application context ties the Glide request to the
                // application's lifetime, not to the Activity's. A bean with no pictures leaves
                // the page blank.
                Glide.with(container.getContext().getApplicationContext())
                        .load(bean.picArr[0])
                        .apply(options)
                        .into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same choice as the row listeners. The bean is captured directly, so no
                    // position tag is needed, and a non-zero urlFlag rewrites its sourceFromUrl in
                    // place.
                    if (bean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    } else {
                        bean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + bean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                    }
                }
            });
            return imageView;
        }
    }

    /**
     * Plain holder for a banner entry's image URL, title and jump URL.
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String jumpUrl;

        @Override
        public String toString() {
            return title;
        }
    }

}
