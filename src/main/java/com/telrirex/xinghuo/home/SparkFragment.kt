/*
 * Shows a second home-style screen with the same top bar as HomeFragment but a different layout,
 * indicator and pager adapter. Its channel pages come from a category list requested with "3".
 * onCreateView wires clicks, starts the channel and profile requests and registers with EventBus.
 * onDestroy unregisters it, and onResume reloads the avatar. A ClickHomeAgainEvent refreshes the
 * visible page only when it is a NewsFragment or a BeautifulSceneryFragment.
 */
package com.telrirex.xinghuo.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telrirex.xinghuo.R
import com.telrirex.xinghuo.api.AccountApi
import com.telrirex.xinghuo.api.ConfigApi
import com.telrirex.xinghuo.app.BaseFragment
import com.telrirex.xinghuo.event.ClickHomeAgainEvent
import com.telrirex.xinghuo.home.adapter.SparkChannelPagerAdapter
import com.telrirex.xinghuo.login.LoginBean
import com.telrirex.xinghuo.login.UserManager
import com.telrirex.xinghuo.selected.fragment.BeautifulSceneryFragment
import com.telrirex.xinghuo.selected.fragment.NewsFragment
import com.telrirex.xinghuo.util.ImageUtils
import com.telrirex.xinghuo.util.JumpUtils
import com.telrirex.xinghuo.util.RetrofitManager
import com.telrirex.xinghuo.widget.SimpleViewpagerIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SparkFragment : BaseFragment() {

    private lateinit var contentView: View
    private lateinit var ivAvatar: ImageView
    private var loginBean: LoginBean? = null
    private var navTitle: TextView? = null
    private var mIndicator: SimpleViewpagerIndicator? = null
    private var mViewpager: ViewPager? = null
    private var mChannelPagerAdapter: SparkChannelPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching; the framework attaches what onCreateView
        // returns.
        contentView = inflater.inflate(R.layout.home_main_spark_layout, container, false)
        navTitle = contentView.findViewById(R.id.nav_title)
        ivAvatar = contentView.findViewById(R.id.iv_avatar)
        navTitle?.visibility = View.VISIBLE
        navTitle?.setOnClickListener {
            JumpUtils.jumpToSearchActivity(activity)
        }
        ivAvatar.setOnClickListener {
            // The destination is chosen when tapped: the profile screen if logged in, otherwise
            // the login screen.
            if (UserManager.isLogined()) {
                JumpUtils.jumpToMyProfileActivity(activity)
            } else {
                JumpUtils.jumpToLoginActivity(activity)
            }
        }
        contentView.findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            JumpUtils.jumpToRedPaperShowActivity(activity)
        }
        mIndicator = contentView.findViewById(R.id.indicator)
        mViewpager = contentView.findViewById(R.id.viewpager)
        // The requests run asynchronously, so the pager and avatar are filled in some time after
        // this method returns.
        getChannelList()
        getProfile()
        EventBus.getDefault().register(this)
        return contentView
    }

    @SuppressLint("CheckResult")
    private fun getChannelList() {
        // The response is observed on the main thread so the adapter and indicator can be set
        // directly in the callback.
        RetrofitManager.getRetrofit().create(ConfigApi::class.java)
            .getCategoryList("3")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { channelBeanBaseListResponse ->
                if (channelBeanBaseListResponse.data != null) {
                    // Pages are hosted by childFragmentManager. When data is null the pager is
                    // left without an adapter, and errors are only printed.
                    mChannelPagerAdapter = SparkChannelPagerAdapter(childFragmentManager, channelBeanBaseListResponse.data)
                    mViewpager?.adapter = mChannelPagerAdapter
                    mIndicator?.setViewPager(mViewpager)
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
    }

    /**
     * The Disposable is discarded, so the request is never cancelled when the fragment goes away.
     */
    @SuppressLint("CheckResult")
    private fun getProfile() {
        RetrofitManager.getRetrofit().create(AccountApi::class.java)
            .profile
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { profileBeanCommonResponse ->
                if (!TextUtils.isEmpty(profileBeanCommonResponse.data.portrait)) {
                    val url = profileBeanCommonResponse.data.portrait
                    ImageUtils.showImage(ivAvatar, url, true)
                }
            }, Consumer { throwable -> throwable.printStackTrace() })
    }

    override fun onResume() {
        super.onResume()
        // The profile is loaded again on each resume, so returning from login or the profile
        // screen updates the avatar.
        getProfile()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickHomeAgainEvent(event: ClickHomeAgainEvent) {
        // currentFragment is reached through a null-safe call, so before the channel list loads
        // the event is ignored. Any other page type is ignored too.
        val item = mChannelPagerAdapter?.currentFragment
        item?.apply {
            if (this is NewsFragment) {
                autoRefresh()
            } else if (this is BeautifulSceneryFragment) {
                autoRefresh()
            }
        }
    }

}
