/*
 * Builds the invite-friends page: a three-column grid of seven fixed reward labels, a wallet
 * amount, and six buttons that share the invite link through WeChat, a QR code dialog, QQ or SMS,
 * or open withdrawal. onCreateView registers WXShare, binds the buttons with initViews, attaches
 * the grid adapter, then runs initData, which starts the wallet request and fills the list before
 * the adapter receives it. onClick sends each button to its share or jump target by view id. The
 * wallet request runs on an IO thread and writes the amount into tvAmount on the main thread.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.mine.InviteFriendsActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.InviteFriendsMoneyBean;
import com.telrirex.xinghuo.model.WalletBean;
import com.telrirex.xinghuo.selected.adapter.InviteFriendsMoneyListAdapter;
import com.telrirex.xinghuo.sharemakemoney.WXShare;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.ui.QRCodeFragment;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy-loading fragment that is its own click listener for all six action buttons; fetchData is
 * left empty, so everything loads in onCreateView.
 */
public class InviteFriendsFragment extends LazyLoadFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Filled once by initData with one bean per moneyArray label and handed to the adapter. It is
     * never cleared, so a second initData call would append seven more entries.
     */
    private List<InviteFriendsMoneyBean> mDataList = new ArrayList<>();
    private InviteFriendsMoneyListAdapter mAdapter;

    /**
     * Click targets bound in initViews; onClick tells them apart by view id, not by these
     * references.
     */
    private TextView tvWeChat, tvFriendCircle, tvFaceToFace, tvQqShare, tvMessage, tvDeposit;
    private TextView tvAmount;
    private WXShare wxShare;

    /**
     * Host activity captured in onCreateView. The QQ branch casts it to InviteFriendsActivity, so
     * that button needs the fragment to be hosted in that activity.
     */
    private Context mContext;

    /**
     * Copied from ShareDialogFragment's constants when the fragment is constructed; both WeChat
     * branches and the QQ branch send these same three values.
     */
    private String shareUrl = ShareDialogFragment.SHARE_URL;
    private String shareTitle = ShareDialogFragment.SHARE_TITLE;
    private String shareText = ShareDialogFragment.SHARE_TEXT;

    /**
     * initData's loop reads indexes 0 to 6, so the array must hold at least seven labels; the grid
     * shows them in this order.
     */
    String[] moneyArray = {"2元", "1元", "1元", "1元", "1元", "2元", "2元"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_invite_friends, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        //微信注册
        wxShare = new WXShare(getActivity());
        // Registration happens before any button is bound, so wxShare is ready by the time a share
        // click can arrive.
        wxShare.register();

        // Views are bound before initData starts the wallet request whose success callback writes
        // into tvAmount.
        initViews(view);
        // With three columns, the seven reward entries fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new InviteFriendsMoneyListAdapter(getActivity());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        initData();
        // initData adds the seven beans synchronously, so the list is complete here; the wallet
        // result goes to tvAmount, not into this list.
        mAdapter.setDataList(mDataList);

        return view;
    }

    public void initViews(View view) {
        tvWeChat = view.findViewById(R.id.tv_we_chat);
        tvFriendCircle = view.findViewById(R.id.tv_friend_circle);
        tvFaceToFace = view.findViewById(R.id.tv_face_to_face);
        tvQqShare = view.findViewById(R.id.tv_qq_share);
        tvMessage = view.findViewById(R.id.tv_message);
        tvDeposit = view.findViewById(R.id.tv_deposit);
        tvAmount = view.findViewById(R.id.tv_amount);

        tvWeChat.setOnClickListener(this);
        tvFriendCircle.setOnClickListener(this);
        tvFaceToFace.setOnClickListener(this);
        tvQqShare.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvDeposit.setOnClickListener(this);

    }

    /**
     * Starts both wallet lookups, then builds one InviteFriendsMoneyBean per label without waiting
     * for either response.
     */
    public void initData() {
        getWalletCoinList();
        getWalletDetail();
        for (int i = 0; i < 7; i++) {
            InviteFriendsMoneyBean bean = new InviteFriendsMoneyBean();
            bean.money = moneyArray[i];
            mDataList.add(bean);
        }

    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_we_chat:
                // The two WeChat branches differ only in the first argument passed to shareUrl, 0
                // here and 1 for the friend-circle button.
                wxShare.shareUrl(0, mContext, shareUrl, shareTitle, shareText);
                break;
            case R.id.tv_friend_circle:
                wxShare.shareUrl(1, mContext, shareUrl, shareTitle, shareText);
                break;
            case R.id.tv_face_to_face:
                // A new QRCodeFragment dialog is created on every tap and shown under the tag
                // "share".
                QRCodeFragment qrCodeFragment = new QRCodeFragment();
                qrCodeFragment.show(getActivity().getSupportFragmentManager(), "share");
                break;
            case R.id.tv_qq_share:
                //QQ分享接口
                wxShare.shareToQQ((InviteFriendsActivity) mContext, shareTitle, shareText, shareUrl, (InviteFriendsActivity) mContext);
                break;
            case R.id.tv_message:
                //短信邀请
                Intent shortMessageIntent = new Intent(Intent.ACTION_VIEW);
                shortMessageIntent.putExtra("sms_body", ShareDialogFragment.MESSAGE_SHARE_TEXT);
                shortMessageIntent.setType("vnd.android-dir/mms-sms");
                startActivity(shortMessageIntent);
                break;
            case R.id.tv_deposit:
                JumpUtils.jumpToWithdrawCashActivity(getActivity());
                break;
        }

    }

    @Override
    public void fetchData() {

    }

    private void getWalletCoinList() {

    }


    /**
     * Fetches the wallet on an IO thread and observes it on the main thread, so the callback can
     * touch tvAmount directly. A null response or null data leaves the text as it was, and any
     * error shows the request_failed toast instead.
     */
    @SuppressLint("CheckResult")
    private void getWalletDetail() {
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .queryWalletDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            // getMoney is divided by 100 as a float, so 1234 is shown as "12.34"
                            // and 50 as "0.5".
                            float tempMoney = ((float) response.getData().getMoney()) / 100;
                            tvAmount.setText(String.valueOf(tempMoney));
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
