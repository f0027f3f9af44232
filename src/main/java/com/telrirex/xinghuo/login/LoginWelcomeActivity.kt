/*
 * Shows a welcome screen whose single button opens LoginActivity and finishes this screen, so back
 * does not return here; Umeng analytics is notified when the screen resumes and pauses.
 */
package com.telrirex.xinghuo.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.telrirex.xinghuo.R
import com.telrirex.xinghuo.app.BaseActivity
import com.umeng.analytics.MobclickAgent

class LoginWelcomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_welcome_activity)
        findViewById<View>(R.id.btn).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
