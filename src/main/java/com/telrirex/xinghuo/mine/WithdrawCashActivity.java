/*
 * Shows a cash withdrawal screen. On creation it loads the withdrawal rules and the wallet
 * balance, shows an interstitial ad as a popup, and registers with the event bus. Each resume
 * fetches the user profile again, and the withdraw button needs that profile before it opens
 * anything. Tapping a payment row stores the method in mMethod and moves the check mark. Tapping
 * withdraw checks that rules and profile are loaded, then opens either a mobile-binding dialog or
 * the dialog for the chosen method, passing the profile and the amount of the rule selected in the
 * grid adapter.
 */
package com.telrirex.xinghuo.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.event.BindAliPaySuccessEvent;
import com.telrirex.xinghuo.event.BindMobilePhoneSuccessEvent;
import com.telrirex.xinghuo.event.BindWeChatSuccessEvent;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ProfileBean;
import com.telrirex.xinghuo.model.WalletBean;
import com.telrirex.xinghuo.model.WithdrawRuleBean;
import com.telrirex.xinghuo.model.WithdrawRuleResponseBean;
import com.telrirex.xinghuo.selected.adapter.WithdrawRuleListAdapter;
import com.telrirex.xinghuo.util.ADReportUtil;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.ui.AliPayWithdrawFragment;
import com.telrirex.xinghuo.video.ui.BindMobileFragment;
import com.telrirex.xinghuo.video.ui.WeChatWithdrawFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {
	private WithdrawRuleListAdapter mAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * onClick only ever sets ALIPAY or WECHAT, which are the two values the withdraw branch
	 * compares against.
	 */
	private String mMethod = "ALIPAY";
	/**
	 * Starts empty, so the withdraw guard ignores taps until rules arrive. A successful response
	 * then replaces the whole list, possibly with null, which is why onClick also checks for null.
	 */
	private List<WithdrawRuleBean> mRuleList = new ArrayList<>();
	private LinearLayout ll_we_chat, ll_ali_pay;
	private ImageView iv_ali_checked, iv_checked_we_chat;
	TextView tv_remaining_sum, tv_withdraw_rules, tv_withdraw_title;
	private TextView tv_withdraw_cash;
	private TextView tv_mall;
	/**
	 * Stays null until getProfile gets a code 0 response with data. While it is null, the withdraw
	 * button only triggers another fetch.
	 */
	private ProfileBean mProfileBean;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		setTitle(R.string.withdraw);
		showBackIcon();
		initViews();
		showAsPopup();
		// Paired with the unregister in onDestroy. The @Subscribe handlers receive bus events only
		// between these two calls.
		EventBus.getDefault().register(this);
	}

	private void initViews() {
		mRecyclerView = findViewById(R.id.recycler_view);
		tv_remaining_sum = findViewById(R.id.tv_remaining_sum);
		tv_withdraw_rules = findViewById(R.id.tv_withdraw_rules);
		tv_withdraw_title = findViewById(R.id.tv_withdraw_title);
		tv_withdraw_cash = findViewById(R.id.tv_withdraw_cash);
		tv_mall = findViewById(R.id.tv_mall);
		tv_mall.setOnClickListener(this);
		ll_we_chat = findViewById(R.id.ll_we_chat);
		ll_ali_pay = findViewById(R.id.ll_ali_pay);
		iv_ali_checked = findViewById(R.id.iv_ali_checked);
		iv_checked_we_chat = findViewById(R.id.iv_checked_we_chat);
		// Lays the rule cells out as a vertical grid three columns wide.
		GridLayoutManager manager = new GridLayoutManager(this, 3);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		mAdapter = new WithdrawRuleListAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
		tv_withdraw_cash.setOnClickListener(this);
		// Runs after the adapter and text views are assigned, because the response callbacks write
		// to them.
		fetchData();
		ll_we_chat.setOnClickListener(this);
		ll_ali_pay.setOnClickListener(this);
	}

	private void fetchData() {
		getRuleList();
		getWalletDetail();
	}

	//获取提现规则
	@SuppressLint("CheckResult")
	private void getRuleList() {
		RetrofitManager.getRetrofit().create(ConfigApi.class).getWithdrawRuleList()
				.subscribeOn(Schedulers.io())
				//请求运行在io线程
				.observeOn(AndroidSchedulers.mainThread())
				//得到数据运行在主线程
				.subscribe(new Consumer<CommonResponse<WithdrawRuleResponseBean>>() {
					@Override
					public void accept(CommonResponse<WithdrawRuleResponseBean> response) throws Exception {
						if (response != null && response.getData() != null) {
							// The rule and title text views reach the adapter before setDataList,
							// so they are already set when the new list is applied.
							mRuleList = response.getData().ruleList;
							mAdapter.setTvWithdrawRules(tv_withdraw_rules);
							mAdapter.setTvWithdrawTitle(tv_withdraw_title);
							mAdapter.setDataList(mRuleList);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						ToastUtils.INSTANCE.showToast(R.string.request_failed);
					}
				});
	}

	//获取钱包详情
	@SuppressLint("CheckResult")
	private void getWalletDetail() {
		RetrofitManager.getRetrofit().create(AccountApi.class).queryWalletDetail()
				.subscribeOn(Schedulers.io())//请求运行在io线程
				.observeOn(AndroidSchedulers.mainThread())//得到数据运行在主线程
				.subscribe(new Consumer<CommonResponse<WalletBean>>() {
					@Override
					public void accept(CommonResponse<WalletBean> response) throws Exception {
						if (response != null && response.getData() != null) {
							// The money value is divided by 100 to get yuan. For example, 1234
							// becomes "12.34", and 500 becomes "5.0", because String.valueOf of a
							// float keeps one decimal.
							float yuan = response.getData().getMoney() / 100.0F;
							tv_remaining_sum.setText(String.valueOf(yuan));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						ToastUtils.INSTANCE.showToast(R.string.request_failed);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume, so changes made while another screen was on top are picked up
		// before the next withdraw tap.
		getProfile();
	}

	@SuppressLint("CheckResult")
	private void getProfile() {
		RetrofitManager.getRetrofit().create(AccountApi.class)
				.getProfile()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CommonResponse<ProfileBean>>() {
					@Override
					public void accept(CommonResponse<ProfileBean> response) throws Exception {
						// Only code 0 with data replaces the profile. Otherwise the server message
						// is toasted and any earlier profile is kept.
						if (response != null && response.getCode() == 0 && response.getData() != null) {
							mProfileBean = response.getData();
						} else {
							if (response != null) {
								ToastUtils.INSTANCE.showToast(response.getMessage());
							}
						}
					}
				}, new Consumer<Throwable>() {
					// Network errors leave mProfileBean unchanged and show nothing.
					@Override
					public void accept(Throwable throwable) throws Exception {
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_mall:
				ToastUtils.INSTANCE.showToast(getResources().getString(R.string.str_function_is_not_open));
				break;
			case R.id.ll_we_chat:
				mMethod = "WECHAT";
				iv_ali_checked.setVisibility(View.GONE);
				iv_checked_we_chat.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_ali_pay:
				iv_ali_checked.setVisibility(View.VISIBLE);
				iv_checked_we_chat.setVisibility(View.GONE);
				mMethod = "ALIPAY";
				break;
			case R.id.tv_withdraw_cash:
				// With no rules loaded the tap does nothing and shows no message.
				if (mRuleList == null || mRuleList.size() == 0) {
					return;
				}
				// Starts a fetch and returns, so the user has to tap again once the profile has
				// arrived.
				if (mProfileBean == null) {
					getProfile();
					return;
				}
				// Any bindStatus other than 1 sends the user to mobile binding instead of
				// withdrawal.
				if (mProfileBean.bindStatus != 1) {
					BindMobileFragment.getInstance().show(getSupportFragmentManager(), "BindMobileFragment");
				} else {
					if ("ALIPAY".equals(mMethod)) {
						AliPayWithdrawFragment fragment = AliPayWithdrawFragment.getInstance();
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_item_content_bean", mProfileBean);
						// The amount comes from the rule at the adapter's selected position. The
						// WECHAT branch passes the same two keys and differs only in the dialog
						// class, how it is created, and its tag.
						bundle.putInt("key_withdraw_amount", mRuleList.get(mAdapter.getSelectorPosition()).getAmount());
						fragment.setArguments(bundle);
						fragment.show(getSupportFragmentManager(), "BindAliPayFragment");
					} else if ("WECHAT".equals(mMethod)) {
						WeChatWithdrawFragment fragment = new WeChatWithdrawFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_item_content_bean", mProfileBean);
						bundle.putInt("key_withdraw_amount", mRuleList.get(mAdapter.getSelectorPosition()).getAmount());
						fragment.setArguments(bundle);
						fragment.show(getSupportFragmentManager(), "WeChatWithdrawFragment");
					}
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops bus events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("CheckResult")
	private void applyWithdraw(String method, int ruleId) {
	}

	private InterstitialAD iad;
	private String posId;

	/**
	 * Returns the cached ad when its position ID equals getPosID, and otherwise closes and
	 * destroys the old ad and builds a new one. After the first call, getPosID returns this.posId,
	 * so the IDs always match and the same instance is reused.
	 */
	private InterstitialAD getIAD() {
		String posId = getPosID();
		// this.posId is non-null here because it is assigned whenever iad is created.
		if (iad != null && this.posId.equals(posId)) {
			return iad;
		}
		this.posId = posId;
		if (iad != null) {
			iad.closePopupWindow(); // 关闭弹窗
			iad.destroy();
			iad = null;
		}
		if (iad == null) {
			iad = new InterstitialAD(this, "YOUR_AD_APP_ID", posId);
		}
		return iad;
	}

	private void showAD() {
		getIAD().setADListener(new AbstractInterstitialADListener() {
			@Override
			public void onNoAD(AdError error) {
				Log.i(
						"AD_DEMO",
						String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
								error.getErrorCode(), error.getErrorMsg()));
			}

			@Override
			public void onADReceive() {
				Log.i("AD_DEMO", "onADReceive");
				iad.show();
			}
		});
		iad.loadAD();
	}

	private void showAsPopup() {
		// The listener is set before loadAD, so onADReceive is already in place to show the popup
		// when loading finishes. The callbacks use the iad field that getIAD has just filled.
		getIAD().setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(AdError error) {
				Log.i(
						"AD_DEMO",
						String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
								error.getErrorCode(), error.getErrorMsg()));
			}

			@Override
			public void onADClicked() {
				super.onADClicked();
				// Reports the click under the current position ID, which is the fallback ID until
				// another is set.
				ADReportUtil.adClick(getPosID());
			}

			@Override
			public void onADReceive() {
				iad.showAsPopupWindow();
			}
		});
		iad.loadAD();
	}

	private String getPosID() {
		// Falls back to the fixed ID while no position ID has been stored.
		return TextUtils.isEmpty(this.posId) ? "1080940886498353" : this.posId;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBindMobileSuccess(BindMobilePhoneSuccessEvent event) {
		// Reloads the profile so the next withdraw tap sees the new bindStatus and skips the
		// binding dialog.
		getProfile();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBindAliPaySuccess(BindAliPaySuccessEvent event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBindWeChatSuccess(BindWeChatSuccessEvent event) {
	}

}
