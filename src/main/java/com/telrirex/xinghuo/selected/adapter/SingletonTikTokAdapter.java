/*
 * Shows ContentBean items as thumbnails taken from each bean's first picture. The list passed to
 * the constructor is read directly, and setDataList can swap in a new one and trigger a full
 * rebind. getData hands out that same list object, so edits made through it appear after the next
 * notify call.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.ImageUtils;

import java.util.List;

public class SingletonTikTokAdapter extends RecyclerView.Adapter<SingletonTikTokAdapter.VideoHolder> {

    private Activity context;
    private List<ContentBean> dataList;

    public SingletonTikTokAdapter(List<ContentBean> dataList, Activity context) {
        super();
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * 设置数据列表
     */
    public void setDataList(List<ContentBean> dataList) {
        // Null or empty input is ignored and the current list stays on screen.
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据列表
     */
    public List<ContentBean> getData() {
        return dataList;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final ContentBean bean = dataList.get(position);
        // A bean with no pictures leaves the holder's thumbnail as it was, which may be an image
        // from a recycled row.
        if (bean.getPicArr() != null && bean.getPicArr().length > 0) {
            // Asks for a square image a quarter of the window width on each side; a
            // 1080-pixel-wide window requests 270 by 270.
            String url = CommonUtils.getImageUrl(bean.getPicArr()[0], CommonUtils.getWindowWidth(context) / 4, CommonUtils.getWindowWidth(context) / 4);
            ImageUtils.INSTANCE.showImage(holder.thumb, url, true);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor may have stored null, so null and empty both give 0.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        return dataList.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;

        VideoHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
        }
    }

}
