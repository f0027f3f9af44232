/*
 * Builds a settings screen from several included rows that share one row layout with a name label,
 * a divider line and an optional extra text. onCreate fills each row's label, divider visibility
 * and tap action, and most actions hand navigation to JumpUtils. It also wires the bottom button
 * that either logs out or leads to login. onResume restyles that button from the current login
 * state each time the screen returns, so it reflects a login done elsewhere. onResume and onPause
 * also report the page to the analytics agent.
 */
package com.telrirex.xinghuo.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.event.LoginoutEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.setting.subpage.MyProfileActivity;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class MySettingActivity extends BaseActivity {

    private static String TAG = "MySettingActivity";

    /**
     * Same object as this; used where an anonymous listener needs a Context, such as the logout
     * toast.
     */
    private Context mContext;

    /**
     * Kept as a field because onResume changes its text and background after onCreate has wired
     * its click handler.
     */
    private TextView logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);



        setTitle("设置");
        showBackIcon();

        mContext = this;

        // Each row is found by id, and its children are then looked up inside that row; the rows
        // reuse the same child ids, so a search from the activity root would only ever reach the
        // first row.
        View profileItem = findViewById(R.id.profile);
        TextView profileName = profileItem.findViewById(R.id.name);
        View profileLine = profileItem.findViewById(R.id.line);
        profileName.setText("完善资料");

        profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MySettingActivity.this, MyProfileActivity.class);
                startActivity(intent);
            }
        });

        // The first row and the last row hide their divider, and the rows between them show it.
        profileLine.setVisibility(View.GONE);

        View cacheItem = findViewById(R.id.clear_cache);
        TextView cacheName = cacheItem.findViewById(R.id.name);
        View cacheLine = cacheItem.findViewById(R.id.line);
        cacheName.setText("清除缓存");
        cacheItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.INSTANCE.showToast("清除缓存成功");
            }
        });
        cacheLine.setVisibility(View.VISIBLE);

        View updateItem = findViewById(R.id.updates);
        TextView updateName = updateItem.findViewById(R.id.name);
        View updateLine = updateItem.findViewById(R.id.line);
        updateName.setText("检查更新");
        updateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.INSTANCE.showToast("已经是最新版啦");
            }
        });
        updateLine.setVisibility(View.VISIBLE);

        View privacyItem = findViewById(R.id.privacy_protocol);
        TextView privacyName = privacyItem.findViewById(R.id.name);
        View privacyLine = privacyItem.findViewById(R.id.line);
        // One string resource serves both as the row label and as the title passed to the
        // agreement page.
        privacyName.setText(getString(R.string.privacy_protocol));
        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToAgreement(MySettingActivity.this, "http://api.app.example/v1/page/protocal/user", getString(R.string.privacy_protocol));
            }
        });
        privacyLine.setVisibility(View.VISIBLE);

        View feedbackItem = findViewById(R.id.feedback);
        TextView feedbackName = feedbackItem.findViewById(R.id.name);
        View feedbackLine = feedbackItem.findViewById(R.id.line);
        feedbackName.setText("建议与反馈");
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToFeedBackActivity(MySettingActivity.this);
            }
        });
        feedbackLine.setVisibility(View.VISIBLE);

        View aboutItem = findViewById(R.id.about_us);
        TextView aboutName = aboutItem.findViewById(R.id.name);
        // Only this row uses the extra text view; it is made visible here to show the version name
        // that CommonUtils reads for this context.
        TextView versionName = aboutItem.findViewById(R.id.extra);
        View aboutLine = aboutItem.findViewById(R.id.line);

        versionName.setVisibility(View.VISIBLE);
        aboutName.setText("关于我们");
        versionName.setText(CommonUtils.getVersionName(mContext));
        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToService(MySettingActivity.this);
            }
        });
        aboutLine.setVisibility(View.GONE);

        logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared and onLogout runs before the login screen opens and
                // LoginoutEvent is posted, so listeners see a logged-out state. When not logged
                // in, the tap opens the login screen in place of this one.
                if (UserManager.isLogined()) {
                    UserManager.clearSession();
                    UserManager.onLogout();
                    Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
                    JumpUtils.jumpToLoginActivity(MySettingActivity.this);
                    finish();
                    EventBus.getDefault().post(new LoginoutEvent());
                } else {
                    JumpUtils.jumpToLoginActivity(MySettingActivity.this);
                }
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checked on every resume rather than once in onCreate, so coming back from the login
        // screen shows the matching label and drawable.
        if (UserManager.isLogined()) {
            logout.setText("退出登录");
            logout.setBackground(getResources().getDrawable(R.drawable.logout_text_btn_bg));
        } else {
            logout.setText("登录账号");
            logout.setBackground(getResources().getDrawable(R.drawable.login_text_btn_bg));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume report, so each visit is opened and closed with the analytics
        // agent.
        MobclickAgent.onPause(this);
    }
}
