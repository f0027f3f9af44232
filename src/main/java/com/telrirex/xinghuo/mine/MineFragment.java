/*
 * Builds the user header, wires every entry row to one click handler, and keeps the header in step
 * with the login state. refreshHeader is the single refresh path: onResume, being shown after
 * hiding, and both login events call it, and it either fills placeholders or fires the profile and
 * wallet requests. It also rebuilds the child TaskFragment when the user has logged in since the
 * task list was made, which mTasksLoggedIn tracks. EventBus registration lasts from onCreateView
 * to onDestroyView, so events only arrive while the header views exist.
 */
package com.telrirex.xinghuo.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.BaseFragment;
import com.telrirex.xinghuo.event.LoginEvent;
import com.telrirex.xinghuo.event.LoginoutEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ProfileBean;
import com.telrirex.xinghuo.model.WalletBean;
import com.telrirex.xinghuo.setting.MySettingActivity;
import com.telrirex.xinghuo.task.TaskFragment;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mine tab: the user's header (avatar, nickname, coins, cash), the entries to the user's screens and
 * the sign-in and task list (TaskFragment) below them.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Every id here gets this fragment as its click listener, so each must exist in fragment_mine
     * or setOnClickListener hits a null view. An id added here also needs a case in onClick,
     * because the switch has no default and the tap would do nothing.
     */
    private static final int[] ENTRIES = {R.id.tv_wallet, R.id.tv_withdraw, R.id.tv_invite_friends, R.id.tv_invite_code,
            R.id.tv_income_rank, R.id.tv_message, R.id.tv_my_comment, R.id.tv_my_favorite, R.id.tv_mall,
            R.id.tv_prize_draw, R.id.tv_address, R.id.tv_news_guess, R.id.tv_setting};

    private ImageView ivAvatar;
    private TextView tvNickname, tvCoin, tvMoney;
    /**
     * Login state at the moment the current TaskFragment was made.
     */
    private boolean mTasksLoggedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvCoin = view.findViewById(R.id.tv_coin);
        tvMoney = view.findViewById(R.id.tv_money);
        view.findViewById(R.id.ll_header).setOnClickListener(this);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        // On a restore the child manager brings back the previous TaskFragment, so none is added
        // here. mTasksLoggedIn then starts false, so onResume rebuilds the list if the user is
        // logged in.
        if (savedInstanceState == null) {
            showTasks();
        }
        // Registered after the view fields are set, because the event handlers call refreshHeader,
        // which writes to them.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to this screen, so coin and cash figures changed elsewhere
        // show up.
        refreshHeader();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again after hide gets no onResume, so the header is refreshed here
        // instead.
        if (!hidden) {
            refreshHeader();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view, so no event reaches refreshHeader while the view fields
        // point at a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refreshHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginoutEvent(LoginoutEvent event) {
        refreshHeader();
    }

    /** The task list signs in when it is made, so it is made again once the user has logged in. */
    private void showTasks() {
        mTasksLoggedIn = UserManager.isLogined();
        // replace keeps one TaskFragment in the container at a time; the commit is applied later,
        // not at once.
        getChildFragmentManager().beginTransaction().replace(R.id.task_container, new TaskFragment()).commit();
    }

    private void refreshHeader() {
        // Rebuilds only on a change from a logged-out build to logged in. The flag is set only in
        // showTasks, so a logout alone leaves the current task list in place.
        if (UserManager.isLogined() && !mTasksLoggedIn) {
            showTasks();
        }
        // Logged out: placeholder avatar, login prompt, 0 coins and 0.00 cash, and return so
        // neither request goes out.
        if (!UserManager.isLogined()) {
            ivAvatar.setImageResource(R.drawable.nav_me_off);
            tvNickname.setText(R.string.mine_login_now);
            tvCoin.setText("0");
            tvMoney.setText("0.00");
            return;
        }
        // Two independent requests; each fills its own views whenever it returns, in no fixed
        // order.
        getProfile();
        getWalletDetail();
    }

    @SuppressLint("CheckResult")
    private void getProfile() {
        RetrofitManager.getRetrofit().create(AccountApi.class).getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ProfileBean>>() {
                    @Override
                    public void accept(CommonResponse<ProfileBean> response) throws Exception {
                        // getView() is checked because the reply can arrive after the view is
                        // destroyed; no code check here, only a non-null data.
                        if (response != null && response.getData() != null && getView() != null) {
                            ProfileBean profile = response.getData();
                            // An empty portrait leaves the current image, such as the logged-out
                            // placeholder, in place.
                            if (!TextUtils.isEmpty(profile.portrait)) {
                                ImageUtils.INSTANCE.showImage(ivAvatar, profile.portrait, true);
                            }
                            tvNickname.setText(TextUtils.isEmpty(profile.nickname) ? getString(R.string.mine_no_nickname) : profile.nickname);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed; the header keeps whatever it showed before.
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getWalletDetail() {
        RetrofitManager.getRetrofit().create(AccountApi.class).queryWalletDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletBean> response) throws Exception {
                        // Unlike the profile reply, this one also requires code 0 before writing.
                        if (response != null && response.getCode() == 0 && response.getData() != null && getView() != null) {
                            tvCoin.setText(String.valueOf(response.getData().getCoin()));
                            // Money is divided by 100 and shown with two decimals: 12345 becomes
                            // 123.45 and 5 becomes 0.05.
                            tvMoney.setText(new DecimalFormat("0.00").format(response.getData().getMoney() / 100.0));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed; coins and cash keep their previous text.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header checks login here; a logged-out tap opens the login screen instead
            // of the profile.
            case R.id.ll_header:
                if (UserManager.isLogined()) {
                    JumpUtils.jumpToMyProfileActivity(getActivity());
                } else {
                    JumpUtils.jumpToLoginActivity(getActivity());
                }
                break;
            case R.id.tv_wallet:
                JumpUtils.jumpToMyWalletActivity(getActivity());
                break;
            case R.id.tv_withdraw:
                JumpUtils.jumpToWithdrawActivity(getActivity());
                break;
            case R.id.tv_invite_friends:
                JumpUtils.jumpToInviteFriendsActivity(getActivity());
                break;
            case R.id.tv_invite_code:
                JumpUtils.jumpToInputInviteCodeActivity(getActivity());
                break;
            case R.id.tv_income_rank:
                JumpUtils.jumpToIncomeRankActivity(getActivity());
                break;
            case R.id.tv_message:
                JumpUtils.jumpToMessageCenterActivity(getActivity());
                break;
            case R.id.tv_my_comment:
                JumpUtils.jumpToMyCommentActivity(getActivity());
                break;
            case R.id.tv_my_favorite:
                JumpUtils.jumpToMyFavoriteActivity(getActivity());
                break;
            case R.id.tv_mall:
                JumpUtils.jumpToMallMainActivity(getActivity());
                break;
            case R.id.tv_prize_draw:
                JumpUtils.jumpToChangeWinsGrandPrizeActivity(getActivity());
                break;
            case R.id.tv_address:
                JumpUtils.jumpToAddressListActivity(getActivity());
                break;
            case R.id.tv_news_guess:
                JumpUtils.jumpToNewsGuessActivity(getActivity());
                break;
            case R.id.tv_setting:
                // Opened with a direct Intent, the one entry not routed through JumpUtils.
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
        }
    }
}
