/*
 * Feeds a RecyclerView with a mixed list of news items and native ad views, picking a row layout
 * for each item and opening a detail screen when a row is tapped. getItemViewType chooses a layout
 * code from the item's class, the channel id and the item's listStyle. onCreateViewHolder inflates
 * the matching layout, builds a holder and attaches a click listener, and onBindViewHolder hands
 * the item to that holder's bindData. Each bindData stores the row's adapter position as the item
 * view's tag, and the click listeners read that tag back to fetch the NewsBean from the shared
 * list. The LayoutInflater used for keyword tags is assigned in onCreateViewHolder, so it exists
 * before any bindData runs.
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

import com.qq.e.ads.nativ.NativeExpressADView;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.DensityUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as the base ViewHolder type and
 * onBindViewHolder tells them apart with instanceof checks.
 */
public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * Kept as an Activity because it supplies the inflater, the app-name string, the window width
     * for image sizing, and is passed to JumpUtils when a row is tapped.
     */
    private Activity mContext;

    /**
     * Holds NewsBean and NativeExpressADView entries side by side. It starts empty, so
     * getItemCount returns 0 before setDataList is called.
     */
    private List<Object> mDataList = new ArrayList<>();

    private int mChannelId = 0; //频道为2时前20条按无图样式展示

    /**
     * Assigned anew on every onCreateViewHolder call; the holders' bindData methods inflate
     * keyword tags with it.
     */
    private LayoutInflater mInflater;


    /**
     * Only stores the Activity; no inflater exists until RecyclerView first asks for a holder.
     */
    public NewsAdapter(Activity context) {
        mContext = context;
    }


    /**
     * Does not notify the adapter, so a new channel id affects only rows whose type is computed
     * afterwards, for example after the next setDataList.
     */
    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    /**
     * Returns the adapter's own list object, not a copy; changes made through it reach the screen
     * only after a notify call.
     */
    public List<Object> getData(){
        return mDataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set here rather than in the constructor; RecyclerView creates a holder before it binds
        // one, so bindData never sees this field unset.
        mInflater = LayoutInflater.from(mContext);
        // Each type code gets its own layout and holder; any code not matched below falls through
        // to the text layout in the final branch.
        if (viewType == TYPE_NO_IMAGE_NEWS) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_text_news, null);
            TextViewHolder textViewHolder = new TextViewHolder(inflate);
            textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the adapter position that bindData last stored on this item view.
                    int position = (int) v.getTag();
                    NewsBean newsBean = (NewsBean) mDataList.get(position);
                    // A urlFlag of 0 opens the bean's own sourceFromUrl. Any other value builds a
                    // detail URL from the online host and the bean id and writes it back into the
                    // bean before opening. For example, id 42 gives HOST_ONLINE +
                    // "/api/news/getNewsDetailById?id=42".
                    if (newsBean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    } else {
                        newsBean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + newsBean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    }
                }
            });
            return textViewHolder;
        } else if (viewType == TYPE_ONE_IMAGE_NEWS) {
            //一张图展示
            View inflate = View.inflate(parent.getContext(), R.layout.item_pic_video_news, null);
            RightImageVideoHolder rightImageVideoHolder = new RightImageVideoHolder(inflate);
            rightImageVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lookup and urlFlag rule as the text row listener above.
                    int position = (int) v.getTag();
                    NewsBean newsBean = (NewsBean) mDataList.get(position);
                    if (newsBean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    } else {
                        newsBean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + newsBean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    }
                }
            });
            return rightImageVideoHolder;
        } else if (viewType == TYPE_THREE_IMAGE_NEWS) {
            //三图组合
            View inflate = View.inflate(parent.getContext(), R.layout.item_three_pics_news, null);
            ThreeImageVideoHolder threeImageVideoHolder = new ThreeImageVideoHolder(inflate);
            threeImageVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lookup and urlFlag rule as the text row listener.
                    int position = (int) v.getTag();
                    NewsBean newsBean = (NewsBean) mDataList.get(position);
                    if (newsBean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    } else {
                        newsBean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + newsBean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    }
                }
            });
            return threeImageVideoHolder;
        } else if (viewType == TYPE_HOT_NEWS) {
            //热搜榜单
            View inflate = View.inflate(parent.getContext(), R.layout.item_hot_news, null);
            HotNewsHolder hotNewsHolder = new HotNewsHolder(inflate);
            hotNewsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lookup and urlFlag rule as the text row listener.
                    int position = (int) v.getTag();
                    NewsBean newsBean = (NewsBean) mDataList.get(position);
                    if (newsBean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    } else {
                        newsBean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + newsBean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    }
                }
            });
            return hotNewsHolder;
        } else if (viewType == TYPE_FLASH_NEWS) {
            //要闻快讯
            View inflate = View.inflate(parent.getContext(), R.layout.item_flash_news, null);
            FlashNewsHolder flashNewsHolder = new FlashNewsHolder(inflate);
            flashNewsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lookup and urlFlag rule as the text row listener.
                    int position = (int) v.getTag();
                    NewsBean newsBean = (NewsBean) mDataList.get(position);
                    if (newsBean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    } else {
                        newsBean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + newsBean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    }
                }
            });
            return flashNewsHolder;
        } else {
            // Fallback for any other type code: the same text layout and click handling as
            // TYPE_NO_IMAGE_NEWS.
            View inflate = View.inflate(parent.getContext(), R.layout.item_text_news, null);
            TextViewHolder textViewHolder = new TextViewHolder(inflate);
            textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    NewsBean newsBean = (NewsBean) mDataList.get(position);
                    if (newsBean.urlFlag == 0) {
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    } else {
                        newsBean.sourceFromUrl = RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=" + newsBean.id;
                        JumpUtils.jumpToNewsDetailActivity(mContext, newsBean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), newsBean);
                    }
                }
            });
            return textViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder classes do not extend one another, so the order of these checks does not
        // change which bindData runs. Ad entries reach only the TextViewHolder branch, because
        // getItemViewType maps them to the text type.
        if (holder instanceof RightImageVideoHolder) {
            ((RightImageVideoHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof ThreeImageVideoHolder) {
            ((ThreeImageVideoHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof TextViewHolder) {
            // Ad views map to this type too, so such rows are left unbound.
            if (mDataList.get(position) instanceof NewsBean)
                ((TextViewHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof FlashNewsHolder) {
            ((FlashNewsHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        } else if (holder instanceof HotNewsHolder) {
            ((HotNewsHolder) holder).bindData((NewsBean) mDataList.get(position), position);
        }
    }


    //类型：0无图 1一张图展示 3三图组合 4热点榜单 5要闻快讯
    public static final int TYPE_NO_IMAGE_NEWS = 0;

    /**
     * getItemViewType compares listStyle against these codes written as strings.
     */
    public static final int TYPE_ONE_IMAGE_NEWS = 1;

    public static final int TYPE_THREE_IMAGE_NEWS = 3;

    public static final int TYPE_HOT_NEWS = 4;

    public static final int TYPE_FLASH_NEWS = 5;

    @Override
    public int getItemViewType(int position) {
        // Decisions run in this order: ad views first, then the channel-2 rule, then listStyle.
        Object item = mDataList.get(position);
        if (item instanceof NativeExpressADView) {
            return TYPE_NO_IMAGE_NEWS;
        } else if (item instanceof NewsBean) {
            // With channel 2, an item at position 5 with listStyle "3" gets the text layout, while
            // the same item at position 20 gets the three-image layout.
            if(mChannelId == 2 && position<20){
                return TYPE_NO_IMAGE_NEWS;
            }
            NewsBean newsBean = (NewsBean) item;
            // Calling equals on the literal lets a null listStyle fall through to the last branch.
            // Styles "4" and "5", null and any unknown value all map to the text layout here.
            if ("0".equals(newsBean.listStyle)) {
                return TYPE_NO_IMAGE_NEWS;
            } else if ("1".equals(newsBean.listStyle)) {
                return TYPE_ONE_IMAGE_NEWS;
            } else if ("3".equals(newsBean.listStyle)) {
                return TYPE_THREE_IMAGE_NEWS;
            } else if("4".equals(newsBean.listStyle)){
                return TYPE_NO_IMAGE_NEWS;
            }else if("5".equals(newsBean.listStyle)){
                return TYPE_NO_IMAGE_NEWS;
            } else {
                return TYPE_NO_IMAGE_NEWS;
            }
        }
        // Entries that are neither ads nor NewsBean also get the text layout, and like ads they
        // are left unbound by onBindViewHolder.
        return TYPE_NO_IMAGE_NEWS;
    }


    @Override
    public int getItemCount() {
        // setDataList can store null, so the count guards against it and reports 0.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }


    /**
     * Keeps the caller's list itself rather than a copy. notifyDataSetChanged makes every row
     * recompute its type and rebind, which also picks up a changed channel id.
     */
    public void setDataList(List<Object> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Holder for the text layout: title, source, up to four keyword tags and a time. It is also
     * the holder created for ad rows, which it leaves unbound.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;

        private TextView tvAuthor;

        private TextView tvTime;

        private LinearLayout ll_tag_container;


        public TextViewHolder(@NotNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_title);

            tvAuthor = view.findViewById(R.id.tv_author);

            tvTime = view.findViewById(R.id.tv_time);

            ll_tag_container = view.findViewById(R.id.ll_tag_container);

        }


        public void bindData(NewsBean bean, int position) {
            // The title is trimmed before display, so leading or trailing spaces in the feed data
            // are not shown.
            if (!TextUtils.isEmpty(bean.title)) {
                tv_name.setText(bean.title.trim());
            }
            if (!TextUtils.isEmpty(bean.sourceFrom)) {
                tvAuthor.setText(bean.sourceFrom);
            }
            // The container is cleared on every bind and refilled when the new item has keywords.
            ll_tag_container.removeAllViews();
            // At most four tags are added: indexes 0 to 3 are inflated from news_tag and the loop
            // stops at index 4. For example, six keywords give four tags, and a null or empty
            // array leaves the container empty.
            if(bean.keyWorksArr!=null && bean.keyWorksArr.length!=0){
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        View inflate = mInflater.inflate(R.layout.news_tag, null);
                        TextView tvTag = inflate.findViewById(R.id.tv_tag);
                        tvTag.setText(bean.keyWorksArr[i]);
                        ll_tag_container.addView(inflate);
                        ll_tag_container.invalidate();
                    } else {
                        break;
                    }
                }
            }

            // An empty time is hidden with GONE so it takes no space, and the view is made visible
            // again when a recycled row gets a time.
            if (!TextUtils.isEmpty(bean.createTimeDesc)) {
                tvTime.setText(bean.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            // This stored position is what the click listener built in onCreateViewHolder reads
            // back.
            itemView.setTag(position);

        }
    }

    /**
     * Holder for the layout with one picture beside the text; only the first entry of picArr is
     * shown.
     */
    private class RightImageVideoHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;

        private TextView tv_name;


        private CheckBox chb_follow;

        private int id;

        private TextView tvTop;
        private TextView tvAuthor;
        private TextView tvTime;
        private TextView tvPraise;
        private TextView tvComment;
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

                String url = bean.picArr[0];
                // The raw URL goes through CommonUtils.getImageUrl with half the window width and
                // 45dp converted to pixels by DensityUtils.
                url = CommonUtils.getImageUrl(url, CommonUtils.getWindowWidth(mContext) / 2, DensityUtils.dp2px(mContext, 45));
                ImageUtils.INSTANCE.showImage(iv_photo, url, true);
            }

            // The container is cleared first so a recycled row drops its old tags, then refilled
            // with at most four keywords.
            ll_tag_container.removeAllViews();
            if(bean.keyWorksArr!=null && bean.keyWorksArr.length!=0){
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        View inflate = mInflater.inflate(R.layout.news_tag, null);
                        TextView tvTag = inflate.findViewById(R.id.tv_tag);
                        tvTag.setText(bean.keyWorksArr[i]);
                        ll_tag_container.addView(inflate);
                        ll_tag_container.invalidate();
                    } else {
                        break;
                    }
                }
            }

            // Unlike the text row, a non-null but empty title is still written here.
            if (bean.title != null) {
                tv_name.setText(bean.title.trim());
            }


            if (!TextUtils.isEmpty(bean.sourceFrom)) {
                tvAuthor.setText(bean.sourceFrom);
            }
            // GONE on an empty time keeps the row from reserving space for it.
            if (!TextUtils.isEmpty(bean.createTimeDesc)){
                tvTime.setText(bean.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            }else{
                tvTime.setVisibility(View.GONE);
            }

            itemView.setTag(position);
        }

    }

    /**
     * Holder for the layout with three picture slots; pictures are taken from picArr in order.
     */
    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder {

        private ImageView iv_img1;
        private ImageView iv_img2;
        private ImageView iv_img3;

        private TextView tv_name;

        private TextView tvTop;
        private TextView tvAuthor;
        private TextView tvTime;
        private TextView tv_subtitle;
        private TextView tvPraise;
        private TextView tvComment;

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

            if (bean.picArr != null && bean.picArr.length != 0) {

                // Each slot is filled only when that many pictures exist. Two pictures fill
                // iv_img1 and iv_img2 and clear iv_img3; none clears all three.
                // Pictures beyond the third are ignored.
                if(bean.picArr.length>0){
                    String url = bean.picArr[0];
                    // Every slot asks getImageUrl for the same size: half the window width by 45dp
                    // in pixels.
                    url = CommonUtils.getImageUrl(url, CommonUtils.getWindowWidth(mContext) / 2, DensityUtils.dp2px(mContext, 45));
                    ImageUtils.INSTANCE.showImage(iv_img1, url, true);
                }


                if(bean.picArr.length>1){
                    String url = bean.picArr[1];
                    url = CommonUtils.getImageUrl(url, CommonUtils.getWindowWidth(mContext) / 2, DensityUtils.dp2px(mContext, 45));
                    ImageUtils.INSTANCE.showImage(iv_img2, url, true);
                }else{
                    ImageUtils.INSTANCE.showImage(iv_img2, null, true);
                }

                if(bean.picArr.length>2){
                    String url = bean.picArr[2];
                    url = CommonUtils.getImageUrl(url, CommonUtils.getWindowWidth(mContext) / 2, DensityUtils.dp2px(mContext, 45));
                    ImageUtils.INSTANCE.showImage(iv_img3, url, true);
                }else{
                    ImageUtils.INSTANCE.showImage(iv_img3, null, true);
                }

            } else {
                ImageUtils.INSTANCE.showImage(iv_img1, null, true);
                ImageUtils.INSTANCE.showImage(iv_img2, null, true);
                ImageUtils.INSTANCE.showImage(iv_img3, null, true);
            }

            // Same tag rule as the other rows: cleared on every bind, then at most four keywords
            // added.
            ll_tag_container.removeAllViews();
            if(bean.keyWorksArr!=null && bean.keyWorksArr.length!=0){
                for (int i = 0; i < bean.keyWorksArr.length; i++) {
                    if (i < 4) {
                        View inflate = mInflater.inflate(R.layout.news_tag, null);
                        TextView tvTag = inflate.findViewById(R.id.tv_tag);
                        tvTag.setText(bean.keyWorksArr[i]);
                        ll_tag_container.addView(inflate);
                        ll_tag_container.invalidate();
                    } else {
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(bean.sourceFrom)) {
                tvAuthor.setText(bean.sourceFrom);
            }

            // An empty time hides the view with GONE; a present one shows it again.
            if (!TextUtils.isEmpty(bean.createTimeDesc)){
                tvTime.setText(bean.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            }else{
                tvTime.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(bean.title)) {
                tv_name.setText(bean.title.trim());
            }

            itemView.setTag(position);
        }

    }


    /**
     * Holder for a single large picture with a praise count. Its first picture URL goes to
     * showImage unchanged, without the getImageUrl sizing the other rows apply.
     */
    private class BigImageVideoHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;

        private TextView tvTitle;

        private TextView tvAuthor;

        private TextView tvTop;
        private TextView tvTime;
        private TextView tvPraise;
        private TextView tvComment;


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
                ImageUtils.INSTANCE.showImage(ivPhoto,bean.picArr[0],true);
            }

            // Title and source are written whenever they are non-null, even when empty, and the
            // title is not trimmed.
            if (bean.title != null) {
                tvTitle.setText(bean.title);
            }

            if (bean.sourceFrom != null) {
                tvAuthor.setText(bean.sourceFrom);
            }

            // Unlike the other rows, this one never changes the time view's visibility.
            if (!TextUtils.isEmpty(bean.createTimeDesc)){
                tvTime.setText(bean.createTimeDesc);
            }

            // Only a non-zero zanNum is written to the praise text; for example, 12 shows "12".
            if(bean.zanNum!=0){
                tvPraise.setText(String.valueOf(bean.zanNum));
            }


            itemView.setTag(position);
        }

    }


    /**
     * Holder for a ranked list row: a title and its place number.
     */
    private class HotNewsHolder extends RecyclerView.ViewHolder {

        private TextView tvPosition;

        private TextView tv_name;


        public HotNewsHolder(@NotNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_title);
            tvPosition = view.findViewById(R.id.tv_position);
        }


        public void bindData(NewsBean bean, int position) {

            if (!TextUtils.isEmpty(bean.title)) {
                tv_name.setText(bean.title.trim());
            }
            // The rank is the adapter position plus one, so position 0 shows 1 and position 9
            // shows 10. Every earlier entry in the list counts, ads included.
            tvPosition.setText(String.valueOf(position + 1));
            itemView.setTag(position);
        }
    }


    /**
     * Holder for a short news item whose content excerpt can be shown or hidden with a toggle
     * label.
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

            // This row reads bean.time, not the createTimeDesc that the other rows use.
            if (!TextUtils.isEmpty(bean.time)) {
                tvTime.setText(bean.time);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // The source text's visibility is reset from content on every bind, which overrides
            // whatever the toggle left on a recycled row.
            tvSource.setVisibility(TextUtils.isEmpty(bean.content)?View.GONE:View.VISIBLE);
            if (!TextUtils.isEmpty(bean.content)) {
                // Content longer than 50 characters is cut to its first 50; for example, 80
                // characters become 50. Shorter content is kept whole.
                String content = bean.content.length() > 50 ? bean.content.substring(0, 50) : bean.content;
                // The appended suffix is five characters long: a space followed by four
                // characters.
                content = content + " 原文链接";
                SpannableString span=new SpannableString(content);
                // The span starts at length minus 5, so it covers exactly the appended suffix.
                // With 50 characters of content the text is 55 long, and characters 50 to 54 are
                // drawn in #217BBC while the content keeps the default color.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#217BBC")), content.length() - 5, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSource.setText(span);
            }


            // A new listener replaces the old one on each bind. If the label currently reads
            // label_expand, a click switches it to label_expand_detail and hides the source text.
            // Any other label, including the layout's initial text, switches to label_expand and
            // shows the source.
            tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(label_expand.equals(tvExpand.getText().toString())){
                        tvExpand.setText(label_expand_detail);
                        tvSource.setVisibility(View.GONE);
                    }else{
                        tvExpand.setText(label_expand);
                        tvSource.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Set after the listener so the row's click handler in onCreateViewHolder finds the
            // current position.
            itemView.setTag(position);
        }
    }

    /**
     * Toggle labels for FlashNewsHolder. Its listener compares the button text with label_expand,
     * so the text set on the button must match these strings exactly.
     */
    private final String label_expand = "收起";
    private final String label_expand_detail = "展开";

}
