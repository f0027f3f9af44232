/*
 * Base activity that hides the window title, switches the status bar to light mode once a layout
 * is set, and logs each lifecycle callback. It also routes titles and a back button into the
 * layout's own navigation bar, forces default resource configuration, and drops saved fragment
 * state so fragments start fresh after recreation.
 */
package com.telrirex.xinghuo.app

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.widget.TextView

import com.telrirex.xinghuo.R
import com.telrirex.xinghuo.util.LogUtils

open class BaseActivity : AppCompatActivity() {

    /**
     * Backs isDestroyed below API 17, where the framework method is missing; it becomes true only
     * in onDestroy.
     */
    private var destroyed: Boolean = false

    private var TAG: String = "BaseActivity"

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.debug(TAG, "onCreate")
        // The no-title feature must be requested before any content is set, so subclasses call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Restyles the status bar after every layout set by resource id; the View-based setContentView
     * overloads are not hooked.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // 更改状态栏背景
        setStatusBar()
    }

    /**
     * Light mode is tried in order: MIUI, then Flyme, then the stock API on 6.0+. The first
     * success stops the chain and applies compat. A device that is neither MIUI nor Flyme and runs
     * below 6.0 is left unchanged.
     */
    fun setStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        // 依次尝试 MIUI、Flyme 和 android 6.0+ 的浅色状态栏
        if (StatusBarChangeColorUtil.MIUISetStatusBarLightMode(window, true)) {
            StatusBarChangeColorUtil.compat(this)
        } else if (StatusBarChangeColorUtil.FlymeSetStatusBarLightMode(window, true)) {
            StatusBarChangeColorUtil.compat(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarChangeColorUtil.android6_SetStatusBarLightMode(window)
            StatusBarChangeColorUtil.compat(this)
        }
    }

    @CallSuper
    protected override fun onStart() {
        super.onStart()
        LogUtils.debug(TAG, "onStart")
    }

    @CallSuper
    protected override fun onResume() {
        super.onResume()
        LogUtils.debug(TAG, "onResume")
    }

    @CallSuper
    protected override fun onPause() {
        super.onPause()
        LogUtils.debug(TAG, "onPause")
    }

    @CallSuper
    protected override fun onStop() {
        super.onStop()
        LogUtils.debug(TAG, "onStop")
    }

    @CallSuper
    protected override fun onDestroy() {
        super.onDestroy()
        this.destroyed = true
        LogUtils.debug(TAG, "onDestroy")
    }

    @CallSuper
    protected override fun onSaveInstanceState(outState: Bundle?) {
        // The key is removed after super fills the bundle, so a recreated activity restores no
        // fragments and must build them again.
        super.onSaveInstanceState(outState)
        // 不保存 Fragment 的状态
        outState?.remove("android:fragments")
    }

    /**
     * Needs a view with id nav_btn_left in the current layout; that button then acts like the
     * system back key.
     */
    open fun showBackIcon() {
        val backIcon = findViewById<View>(R.id.nav_btn_left)
        backIcon.visibility = View.VISIBLE
        backIcon.setOnClickListener { onBackPressed() }
    }

    /**
     * Writes to the layout's nav_title when it exists, otherwise falls back to the window title;
     * the Int overload does the same.
     */
    override fun setTitle(title: CharSequence?) {
        var textView = findViewById<TextView>(R.id.nav_title)
        if (textView != null)
            textView.text = title
        else {
            super.setTitle(title)
        }
    }

    override fun setTitle(titleId: Int) {
        var textView = findViewById<TextView>(R.id.nav_title)
        if (textView != null)
            textView.setText(titleId)
        else {
            super.setTitle(titleId)
        }

    }

    override fun isDestroyed(): Boolean {
        return if (Build.VERSION.SDK_INT >= 17) super.isDestroyed() else destroyed
    }

    /**
     * Every call resets the shared Resources to a default Configuration, so user settings such as
     * font scale have no effect.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return super.getResources()
    }


}
