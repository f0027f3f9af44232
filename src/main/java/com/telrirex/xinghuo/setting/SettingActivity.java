/*
 * A smaller settings screen with a message switch and a login/logout button. The switch keeps its
 * on/off state only in its view tag and swaps the background drawable to match, so the state is
 * stored nowhere and starts as off each time the screen is created. The button logs out and posts
 * a LoginoutEvent when a session exists, and otherwise opens login. onResume relabels the button
 * from the current login state.
 */
package com.telrirex.xinghuo.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.event.LoginoutEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.util.JumpUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    private static String TAG = "SettingActivity";

    private Context mContext;

    private TextView logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        setTitle("设置");
        showBackIcon();

        mContext = this;

        View messageSwitch = findViewById(R.id.iv_switch);
        // The tag starts as off, which matches the first branch of the click handler; any other
        // tag value counts as on, so the next tap turns it off.
        messageSwitch.setTag("off");
        messageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("off".equals(messageSwitch.getTag())) {
                    messageSwitch.setBackgroundResource(R.drawable.icon_message_on);
                    messageSwitch.setTag("on");
                } else {
                    messageSwitch.setBackgroundResource(R.drawable.icon_message_off);
                    messageSwitch.setTag("off");
                }
            }
        });

        logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared and onLogout runs before the event is posted, so
                // subscribers see a logged-out state. In the other branch this activity does not
                // finish itself.
                if (UserManager.isLogined()) {
                    UserManager.clearSession();
                    UserManager.onLogout();
                    Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
                    JumpUtils.jumpToLoginActivity(SettingActivity.this);
                    finish();
                    EventBus.getDefault().post(new LoginoutEvent());
                    finish();
                } else {
                    JumpUtils.jumpToLoginActivity(SettingActivity.this);
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (UserManager.isLogined()) {
            logout.setText("退出登录");
            // Both states use the same background drawable; only the label differs.
            logout.setBackground(getResources().getDrawable(R.drawable.loginout_text_btn_bg));
        } else {
            logout.setText("登录账号");
            logout.setBackground(getResources().getDrawable(R.drawable.loginout_text_btn_bg));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
