/*
 * Shows a list of news items, which may also hold ad views, in a RecyclerView, picking one of five
 * row layouts for each position. getItemViewType picks a type from the item's class, the channel
 * id set through setChannelId and the item's listStyle. onCreateViewHolder inflates the matching
 * layout and attaches a click listener, and onBindViewHolder casts the item and calls the holder's
 * bindData. Each bindData stores the adapter position as the row view's tag. The click listener
 * reads that tag back to fetch the NewsBean and open its detail page, so a row must be bound
 * before a tap can resolve it.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.DensityUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FavoriteNewsAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType. There is no code 2, so a listStyle of "2" falls
     * through to the no-image default.
     */
    public static final int TYPE_NO_IMAGE_NEWS = 0;
    public static final int TYPE_ONE_IMAGE_NEWS = 1;
    public static final int TYPE_THREE_IMAGE_NEWS = 3;
    public static final int TYPE_HOT_NEWS = 4;
    public static final int TYPE_FLASH_NEWS = 5;
    /**
     * Holds NewsBean items and may also hold NativeExpressADView entries, which getItemViewType
     * checks for. Binding leaves ad rows unbound; every click path casts the item to NewsBean.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Activity used to size images, read the app name string and start the detail screen.
     */
    private Activity mContext;

    public FavoriteNewsAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    private int mChannelId = 0;

    /**
     * Channel 2 switches the first 20 rows to the hot-news layout. This setter does not notify the
     * adapter, so set it before setDataList or refresh the list afterwards.
     */
    public void setChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it show only after the
     * caller notifies the adapter.
     */
    public List<Object> getData() {
        return mDataList;
    }

    /**
     * Each branch inflates the layout for its type with no parent view, so the layout root's own
     * layout_ attributes are not applied. Each branch also registers a listener that turns the
     * row's tag back into a list index. A type outside the five codes gets the plain text layout,
     * just like TYPE_NO_IMAGE_NEWS.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == TYPE_NO_IMAGE_NEWS) {
            View view = View.inflate(viewGroup.getContext(), R.layout.item_text_news, null);
            RecyclerView.ViewHolder viewHolder = new TextViewHolder(view);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the position written by bindData and is unboxed straight to int,
                    // so the row must have been bound before it is clicked.
                    int index = (int) v.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(index);
                    // Opens the detail screen with the item's source URL, the app name string and
                    // the whole bean.
                    JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                }
            });
            return viewHolder;
        } else if (type == TYPE_ONE_IMAGE_NEWS) {
            View view = View.inflate(viewGroup.getContext(), R.layout.item_pic_video_news, null);
            RecyclerView.ViewHolder viewHolder = new RightImageVideoHolder(view);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(index);
                    JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                }
            });
            return viewHolder;
        } else if (type == TYPE_THREE_IMAGE_NEWS) {
            View view = View.inflate(viewGroup.getContext(), R.layout.item_three_pics_news, null);
            RecyclerView.ViewHolder viewHolder = new ThreeImageVideoHolder(view);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(index);
                    JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                }
            });
            return viewHolder;
        }
        else if (type == TYPE_HOT_NEWS) {
            View view = View.inflate(viewGroup.getContext(), R.layout.item_hot_news, null);
            RecyclerView.ViewHolder viewHolder = new HotNewsHolder(view);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(index);
                    JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                }
            });
            return viewHolder;
        }
        else if (type == TYPE_FLASH_NEWS) {
            View view = View.inflate(viewGroup.getContext(), R.layout.item_flash_news, null);
            RecyclerView.ViewHolder viewHolder = new FlashNewsHolder(view);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    NewsBean bean = (NewsBean) mDataList.get(index);
                    JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
                }
            });
            return viewHolder;
        }
        // Fallback for any other type code; it builds the same row as the no-image branch.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_text_news, null);
        RecyclerView.ViewHolder viewHolder = new TextViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                NewsBean bean = (NewsBean) mDataList.get(index);
                JumpUtils.jumpToNewsDetailActivity(mContext, bean.sourceFromUrl, mContext.getResources().getString(R.string.app_name), bean);
            }
        });
        return viewHolder;
    }

    /**
     * Dispatches on the holder's class rather than the view type. All five holder classes extend
     * ViewHolder directly, so at most one branch matches and their order does not matter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof RightImageVideoHolder) {
            RightImageVideoHolder rightImageVideoHolder = (RightImageVideoHolder) viewHolder;
            // Type 1 is only returned for a NewsBean, so this cast agrees with what
            // getItemViewType saw.
            NewsBean bean = (NewsBean) mDataList.get(pos);
            rightImageVideoHolder.bindData(bean, pos);
        } else if (viewHolder instanceof ThreeImageVideoHolder) {
            ThreeImageVideoHolder threeImageVideoHolder = (ThreeImageVideoHolder) viewHolder;
            NewsBean bean = (NewsBean) mDataList.get(pos);
            threeImageVideoHolder.bindData(bean, pos);
        } else if (viewHolder instanceof TextViewHolder) {
            TextViewHolder noImageViewHolder = (TextViewHolder) viewHolder;
            NewsBean bean = (NewsBean) mDataList.get(pos);
            noImageViewHolder.bindData(bean, pos);
        }
        else if (viewHolder instanceof FlashNewsHolder) {
            FlashNewsHolder flashNewsHolder = (FlashNewsHolder) viewHolder;
            NewsBean item = (NewsBean) mDataList.get(pos);
            flashNewsHolder.bindData(item, pos);
        }
        else if (viewHolder instanceof HotNewsHolder) {
            HotNewsHolder hotNewsHolder = (HotNewsHolder) viewHolder;
            // Ad views map to this type too, so such rows are left unbound.
            if (mDataList.get(pos) instanceof NewsBean)
                hotNewsHolder.bindData((NewsBean) mDataList.get(pos), pos);
        }
    }

    /**
     * Checks run in a fixed order. An ad view always gets TYPE_HOT_NEWS, and so does a NewsBean at
     * positions 0 to 19 in channel 2, whatever its listStyle. Otherwise listStyle "0", "1", "3",
     * "4" and "5" map to the matching code, and null or any other value gives TYPE_NO_IMAGE_NEWS.
     * For example, a listStyle "3" bean in channel 2 is a hot row at position 5 and a three-image
     * row at position 20.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = mDataList.get(position);
        if (item instanceof NativeExpressADView) {
            return TYPE_HOT_NEWS;
        } else if (item instanceof NewsBean) {
            NewsBean newsBean = (NewsBean) item;
            // In channel 2 the first 20 entries use the hot-news layout
            if (mChannelId == 2 && position < 20) {
                return TYPE_HOT_NEWS;
            }
            // Calling equals on the constant keeps a null listStyle from throwing and lets it
            // reach the default branch.
            if ("0".equals(newsBean.listStyle)) {
                return TYPE_NO_IMAGE_NEWS;
            } else if ("1".equals(newsBean.listStyle)) {
                return TYPE_ONE_IMAGE_NEWS;
            } else if ("3".equals(newsBean.listStyle)) {
                return TYPE_THREE_IMAGE_NEWS;
            } else if ("4".equals(newsBean.listStyle)) {
                return TYPE_HOT_NEWS;
            } else if ("5".equals(newsBean.listStyle)) {
                return TYPE_FLASH_NEWS;
            } else {
                return TYPE_NO_IMAGE_NEWS;
            }
        }
        // Items that are neither an ad view nor a NewsBean also get the plain text type.
        return TYPE_NO_IMAGE_NEWS;
    }

    /**
     * Counts every entry, ads included; a list set to null through setDataList gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Keeps the given list by reference, so later outside changes to it show up here, then redraws
     * every row.
     */
    public void setDataList(List<Object> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    /**
     * Holder for the one-picture layout (TYPE_ONE_IMAGE_NEWS), showing the first picture, title,
     * source and time.
     */
    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private CheckBox chb_follow;
        private TextView tvTop;
        private TextView tvAuthor;
        private TextView tvTime;
        private TextView tvPraise;
        private TextView tvComment;

        private int id;

        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_title);
            chb_follow = itemView.findViewById(R.id.follow);
            tvTop = itemView.findViewById(R.id.tv_tag);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        public void bindData(NewsBean item, int pos) {
            // Only the first picture is used. CommonUtils.getImageUrl receives half the window
            // width and 45dp converted to pixels, for example 540 as the width on a
            // 1080-pixel-wide window.
            if (item.picArr != null && item.picArr.length != 0) {
                String imageUrl = CommonUtils.getImageUrl(item.picArr[0], CommonUtils.getWindowWidth(mContext) / 2,
                        DensityUtils.dp2px(mContext, 45f));
                ImageUtils.INSTANCE.showImage(iv_photo, imageUrl, true);
            }
            if (item.title != null) {
                tv_name.setText(item.title.trim());
            }
            if (!TextUtils.isEmpty(item.sourceFrom)) {
                tvAuthor.setText(item.sourceFrom);
            }
            // The time view is set GONE when there is no description, so it takes no space, and
            // made visible again when a recycled row gets one.
            if (!TextUtils.isEmpty(item.createTimeDesc)) {
                tvTime.setText(item.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            // Records the position for the click listener set in onCreateViewHolder.
            itemView.setTag(pos);
        }
    }

    /**
     * Holder for a layout with one picture, title, source, time and praise count. Unlike the other
     * holders, it passes the first picture URL to ImageUtils unchanged, without a size request.
     */
    private class BigImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvTop;
        private TextView tvTime;
        private TextView tvPraise;
        private TextView tvComment;

        public BigImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTop = itemView.findViewById(R.id.tv_tag);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        public void bindData(NewsBean item, int pos) {
            if (item.picArr != null && item.picArr.length > 0) {
                ImageUtils.INSTANCE.showImage(ivPhoto, item.picArr[0], true);
            }
            if (item.title != null) {
                tvTitle.setText(item.title);
            }
            if (item.sourceFrom != null) {
                tvAuthor.setText(item.sourceFrom);
            }
            if (!TextUtils.isEmpty(item.createTimeDesc)) {
                tvTime.setText(item.createTimeDesc);
            }
            // A praise count of zero leaves the praise view's text as it is.
            if (item.zanNum != 0) {
                tvPraise.setText(String.valueOf(item.zanNum));
            }

            itemView.setTag(pos);
        }
    }

    /**
     * Holder for the three-picture layout (TYPE_THREE_IMAGE_NEWS), showing pictures, source, time
     * and title.
     */
    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img1;
        private ImageView iv_img2;
        private ImageView iv_img3;
        private TextView tv_name;
        private TextView tvTop;
        private TextView tvAuthor;
        private TextView tvTime;
        private TextView tvPraise;
        private TextView tvComment;
        private TextView tv_subtitle;

        public ThreeImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            iv_img1 = itemView.findViewById(R.id.iv_img1);
            iv_img2 = itemView.findViewById(R.id.iv_img2);
            iv_img3 = itemView.findViewById(R.id.iv_img3);
            tv_name = itemView.findViewById(R.id.tv_title);
            tvTop = itemView.findViewById(R.id.tv_tag);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTime = itemView.findViewById(R.id.tv_time);
            tv_subtitle = itemView.findViewById(R.id.sub_title);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        /**
         * Fills up to three picture slots in order. With two pictures the third slot is
         * cleared, with none all three are, and any pictures after the third are ignored.
         */
        public void bindData(NewsBean item, int pos) {
            if (item.picArr != null && item.picArr.length != 0) {
                if (item.picArr.length > 0) {
                    // Each picture present gets the same size request as the one-picture row: half
                    // the window width by 45dp in pixels.
                    String imageUrl = CommonUtils.getImageUrl(item.picArr[0], CommonUtils.getWindowWidth(mContext) / 2,
                            DensityUtils.dp2px(mContext, 45f));
                    ImageUtils.INSTANCE.showImage(iv_img1, imageUrl, true);
                }
                if (item.picArr.length > 1) {
                    String imageUrl = CommonUtils.getImageUrl(item.picArr[1], CommonUtils.getWindowWidth(mContext) / 2,
                            DensityUtils.dp2px(mContext, 45f));
                    ImageUtils.INSTANCE.showImage(iv_img2, imageUrl, true);
                } else {
                    ImageUtils.INSTANCE.showImage(iv_img2, null, true);
                }
                if (item.picArr.length > 2) {
                    String imageUrl = CommonUtils.getImageUrl(item.picArr[2], CommonUtils.getWindowWidth(mContext) / 2,
                            DensityUtils.dp2px(mContext, 45f));
                    ImageUtils.INSTANCE.showImage(iv_img3, imageUrl, true);
                } else {
                    ImageUtils.INSTANCE.showImage(iv_img3, null, true);
                }
            } else {
                ImageUtils.INSTANCE.showImage(iv_img1, null, true);
                ImageUtils.INSTANCE.showImage(iv_img2, null, true);
                ImageUtils.INSTANCE.showImage(iv_img3, null, true);
            }
            if (!TextUtils.isEmpty(item.sourceFrom)) {
                tvAuthor.setText(item.sourceFrom);
            }
            if (!TextUtils.isEmpty(item.createTimeDesc)) {
                tvTime.setText(item.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            // Unlike the one-picture holder, this skips an empty title as well as a null one.
            if (!TextUtils.isEmpty(item.title)) {
                tv_name.setText(item.title.trim());
            }
            itemView.setTag(pos);
        }
    }

    /**
     * Holder for the text-only layout, used for listStyle "0", unknown styles and the fallback
     * type; it shows title, source and time.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tvTime;
        private TextView tvAuthor;

        public TextViewHolder(@NotNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        public void bindData(NewsBean item, int pos) {
            if (!TextUtils.isEmpty(item.title)) {
                tv_name.setText(item.title.trim());
            }
            if (!TextUtils.isEmpty(item.sourceFrom)) {
                tvAuthor.setText(item.sourceFrom);
            }
            if (!TextUtils.isEmpty(item.createTimeDesc)) {
                tvTime.setText(item.createTimeDesc);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            itemView.setTag(pos);
        }
    }

    /**
     * Holder for the hot-news layout, shared by listStyle "4" items, the first 20 rows of channel
     * 2 and ad views.
     */
    private class HotNewsHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tvPosition;

        public HotNewsHolder(@NotNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_title);
            tvPosition = itemView.findViewById(R.id.tv_position);
        }

        public void bindData(NewsBean item, int pos) {
            if (!TextUtils.isEmpty(item.title)) {
                tv_name.setText(item.title.trim());
            }
            // Shows a one-based rank from the adapter position, so position 0 reads 1 and the
            // forced hot rows of channel 2 read 1 to 20. Ad entries placed before an item still
            // count toward its number.
            tvPosition.setText(String.valueOf(pos + 1));
            itemView.setTag(pos);
        }
    }

    /**
     * Holder for the flash layout: title, time and a source text that the expand view shows or
     * hides.
     */
    private class FlashNewsHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tvTime;
        private TextView tvAuthor;
        private TextView tvExpand;
        private TextView tvSource;

        private ImageView ivFavorite;
        private ImageView ivPraise;
        private ImageView ivShare;


        public FlashNewsHolder(@NotNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvExpand = itemView.findViewById(R.id.tv_expand_textview);
            tvSource = itemView.findViewById(R.id.tv_source_textview);

            ivFavorite = itemView.findViewById(R.id.iv_favorite);
            ivPraise = itemView.findViewById(R.id.iv_praise);
            ivShare = itemView.findViewById(R.id.iv_share);
        }

        public void bindData(NewsBean item, int pos) {
            if (!TextUtils.isEmpty(item.title)) {
                tv_name.setText(item.title.trim());
            }
            // Uses the item's time field, not createTimeDesc as the other holders do.
            if (!TextUtils.isEmpty(item.time)) {
                tvTime.setText(item.time);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // The source text starts visible when the item has content and hidden when it has
            // none.
            tvSource.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
            String content = item.content;
            if (!TextUtils.isEmpty(content)) {
                // Content longer than 50 characters is cut to its first 50 before the suffix is
                // added. For 60 characters of content, the result is 55 characters long and the
                // colored span runs from 50 to 55.
                if (content.length() > 50) {
                    content = content.substring(0, 50);
                }
                // Append a link label and color its last 5 characters
                content = content + " 原文链接";
                SpannableString spannableString = new SpannableString(content);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                // either edge of the span.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#217BBC")), content.length() - 5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSource.setText(spannableString);
            }
            // Each bind replaces the previous listener. The new one picks the next state from the
            // label's current text, swapping between the two labels and hiding or showing the
            // source view to match.
            tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("收起".equals(tvExpand.getText().toString())) {
                        tvExpand.setText("展开");
                        tvSource.setVisibility(View.GONE);
                    } else {
                        tvExpand.setText("收起");
                        tvSource.setVisibility(View.VISIBLE);
                    }
                }
            });
            itemView.setTag(pos);
        }
    }

}
