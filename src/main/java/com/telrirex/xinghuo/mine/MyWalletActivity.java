/*
 * Shows the user's wallet screen. onCreate finds the views and sets their click handlers, fills a
 * two-page coin and change pager, then starts two network requests whose results fill the totals
 * and the avatar. Each request runs on the io scheduler and posts back with observeOn, so the
 * callbacks can touch views directly. Failures are ignored, and the layout's initial text and
 * image stay. fragmentList and titleList are filled by initTabs before the adapter is built from
 * them, and a posted task later resizes the tab views through reflection once the tabs exist.
 */
package com.telrirex.xinghuo.mine;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.UserInfoBean;
import com.telrirex.xinghuo.model.WalletBean;
import com.telrirex.xinghuo.selected.adapter.BasePagerAdapter;
import com.telrirex.xinghuo.selected.fragment.WalletCoinFragment;
import com.telrirex.xinghuo.selected.fragment.WalletMoneyFragment;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MyWalletActivity extends BaseActivity{

    private TabLayout tabLayout;
    private int mArticleId = 0;

    private CircleImageView ivAvatar;
    /**
     * Fragments and titles are kept in matching order: index 0 is the coin page and index 1 the
     * change page. The adapter reads both lists, so they must stay the same length.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private BasePagerAdapter adapter;
    private TextView tvMoneyTotal;
    private TextView tvCoinTotal;
    private TextView tvCoinTotalToday;
    private TextView tvIncomeList;
    private TextView tvExchangeRate;
    private TextView tv_withdraw_cash;
    private TextView tv_exchange;
    private TextView tv_earn_gold_coin;
    private TextView tv_novice_must_see;
    private ViewPager viewPager;
    private RelativeLayout llApprentice;
    /**
     * Title and body passed to the share dialog opened from the earn-coin button; both fields hold
     * the same string.
     */
    private String shareContent = "我在这里赚了好多零花钱了，也分享给你。运气好的话，注册就有188注册红包加88邀请红包哦！";
    private String shareTitle = "我在这里赚了好多零花钱了，也分享给你。运气好的话，注册就有188注册红包加88邀请红包哦！";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTitle(R.string.my_wallet);
        mArticleId = getIntent().getIntExtra("key_item_id",0);
        showBackIcon();
        // initView must run first, because initData and initTabs use tabLayout and viewPager,
        // which stay null until they are found there.
        initView();
        initData();
        fetchData();
    }

    private void initData(){
        initTabs();
        adapter = new BasePagerAdapter(getSupportFragmentManager(),fragmentList,titleList);
        viewPager.setAdapter(adapter);
        // With only two pages, this limit keeps both fragments alive once they are created, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(15);
    }

    private void initView(){
        tabLayout = findViewById(R.id.tab_selected_fragment);
        tvMoneyTotal = findViewById(R.id.tv_money_total);
        ivAvatar = findViewById(R.id.iv_avatar);
        tv_novice_must_see = findViewById(R.id.tv_novice_must_see);
        tv_withdraw_cash = findViewById(R.id.tv_withdraw_cash);
        tv_exchange = findViewById(R.id.tv_exchange);
        tv_earn_gold_coin = findViewById(R.id.tv_earn_gold_coin);
        tvCoinTotal = findViewById(R.id.tv_coin_total);
        tvIncomeList = findViewById(R.id.tv_income_list);
        tvCoinTotalToday = findViewById(R.id.tv_coin_total_today);
        tvExchangeRate = findViewById(R.id.tv_exchange_rate);
        llApprentice = findViewById(R.id.ll_my_apprentice);
        llApprentice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToInviteFriendsActivity(MyWalletActivity.this,1);
            }
        });

        viewPager = findViewById(R.id.view_pager);
        // Linked before any adapter is set; the TabLayout builds its tabs from the adapter's
        // titles when initData attaches the adapter.
        tabLayout.setupWithViewPager(viewPager);

        tvIncomeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToIncomeRankActivity(MyWalletActivity.this);
            }
        });

        tv_withdraw_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToWithdrawCashActivity(MyWalletActivity.this);
            }
        });

        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToExchangeMoneyActivity(MyWalletActivity.this);
            }
        });

        tv_earn_gold_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, with the title and body taken from the
                // share fields.
                ShareDialogFragment fragment = ShareDialogFragment.newInstance();
                fragment.setShareTitle(shareTitle);
                fragment.setShareText(shareContent);
                fragment.setShareQQType(1);
                fragment.show(getSupportFragmentManager(),"share");
            }
        });

        tv_novice_must_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToAgreement(MyWalletActivity.this,"http://api.wallet.example/v1/page/zhuanqianzhinan","新人须知");
            }
        });
    }

    private void fetchData(){
        getWalletDetail();
        getUserInfo();
    }

    private void initTabs(){
        fragmentList.add(new WalletCoinFragment());
        fragmentList.add(new WalletMoneyFragment());
        titleList.add("金币");
        titleList.add("零钱");
        // Posted so that setIndicator runs after onCreate returns. At this point the adapter is
        // not yet set, so the tab strip has no children to resize.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout,35,35);
            }
        });
    }

    /**
     * 利用反射设置tab宽度，修改指示器宽度
     * @param tabs
     * @param leftDip tab左右距离
     * @param rightDip tab左右距离
     */
    public void setIndicator (TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the private "slidingTabIndicator" field of the support TabLayout. This depends on that
            // internal field name.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics, and the int cast truncates the
        // result. For example, 35 dp at density 2.0 gives 70 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            // Padding is cleared so that the margins alone set the gap around each tab's content.
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes every tab take an equal share of the strip. The
            // left and right margins then pull each tab view in from both sides, narrowing it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 获取钱包统计信息
     */
    @SuppressLint("CheckResult")
    private void getWalletDetail(){

        RetrofitManager.getRetrofit()
                .create(AccountApi.class)
                .queryWalletDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletBean> response) throws Exception {
                        if(response!=null && response.getData()!=null){


                            WalletBean data = response.getData();
                            // The views are written only when data is present and the code is 0;
                            // any other response leaves them unchanged.
                            if(response.getCode()==0){
                                DecimalFormat df = new DecimalFormat("0.00");

                                // Money arrives in hundredths and is shown with two decimals
                                // followed by the unit text, so 12345 becomes "123.45".
                                tvMoneyTotal.setText(df.format(data.getMoney() / 100.0)+"零钱");
                                tvCoinTotal.setText(""+response.getData().getTotalCoin());
                                tvCoinTotalToday.setText(""+response.getData().getTodayCoin());
                                // The exchange rate is fixed text and is not taken from the
                                // response.
                                tvExchangeRate.setText("汇率：2000金币=1零钱");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped, so a failed request leaves the totals as laid out.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }



    /**
     * 获取账号信息
     */
    @SuppressLint("CheckResult")
    private void getUserInfo(){


        RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfoBean>>() {
                    @Override
                    public void accept(CommonResponse<UserInfoBean> response) throws Exception {
                        // The avatar is loaded from the portrait URL only when the code is 0;
                        // otherwise the layout's image stays.
                        if(response!=null && response.getCode()==0){

                            ImageUtils.INSTANCE.showImage(ivAvatar,response.getData().getPortrait(),true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause to track the analytics session of this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
