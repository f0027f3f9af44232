/*
 * About screen: it inflates the layout, titles itself and enables the back icon. It shows the
 * build's version name with a "V" prefix (version 1.2.0 shows V1.2.0) and makes the feedback text
 * open the feedback screen through JumpUtils.
 */
package com.telrirex.xinghuo.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrirex.xinghuo.BuildConfig;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.util.JumpUtils;

/**
 * About us: the app's name and version, and the way to reach us (feedback).
 */
public class ContactMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which find nothing without the inflated
        // layout.
        setContentView(R.layout.activity_contact_me);
        setTitle(R.string.mine_about_us);
        showBackIcon();
        ((TextView) findViewById(R.id.tv_version)).setText("V" + BuildConfig.VERSION_NAME);
        findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer activity is passed as the context that starts the feedback screen.
                JumpUtils.jumpToFeedBackActivity(ContactMeActivity.this);
            }
        });
    }
}
