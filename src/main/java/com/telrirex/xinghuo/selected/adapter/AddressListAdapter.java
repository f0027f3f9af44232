/*
 * Shows delivery addresses in a RecyclerView and deletes an address when its row is tapped.
 * onCreateViewHolder attaches a click listener. The listener reads the row position that bindData
 * stored in the view tag and passes that list entry to deleteAddress. deleteAddress calls the
 * MallApi delete endpoint on an IO thread and handles the reply on the main thread. Only a zero
 * result code removes the entry from mDataList and redraws the list. Binding, clicks, deletion and
 * getData all share mDataList.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.MallApi;
import com.telrirex.xinghuo.model.AddressBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.GuessNewsBean;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter over AddressBean rows, inflated from item_goods_list; tapping a row deletes that address.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.GoodsHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<AddressBean> mDataList = new ArrayList<>();

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it must call a
     * notify method before the rows update.
     */
    public List<AddressBean> getData() {
        return mDataList;
    }

    public AddressListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        GoodsHolder holder = new GoodsHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the adapter position stored by bindData at the last bind, so it
                // indexes mDataList directly.
                int position = (Integer) v.getTag();
                deleteAddress(mDataList.get(position));
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        holder.bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {

        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * A null or empty list is ignored and the current rows stay, so this method cannot clear the
     * display.
     */
    public void setDataList(List<AddressBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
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

        public void bindData(AddressBean bean, int position) {
            itemView.setTag(position);
            // Person and phone are joined by two spaces, so "A" and "123" show as "A  123". The
            // address parts below are joined with no separator.
            tv_name.setText(bean.contactPerson + "  " + bean.contactPhone);
            tv_price.setText(bean.provinceName + bean.cityName + bean.areaName + bean.address);
        }
    }

    @SuppressLint("CheckResult")
    private void deleteAddress(final AddressBean bean) {
        // The server's result code decides whether the entry is removed. A request that fails
        // outright shows the generic request_failed text instead of a server message. The returned
        // Disposable is not kept, which the CheckResult suppression allows.
        RetrofitManager.getRetrofit().create(MallApi.class).deleteAddress(bean.deliveryAddressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<GuessNewsBean>>() {
                    @Override
                    public void accept(CommonResponse<GuessNewsBean> commonResponse) throws Exception {
                        ToastUtils.INSTANCE.showToast(commonResponse.getMessage());
                        if (commonResponse.getCode() == 0) {
                            // Removes the entry by object rather than by index, so it still finds
                            // the entry if positions have shifted since the click.
                            mDataList.remove(bean);
                            notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

}
