/*
 * Shows search results as news rows in one of four layouts, chosen per item by its showType: a
 * large picture, a picture on the right, three pictures, or text only. getItemViewType maps
 * showType to a TYPE_ constant, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder dispatches on the holder class to its bindData. Each bindData writes the
 * article id into the item view's tag, and the click listener attached at creation reads that tag
 * to open the article detail screen. setDataList replaces the list by reference and refreshes
 * every row.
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

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchResultAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * These are the view type ids returned by getItemViewType; they are only compared with each
     * other, so their values just need to differ.
     */
    public static final int TYPE_BIG_IMAGE = 1;
    public static final int TYPE_RIGHT_IMAGE = 2;
    public static final int TYPE_THREE_IMAGE = 3;
    public static final int TYPE_NO_IMAGE = 4;
    private List<ContentBean> mDataList = new ArrayList<>();

    public SearchResultAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list, not a copy; changes made through it need a notify call before the
     * rows update.
     */
    public List<ContentBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch inflates with a null root, so the row's root layout parameters from the XML
        // are not applied. Each branch attaches the same kind of listener, which reads the tag
        // that bindData sets on each bind.
        if(viewType == TYPE_BIG_IMAGE){
            View view = View.inflate(parent.getContext(), R.layout.item_center_pic_news, null);
            BigImageVideoHolder holder = new BigImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the article id, not the position, so a row whose bean has
                    // article id 1024 opens article 1024 with an empty title argument.
                    int tag = (Integer)view.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext, tag,"");
                }
            });
            return holder;
        }else if(viewType == TYPE_RIGHT_IMAGE){
            View view = View.inflate(parent.getContext(), R.layout.item_pic_video_news, null);
            RightImageVideoHolder holder = new RightImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (Integer)view.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext, tag,"");
                }
            });
            return holder;
        }else if(viewType == TYPE_THREE_IMAGE){
            View view = View.inflate(parent.getContext(), R.layout.item_three_pics_news, null);
            ThreeImageVideoHolder holder = new ThreeImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (Integer)view.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext, tag,"");
                }
            });
            return holder;
        }else{
            // TYPE_NO_IMAGE and any other view type land here and get the text-only layout.
            View view = View.inflate(parent.getContext(), R.layout.item_text_news, null);
            TextViewHolder holder = new TextViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (Integer)view.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext, tag, "");
                }
            });
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type. The final branch casts to
        // TextViewHolder, which holds because onCreateViewHolder only ever creates these four
        // holder classes.
        if(holder instanceof BigImageVideoHolder){
            ((BigImageVideoHolder) holder).bindData(mDataList.get(position));
        }else if(holder instanceof RightImageVideoHolder){
            ((RightImageVideoHolder) holder).bindData(mDataList.get(position));
        }else if (holder instanceof ThreeImageVideoHolder){
            ((ThreeImageVideoHolder) holder).bindData(mDataList.get(position));
        }else{
            ((TextViewHolder) holder).bindData(mDataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // showType 1, 2 and 3 map to their own layouts. Any other value falls back to
        // TYPE_NO_IMAGE, the text-only layout.
        ContentBean item = mDataList.get(position);
        if(item.getShowType() == 1){
            return TYPE_BIG_IMAGE;
        }else if(item.getShowType() == 2){
            return TYPE_RIGHT_IMAGE;
        }else if(item.getShowType() == 3){
            return TYPE_THREE_IMAGE;
        }else {
            return TYPE_NO_IMAGE;
        }
    }

    @Override
    public int getItemCount() {
        // mDataList can be null after setDataList(null); the count is then 0 and no row is bound.
        if(mDataList != null){
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Unlike RankingListAdapter, a null or empty list is accepted here and clears the rows.
     */
    public void setDataList(List<ContentBean> dataList){
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Text-only row: bindData fills only the title and the article-id tag.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name;
        private TextView tv_subtitle;

        public TextViewHolder(@NotNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_title);
            tv_subtitle = itemView.findViewById(R.id.sub_title);
        }
        public void bindData(ContentBean bean){
            String newsTitle = bean.getTitle();
            // A null title leaves the text the recycled view last showed.
            if(newsTitle!=null){
                tv_name.setText(newsTitle);
            }
            itemView.setTag(bean.getArticleId());
        }
    }

    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder{

        private ImageView iv_img1;
        private ImageView iv_img2;
        private ImageView iv_img3;

        private TextView tv_name;
        private TextView tv_subtitle;
        private TextView tv_time;

        public ThreeImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            iv_img1 = itemView.findViewById(R.id.iv_img1);
            iv_img2 = itemView.findViewById(R.id.iv_img2);
            iv_img3 = itemView.findViewById(R.id.iv_img3);

            tv_name = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_subtitle = itemView.findViewById(R.id.sub_title);
        }
        public void bindData(ContentBean bean){
            // The pictures are shown when picArr holds at least three entries.
            if(bean.getPicArr()!= null && bean.getPicArr().length > 2){
                // Entries 0, 1 and 2 go to the three views in order; any entries after the third
                // are not shown.
                ImageUtils.INSTANCE.showImage(iv_img1, bean.getPicArr()[0], true);
                ImageUtils.INSTANCE.showImage(iv_img2, bean.getPicArr()[1], true);
                ImageUtils.INSTANCE.showImage(iv_img3, bean.getPicArr()[2], true);
            }

            String newsTitle = bean.getTitle();
            if(newsTitle!=null){
                tv_name.setText(newsTitle);
            }

            // The null check is on publishTime but the text shown is publishTimeDesc; with no
            // publish time the view is hidden rather than emptied.
            if(bean.getPublishTime()!=null){
                tv_time.setText(bean.getPublishTimeDesc());
                tv_time.setVisibility(View.VISIBLE);
            }else{
                tv_time.setVisibility(View.GONE);
            }

            itemView.setTag(bean.getArticleId());
        }
    }

    /**
     * Row with a single picture beside the title, plus a top tag and a publish time.
     */
    private class RightImageVideoHolder extends RecyclerView.ViewHolder{

        private ImageView iv_photo;
        private TextView tv_name;
        private CheckBox chb_follow;
        private TextView tvTop;
        private TextView tvTime;
        private int id;


        public RightImageVideoHolder(@NotNull View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_title);
            chb_follow = itemView.findViewById(R.id.follow);
            tvTop = itemView.findViewById(R.id.tv_tag);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        public void bindData(ContentBean bean){
            // Only the first picture is shown.
            if(bean.getPicArr() != null && bean.getPicArr().length > 0){
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getPicArr()[0], true);
            }

            if(bean.getTitle() != null){
                tv_name.setText(bean.getTitle());
            }

            // An isTop of 2 hides the top tag; every other value, including 0, shows it.
            if(bean.getIsTop() == 2){
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }

            if(bean.getPublishTime() != null){
                tvTime.setText(bean.getPublishTimeDesc());
                tvTime.setVisibility(View.VISIBLE);
            }else{
                tvTime.setVisibility(View.GONE);
            }

            // The tag is set last, so a click opens the article of the bean bound most recently.
            itemView.setTag(bean.getArticleId());
        }
    }

    /**
     * Large-picture row with a title, author, top tag, time, and praise and comment counts.
     */
    private class BigImageVideoHolder extends RecyclerView.ViewHolder{

        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvTop;
        private TextView tvAuthor;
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

        /**
         * Each field is filled only when present, so a recycled row keeps its earlier values for a
         * missing picture, title or author.
         */
        public void bindData(ContentBean bean){
            if(bean.getPicArr() != null && bean.getPicArr().length > 0){
                ImageUtils.INSTANCE.showImage(ivPhoto, bean.getPicArr()[0], true);
            }

            if(bean.getTitle() != null){
                tvTitle.setText(bean.getTitle());
            }

            if(bean.getAuthor() != null){
                tvAuthor.setText(bean.getAuthor());
            }

            if(bean.getIsTop() == 2){
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }

            // Unlike the other holders, this one never hides the time view; a null publishTime
            // leaves its previous text in place.
            if(bean.getPublishTime() != null){
                tvTime.setText(bean.getPublishTimeDesc());
            }

            // A praise count of 0 clears the text, as on a new row.
            if(bean.getPraiseNum() != 0){
                tvPraise.setText(String.valueOf(bean.getPraiseNum()));
            }else{
                tvPraise.setText("");
            }

            // The comment count is checked against null, so it is a boxed value. A null count
            // keeps the previous text, while 0 is shown as "0".
            if(bean.getCommentNum() != null){
                tvComment.setText(String.valueOf(bean.getCommentNum()));
            }

            itemView.setTag(bean.getArticleId());
        }
    }

}
