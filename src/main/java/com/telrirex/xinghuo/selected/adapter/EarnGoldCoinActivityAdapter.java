/*
 * Lists earning activities, each row showing a name and an image from an ActivityBean. Tapping a
 * row opens the activity's URL in a web view, with the user's session token appended. bindData
 * stores the row's adapter position in its tag, and the click listener set in onCreateViewHolder
 * reads that position back to look up the bean in the backing list.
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
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.ActivityBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EarnGoldCoinActivityAdapter extends RecyclerView.Adapter<EarnGoldCoinActivityAdapter.LongVideoHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ActivityBean> mDataList = new ArrayList<>();

    public EarnGoldCoinActivityAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ActivityBean> getData() {
        return mDataList;
    }

    @Override
    public LongVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row keeps the layout params
        // from its root element but is not added to the parent yet.
        View view = mLayoutInflater.inflate(R.layout.item_earn_gold_coin_activity, parent, false);
        LongVideoHolder holder = new LongVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set in bindData. For example, a url of "a/b" and
                // a session of "s" become "a/b?token=s", which is passed along with the bean's
                // name.
                int position = (int) holder.itemView.getTag();
                String url = mDataList.get(position).getUrl() + "?token=" + UserManager.getSession();
                JumpUtils.jumpToWebView(mContext, url, mDataList.get(position).getName());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LongVideoHolder holder, int position) {
        holder.bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    public void setDataList(List<ActivityBean> list) {
        // A null or empty list is ignored and the earlier items stay on screen, so this method
        // cannot clear the list.
        if (list == null || list.isEmpty()) {
            return;
        }
        mDataList = list;
        notifyDataSetChanged();
    }

    class LongVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;

        public LongVideoHolder(@NotNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        public void bindData(ActivityBean bean, int position) {
            // Name and image are set only when non-empty, so a reused row keeps the earlier values
            // otherwise.
            if (!TextUtils.isEmpty(bean.getName())) {
                tv_name.setText(bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getImage())) {
                ImageUtils.INSTANCE.showImage(iv_img,bean.getImage(),true);
            }
            // The adapter position at bind time, which the click listener uses as an index into
            // the backing list.
            itemView.setTag(position);

        }
    }
}
