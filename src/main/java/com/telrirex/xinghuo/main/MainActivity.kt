/*
 * Hosts the app's four bottom tabs by hiding and showing one fragment per tab in a single
 * container and marking the matching tab view as selected. onCreate wires the tab views, shows the
 * home tab, registers for event bus messages, starts a version check and sends a start-up report.
 * A newer version leads through a dialog to a download with a progress bar, then an install. Login
 * and logout events close the activity.
 */
package com.telrirex.xinghuo.main

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.telrirex.xinghuo.R
import com.telrirex.xinghuo.api.AccountApi
import com.telrirex.xinghuo.api.ConfigApi
import com.telrirex.xinghuo.app.BaseActivity
import com.telrirex.xinghuo.app.BaseFragment
import com.telrirex.xinghuo.download.DownloadUtil
import com.telrirex.xinghuo.event.ClickHomeAgainEvent
import com.telrirex.xinghuo.event.LoginEvent
import com.telrirex.xinghuo.event.LoginoutEvent
import com.telrirex.xinghuo.home.FlashFragment
import com.telrirex.xinghuo.home.HomeFragment
import com.telrirex.xinghuo.home.SparkFragment
import com.telrirex.xinghuo.mine.MineFragment
import com.telrirex.xinghuo.model.VersionBean
import com.telrirex.xinghuo.util.RetrofitManager
import com.telrirex.xinghuo.util.SystemUtil
import com.telrirex.xinghuo.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), View.OnClickListener {
    private val TAG = "MainActivity"

    /**
     * One slot per TabItem, indexed by TabItem.index; the size of 4 must match the number of
     * TabItem constants.
     */
    private val mTabViews = arrayOfNulls<View>(4)
    //主页
    private var mCurrentTabItem = TabItem.HOME
    private var mContext: Context? = null
    var mActivity: Activity? = null
    /**
     * Tab whose fragment is shown now, null until the first showTab call; showTab uses it to skip
     * reselection and to find what to hide and deselect, while onClick keeps mCurrentTabItem only
     * to spot a repeated home click.
     */
    private var mCurTab: TabItem? = null
    private lateinit var mFragmentContainer: FrameLayout
    var progressDialog: ProgressDialog? = null
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private var exitTime: Long = 0
    private val appName by lazy { getString(R.string.app_name) }
    private var updateDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mContext = this
        mActivity = this

        //是否打开打印
        UMConfigure.setLogEnabled(true)
        //是否加密
        UMConfigure.setEncryptEnabled(true)
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL)
        MobclickAgent.setSessionContinueMillis(1000)
        // The layout must be set before these lookups, and initTabItems must run before showTab so
        // the home tab view can be marked selected.
        mFragmentContainer = findViewById(R.id.fragment_container)
        initTabItems()
        showTab(TabItem.HOME)
        // Paired with the unregister in onDestroy; without it the login and logout subscribers
        // below never fire.
        EventBus.getDefault().register(this)

        getUpdateInfo()

        //启动上报
        startUp()
    }

    fun showUpdateDialog(versionBean: VersionBean) {
        // Can be called from any thread; the dialog is not cancelable, so only its two buttons
        // close it.
        runOnUiThread {
            val builder = AlertDialog.Builder(mActivity)
            builder.setTitle("更新提示")
            if (!TextUtils.isEmpty(versionBean.description)) {
                builder.setMessage(versionBean.description)
            } else {
                builder.setMessage("最新版本有更多惊喜哦")
            }
            builder.setCancelable(false)
            builder.setPositiveButton("确定") { dialogInterface, i ->
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    initProgressDialog()
                    download(versionBean.downloadUrl)
                } else {
                    ToastUtils.showToast("SD卡不可用，请插入SD卡")
                }
            }
            builder.setNegativeButton("取消") { dialogInterface, i ->
            }
            builder.create().show()
        }
    }

    private fun getUpdateInfo() {
        // Fetched on the io thread and handled on the main thread. The dialog appears only for a
        // non-empty download URL and a server versionCode above the installed one: installed 5
        // with server 6 shows it, server 5 does not. Errors are only printed.
        updateDisposable = RetrofitManager.getRetrofit().create(ConfigApi::class.java)
            .getLastVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if (!TextUtils.isEmpty(t.data.downloadUrl) && DownloadUtil.getAppVersionCode(mContext) < t.data.versionCode) {
                    showUpdateDialog(t.data)
                }
            }, { e -> e.printStackTrace() })
    }

    private fun startUp() {
        // Device details are sent with platform "android" and an empty sixth argument; the
        // response is ignored.
        val imei = SystemUtil.getIMEI()
        val ipAddress = SystemUtil.getIPAddress()
        val systemModel = SystemUtil.getSystemModel()
        val mac = SystemUtil.MAC()
        val versionCode = SystemUtil.getVersionCode().toString()
        val id = SystemUtil.ID()
        RetrofitManager.getRetrofit().create(AccountApi::class.java)
            .startUp("android", imei, ipAddress, systemModel, mac, "", versionCode, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t -> }, { e -> e.printStackTrace() })
    }

    fun initProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog?.apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setTitle("正在下载")
            setMessage("请稍候...")
            progress = 0
            show()
        }
    }

    fun download(url: String) {
        // Callbacks that touch views are posted to the UI thread: success starts the install and
        // closes the progress dialog, and failure shows a network toast.
        DownloadUtil.get().download(url, "download", object : DownloadUtil.OnDownloadListener {

            override fun onDownloadSuccess() {
                runOnUiThread {
                    DownloadUtil.get().installAPK(mActivity)
                    progressDialog?.dismiss()
                }
            }

            override fun onDownloading(progress: Int) {
                progressDialog?.progress = progress
            }

            override fun onDownloadFailed() {
                runOnUiThread { ToastUtils.showToast("请检查网络设置") }
            }
        })
    }

    fun showTab(tabItem: TabItem) {
        if (mCurTab == tabItem) {
            return
        }

        // hide current tab
        val preTab = mCurTab
        mCurTab = tabItem
        // Fragments are found by a tag equal to TabItem.name, so each one is created once and
        // afterwards only hidden or shown, which keeps its state.
        val ft = supportFragmentManager.beginTransaction()
        val fm = supportFragmentManager
        if (null != preTab) {
            val pre = fm.findFragmentByTag(preTab.name)
            if (null != pre) {
                ft.hide(pre)
            }
        }

        // show
        val fragment = fm.findFragmentByTag(tabItem.name)
        if (null != fragment) {
            ft.show(fragment)
        } else {
            ft.add(R.id.fragment_container, createFragment(tabItem), tabItem.name)
        }
        // Allows the switch even after the activity state has been saved, though the change may
        // then be lost on restore.
        ft.commitAllowingStateLoss()
        if (preTab != null) {
            val pre = mTabViews[preTab.index]
            pre?.isSelected = false
        }
        val currentTabView = mTabViews[tabItem.index]
        currentTabView?.isSelected = true
    }

    private fun createFragment(tabItem: TabItem): BaseFragment {
        return when (tabItem) {
            TabItem.HOME -> HomeFragment()
            TabItem.NEWS_FLASH -> FlashFragment()
            TabItem.SPARK -> SparkFragment()
            TabItem.MINE -> MineFragment()
        }
    }

    private fun initTabItems() {
        // This order must match the TabItem indices and the iconIds and nameIds arrays, because
        // one loop index ties together each view, icon and label.
        mTabViews[0] = findViewById(R.id.tab_home)
        mTabViews[1] = findViewById<View>(R.id.tab_new_flash)
        mTabViews[2] = findViewById<View>(R.id.tab_spark)
        mTabViews[3] = findViewById<View>(R.id.tab_mine)
        val iconIds = intArrayOf(
            R.drawable.nav_home_selector,
            R.drawable.nav_new_flash_selector,
            R.drawable.nav_spark_selector,
            R.drawable.nav_me_selector
        )
        val nameIds = intArrayOf(R.string.nav_home, R.string.nav_new_flash, R.string.nav_spark, R.string.nav_me)
        for (i in mTabViews.indices) {
            val tabItem = mTabViews[i] ?: throw NullPointerException()
            tabItem.setOnClickListener(this)
            val iconView = tabItem.findViewById<ImageView>(R.id.tab_icon)
            iconView.setImageResource(iconIds[i])
            val nameView = tabItem.findViewById<TextView>(R.id.tab_name)
            nameView.setText(nameIds[i])
        }
        mCurrentTabItem = TabItem.HOME
    }

    override fun onClick(v: View?) {
        // Clicking home while home is already current posts ClickHomeAgainEvent, and showTab then
        // returns early because that tab is already shown.
        when (v!!.id) {
            R.id.tab_home -> {
                if (mCurrentTabItem == TabItem.HOME) {
                    EventBus.getDefault().post(ClickHomeAgainEvent())
                }
                mCurrentTabItem = TabItem.HOME
                showTab(TabItem.HOME)
            }
            R.id.tab_new_flash -> {
                mCurrentTabItem = TabItem.NEWS_FLASH
                showTab(TabItem.NEWS_FLASH)
            }
            R.id.tab_spark -> {
                mCurrentTabItem = TabItem.SPARK
                showTab(TabItem.SPARK)
            }
            R.id.tab_mine -> {
                mCurrentTabItem = TabItem.MINE
                showTab(TabItem.MINE)
            }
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

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a version check that is still running, so its callback cannot open a dialog on a
        // destroyed activity.
        updateDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed. A first press at 10000 ms with exitTime 0 shows the toast and stores
        // 10000. A press at 11500 ms falls within 2000 ms and finishes, while one at 12500 ms
        // shows the toast again.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                val toast = Toast.makeText(
                    applicationContext,
                    "再按一次退出$appName", Toast.LENGTH_SHORT
                )
                toast.show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    enum class TabItem(val index: Int) {
        HOME(0), //首页
        NEWS_FLASH(1),//全球快讯
        SPARK(2),//火花消息页面
        MINE(3)//个人中心页面
    }


    /**
     * Login and logout events both close this activity on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOutEvent(event: LoginoutEvent) {
        finish()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        finish()
    }
}
