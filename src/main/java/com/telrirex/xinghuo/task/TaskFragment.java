/*
 * Shows the task screen: a strip of seven sign-in day cells above two vertical task lists, plus an
 * interstitial ad shown as a popup. onCreateView builds the views and adapters, then fetchData
 * fires the sign-in and task-list requests. Both run on Schedulers.io, and their results are
 * handled on the main thread. A sign-in result with code 0 triggers querySignIn, whose data feeds
 * initSignInLayout to build the strip; code 2 opens login and clears the session. The ad object is
 * cached in iad together with the posId it was built for, and getIAD must run before any code
 * reads iad.
 */
package com.telrirex.xinghuo.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.TaskApi;
import com.telrirex.xinghuo.app.BaseFragment;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.SignInBean;
import com.telrirex.xinghuo.model.TaskResponseBean;
import com.telrirex.xinghuo.selected.adapter.TaskListAdapter;
import com.telrirex.xinghuo.util.ADReportUtil;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two TaskListAdapter instances are filled from one task-list response: newHand goes to the upper
 * list and daily to the lower one.
 */
public class TaskFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RecyclerView dailyRecyclerView;
    private TaskListAdapter mAdapter;
    private TaskListAdapter mDailyAdapter;
    private View contentView;
    private LinearLayout mSignInContainer;
    /**
     * Kept from onCreateView because initSignInLayout runs later, inside a network callback, and
     * still needs an inflater for the day cells.
     */
    private LayoutInflater mInflater;
    private ImageView ivInviteFriends;
    /**
     * Created lazily by getIAD; the ad callbacks read this field when they fire, not when they are
     * attached.
     */
    private InterstitialAD iad;
    /**
     * Position ID the current iad was built with. It stays null until the first getIAD call, and
     * getPosID falls back to a default while it is empty.
     */
    private String posId;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        contentView = inflater.inflate(R.layout.fragment_task, container, false);
        mSignInContainer = contentView.findViewById(R.id.ll_container);
        TextView tvTitle = contentView.findViewById(R.id.nav_title);
        tvTitle.setText(R.string.task);
        // The invite button is looked up inline and not stored, so only its click handler keeps a
        // use for it; the ivInviteFriends field is never assigned.
        contentView.findViewById(R.id.iv_invite_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToInviteFriendsActivity(getActivity());
            }
        });
        recyclerView = contentView.findViewById(R.id.recyclerView);
        dailyRecyclerView = contentView.findViewById(R.id.daily_recyclerView);

        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        // Promises that adapter updates never change the RecyclerView's own size, so item changes
        // don't force a relayout of the view itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager dailyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dailyRecyclerView.setLayoutManager(dailyLayoutManager);
        dailyRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        dailyRecyclerView.setHasFixedSize(true);

        mAdapter = new TaskListAdapter(getActivity());
        mDailyAdapter = new TaskListAdapter(getActivity());

        recyclerView.setAdapter(mAdapter);
        dailyRecyclerView.setAdapter(mDailyAdapter);

        // With nested scrolling off, neither list joins a nested-scrolling parent's scroll, so a
        // drag moves the enclosing page rather than the list.
        recyclerView.setNestedScrollingEnabled(false);
        dailyRecyclerView.setNestedScrollingEnabled(false);

        // The adapters are attached before the requests start, so setDataList can update the lists
        // whenever a response arrives.
        fetchData();

        // Loading starts here, but the popup appears only once onADReceive fires.
        showAsPopup();
        return contentView;
    }

    /**
     * The two requests run at the same time and neither waits for the other, so the strip and the
     * lists can fill in either order.
     */
    private void fetchData() {
        signIn();
        getTaskList();
    }

    @SuppressLint("CheckResult")
    private void getTaskList() {
        // A null response or null data leaves both lists unchanged, and any error only shows the
        // request_failed toast.
        RetrofitManager.getRetrofit()
                .create(TaskApi.class)
                .getTaskList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<TaskResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<TaskResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            mAdapter.setDataList(response.getData().newHand);
                            mDailyAdapter.setDataList(response.getData().daily);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * Unlike the other two requests, this one has an empty error handler, and it ignores any code
     * other than 0 and 2.
     */
    @SuppressLint("CheckResult")
    private void signIn() {
        RetrofitManager.getRetrofit()
                .create(TaskApi.class)
                .signIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        // The strip is queried only after a code-0 sign-in, so for any other code
                        // mSignInContainer stays as inflated.
                        if (commonResponse.getCode() == 0){
                            ToastUtils.INSTANCE.showToast("签到成功");
                            querySignIn();
                        } else if (commonResponse.getCode() == 2){
                            JumpUtils.jumpToLoginActivity(getActivity());
                            UserManager.clearSession();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Reached only from a code-0 sign-in. Null data leaves the strip alone, and an error shows the
     * request_failed toast.
     */
    @SuppressLint("CheckResult")
    private void querySignIn() {
        RetrofitManager.getRetrofit()
                .create(TaskApi.class)
                .querySignIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<SignInBean>>() {
                    @Override
                    public void accept(CommonResponse<SignInBean> commonResponse) throws Exception {
                        if (commonResponse != null && commonResponse.getData() != null){
                            initSignInLayout(commonResponse.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * Reuses iad only when it exists and was built for the current position ID; otherwise it
     * closes and destroys the old ad and builds a new one. Example: on the first call posId is
     * null, so getPosID returns the default; iad is null, so the && stops before posId.equals
     * runs. posId then takes the default and a new ad is built. On the next call getPosID returns
     * that same posId, the check passes, and the cached ad comes back.
     */
    private InterstitialAD getIAD() {
        String posID = getPosID();
        if (iad != null && posId.equals(posID)) {
            return iad;
        }
        posId = posID;
        if (iad != null) {
            // The old popup is closed before destroy so a shown ad does not stay on screen tied to
            // a destroyed object.
            iad.closePopupWindow();
            iad.destroy();
            iad = null;
        }
        // iad is null at this point on every path, because the block above clears it.
        if (iad == null) {
            iad = new InterstitialAD(getActivity(), "YOUR_GDT_APP_ID", posID);
        }
        return iad;
    }

    /**
     * Uses the same load flow as showAsPopup, but shows the ad with show() instead of
     * showAsPopupWindow() and does not report clicks. The listener goes on the object getIAD
     * returns, which is the same one loadAD is then called on through iad.
     */
    private void showAD() {
        getIAD().setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceive");
                // Reads the iad field when the ad arrives, so it shows whatever instance the field
                // holds at that moment.
                iad.show();
            }
        });
        iad.loadAD();
    }

    /**
     * Attaches the listener before loadAD, so a quick load still reaches onADReceive. A missing ad
     * is only logged, with its error code and message.
     */
    private void showAsPopup() {
        getIAD().setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                // Reports the click under the position ID from getPosID, which is the same ID the
                // ad was built with once getIAD has run.
                ADReportUtil.adClick(getPosID());
            }

            @Override
            public void onADReceive() {
                iad.showAsPopupWindow();
            }
        });
        iad.loadAD();
    }

    /**
     * An empty or null posId gives the default ID; any other value is returned unchanged.
     */
    private String getPosID() {
        return TextUtils.isEmpty(posId) ? "YOUR_GDT_POS_ID" : posId;
    }

    /**
     * Builds one cell for each day from 1 to 7. Days up to continueDay use the signed layout with
     * a "+" before the coin amount; the rest use the unsigned layout. With continueDay 3, days 1–3
     * show +18, +28, +38 and days 4–7 show 68, 78, 88, 168. Zero or less gives seven unsigned
     * cells; 7 or more gives seven signed ones. Cells replace whatever mSignInContainer held.
     */
    private void initSignInLayout(SignInBean signInBean) {
        int continueDay = signInBean.getContinueDay();
        // Clearing first keeps a repeated query from appending a second row of seven cells.
        mSignInContainer.removeAllViews();
        for (int i = 1; i < 8; i++) {
            if (i <= continueDay){
                // With a null parent, the layout params in the cell's XML root are not applied;
                // addView then gives the cell the container's default params.
                View view = mInflater.inflate(R.layout.fragment_task_sign_in_item,null);
                TextView tvCoinNum = view.findViewById(R.id.tv_gold_coin_num);
                TextView tvDay = view.findViewById(R.id.tv_day);
                // The cases cover exactly the values 1 to 7 that the loop produces, so the default
                // branch is never reached.
                switch (i){
                    case 1:
                        tvCoinNum.setText("+18");
                        break;
                    case 2:
                        tvCoinNum.setText("+28");
                        break;
                    case 3:
                        tvCoinNum.setText("+38");
                        break;
                    case 4:
                        tvCoinNum.setText("+68");
                        break;
                    case 5:
                        tvCoinNum.setText("+78");
                        break;
                    case 6:
                        tvCoinNum.setText("+88");
                        break;
                    case 7:
                        tvCoinNum.setText("+168");
                        break;
                    default:
                }
                // The day label is the number i followed by a fixed suffix, for example "3" for
                // the third cell plus the suffix.
                tvDay.setText(i+ "天");
                mSignInContainer.addView(view);
            } else {
                // Unsigned cells use a different layout and show the same amounts without the
                // leading "+".
                View view = mInflater.inflate(R.layout.fragment_task_un_sign_in_item,null);
                TextView tvCoinNum = view.findViewById(R.id.tv_gold_coin_num);
                TextView tvDay = view.findViewById(R.id.tv_day);
                switch (i){
                    case 1:
                        tvCoinNum.setText("18");
                        break;
                    case 2:
                        tvCoinNum.setText("28");
                        break;
                    case 3:
                        tvCoinNum.setText("38");
                        break;
                    case 4:
                        tvCoinNum.setText("68");
                        break;
                    case 5:
                        tvCoinNum.setText("78");
                        break;
                    case 6:
                        tvCoinNum.setText("88");
                        break;
                    case 7:
                        tvCoinNum.setText("168");
                        break;
                    default:
                }
                tvDay.setText(i + "天");
                mSignInContainer.addView(view);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering happens when the view is torn down, not in onDestroy, so each teardown of
        // the view ends any EventBus subscription this fragment holds.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
