/*
 * Invite-friends screen: three fragments are paged by a ViewPager with a bound tab strip, and the
 * launching Intent chooses which tab opens first. The activity also receives the QQ share result
 * through onActivityResult and hands it to the Tencent SDK, which reports the outcome back through
 * the three listener methods as a toast.
 */
package com.telrirex.xinghuo.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.selected.adapter.BasePagerAdapter;
import com.telrirex.xinghuo.selected.fragment.AwakeFriendListFragment;
import com.telrirex.xinghuo.selected.fragment.FriendListFragment;
import com.telrirex.xinghuo.selected.fragment.InviteFriendsFragment;
import com.telrirex.xinghuo.util.Constants;
import com.telrirex.xinghuo.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Arrays;
import java.util.List;

/**
 * Invite friends, my friends (apprentices) and waking friends up, in three tabs; KEY_TYPE picks the
 * tab shown first. It is also the listener of the QQ share started from the invite tab.
 */
public class InviteFriendsActivity extends BaseActivity implements IUiListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle(R.string.mine_invite_friends);
        showBackIcon();
        List<Fragment> fragmentList = Arrays.<Fragment>asList(new InviteFriendsFragment(), new FriendListFragment(), new AwakeFriendListFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Titles follow the same order as fragmentList, so the two lists must be changed together.
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, Arrays.asList("邀请好友", "我的好友", "唤醒好友")));
        // The limit equals the page count, so all three fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        ((TabLayout) findViewById(R.id.tab_selected_fragment)).setupWithViewPager(viewPager);
        // Chosen after the adapter and tabs are in place. 0 is the invite tab (also the default
        // when the extra is missing), 1 the friend list, 2 the wake-up list; ViewPager clamps an
        // out-of-range value, so 5 opens the last tab and -1 the first.
        viewPager.setCurrentItem(getIntent().getIntExtra(Constants.KEY_TYPE, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK reads the share result from this call and invokes onComplete, onError or
        // onCancel on this activity; without it none of the three toasts would appear.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        // Only a toast is shown for each outcome; no state changes on this screen.
        ToastUtils.INSTANCE.showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.INSTANCE.showToast("分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.INSTANCE.showToast("取消分享");
    }
}
