/*
 * Inflates a rules layout, binds two text views and asks ChangeWinPrizeApi for the prize event's
 * info each time the view is created. On a response that carries data, it writes the start and end
 * times as a range and the open time below it. Otherwise the views keep their layout text, and a
 * failed request shows a toast.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ChangeWinPrizeApi;
import com.telrirex.xinghuo.app.BaseFragment;
import com.telrirex.xinghuo.model.ChangeWinPrizeBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;

public class RulesFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;

    private TextView tv_activity_time;
    private TextView tv_prize_time;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each call inflates a fresh layout and sends a new request, so recreating the view
        // fetches the info again.
        contentView = inflater.inflate(R.layout.fragment_rules, container, false);
        initViews(contentView);
        getChangeWinPrizeInfo();
        return contentView;
    }

    private void initViews(View contentView) {
        tv_activity_time = contentView.findViewById(R.id.tv_activity_time);
        tv_prize_time = contentView.findViewById(R.id.tv_prize_time);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    private void getChangeWinPrizeInfo() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        ChangeWinPrizeApi api = retrofit.create(ChangeWinPrizeApi.class);
        // The request runs on the io scheduler, and results are delivered on the main thread,
        // where the text views can be updated.
        api.getChangeWinPrizeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<ChangeWinPrizeBean>>() {
            @Override
            public void accept(CommonResponse<ChangeWinPrizeBean> commonResponse) throws Exception {
                // A null response or missing data returns early and leaves both text views as
                // inflated.
                if (commonResponse == null || commonResponse.getData() == null) return;
                // The start and end times are joined by " - "; for example, startTime A and
                // endTime B become "A - B".
                tv_activity_time.setText(String.format("%s - %s", commonResponse.getData().startTime,commonResponse.getData().endTime));
                tv_prize_time.setText(String.valueOf(commonResponse.getData().openTime));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(R.string.request_failed);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {


        }
    }
}
