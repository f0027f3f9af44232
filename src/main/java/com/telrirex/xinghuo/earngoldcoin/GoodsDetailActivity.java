/*
 * The intent carries only an id and a name, which are shown at once as the title and name. The
 * rest is found by fetching page 1 of mall category 1 (up to 100 items) and scanning it for that
 * id. A miss fetches category 2 the same way, and a miss there ends the search, leaving only the
 * name shown. setData fills the image, name and prices from the matching item.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.MallApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.GoodsBean;
import com.telrirex.xinghuo.model.GoodsListResponseBean;
import com.telrirex.xinghuo.util.Constants;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

import org.jetbrains.annotations.Nullable;

/**
 * Goods detail. The list hands on only the goods id (a long) and name; the rest of the item is
 * looked up in the goods list of each mall category (1 and 2).
 */
public class GoodsDetailActivity extends BaseActivity {
    private long mGoodsId;
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_ori_price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        showBackIcon();
        // -1 when the intent carries no id.
        mGoodsId = getIntent().getLongExtra(Constants.KEY_ID, -1);
        String name = getIntent().getStringExtra(Constants.KEY_NAME);
        setTitle(name);
        iv_img = findViewById(R.id.iv_img);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_ori_price = findViewById(R.id.tv_ori_price);
        tv_name.setText(name);
        // Starts the lookup chain at the first category.
        getGoods(1);
    }

    @SuppressLint("CheckResult")
    private void getGoods(final int category) {
        // Only the first 100 goods of a category are searched, so an item beyond them is never
        // found.
        RetrofitManager.getRetrofit().create(MallApi.class).goodsList(category, 1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<GoodsListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<GoodsListResponseBean> commonResponse) throws Exception {
                        if (commonResponse != null && commonResponse.getData() != null && commonResponse.getData().list != null) {
                            for (GoodsBean bean : commonResponse.getData().list) {
                                // The item's id is compared as a number with the id taken from the
                                // intent.
                                if (bean.goodsId == mGoodsId) {
                                    setData(bean);
                                    // Ends the chain, so category 2 is not fetched once category 1
                                    // matched.
                                    return;
                                }
                            }
                        }
                        // Category 1 moves on to 2; after 2 the chain ends without another
                        // request.
                        if (category < 2) {
                            getGoods(category + 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request ends the chain too, so an error in category 1 means
                        // category 2 is never tried.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * price is in coins; oriPrice is the market price in cents.
     */
    private void setData(GoodsBean bean) {
        // An empty cover leaves whatever image the layout shows.
        if (!TextUtils.isEmpty(bean.cover)) {
            ImageUtils.INSTANCE.showImage(iv_img, bean.cover, true);
        }
        tv_name.setText(bean.name);
        tv_price.setText(String.format("%s金币", bean.price));
        if (bean.oriPrice != 0) {
            // Cents become yuan with two decimals: 12990 shows 129.90 and 5 shows 0.05. A zero
            // value leaves the text as the layout set it.
            tv_ori_price.setText(String.format("市场价：%s元", new DecimalFormat("0.00").format(bean.oriPrice / 100d)));
        }
    }
}
