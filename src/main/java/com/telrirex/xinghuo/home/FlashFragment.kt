/*
 * Home tab that builds a pager of channels from a server category list and keeps the header avatar
 * in step with the user's profile. onCreateView inflates the layout, wires the title, avatar and
 * right icon to other screens, starts both network loads and registers on the EventBus. The
 * profile is fetched again on every resume, so the avatar picks up changes made elsewhere. A
 * repeated tap on the home tab arrives as an event and is forwarded to the channel page that is
 * showing.
 */
package com.telrirex.xinghuo.home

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
import com.telrirex.xinghuo.home.adapter.FlashChannelPagerAdapter
import com.telrirex.xinghuo.login.LoginBean
import com.telrirex.xinghuo.login.UserManager
import com.telrirex.xinghuo.selected.fragment.BeautifulSceneryFragment
import com.telrirex.xinghuo.selected.fragment.NewsFragment
import com.telrirex.xinghuo.util.ImageUtils
import com.telrirex.xinghuo.util.JumpUtils
import com.telrirex.xinghuo.util.RetrofitManager
import com.telrirex.xinghuo.widget.SimpleViewpagerIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FlashFragment : BaseFragment() {

    private lateinit var contentView: View

    private var mViewpager: ViewPager? = null

    private var mIndicator: SimpleViewpagerIndicator? = null

    private var mChannelPagerAdapter: FlashChannelPagerAdapter? = null

    private var navTitle: TextView? = null

    private var loginBean: LoginBean? = null
    private lateinit var ivAvatar: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.home_main_flash_layout, container, false)

        navTitle = contentView.findViewById(R.id.nav_title)
        ivAvatar = contentView.findViewById(R.id.iv_avatar)
        navTitle?.visibility = View.VISIBLE
        navTitle?.setOnClickListener {
            JumpUtils.jumpToSearchActivity(activity)
        }
        ivAvatar.setOnClickListener {
            // Login state is checked at click time, so the same avatar opens the profile or the
            // login screen depending on that moment.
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

        // Both requests run on io threads and deliver on the main thread, because their callbacks
        // touch views. The pager stays empty until the channel list arrives.
        getChannelList()
        getProfile()
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return contentView
    }

    private fun getChannelList() {
        // When the response carries no data, the adapter is never created, so later home-tab
        // events find no page and do nothing. Errors are only printed.
        RetrofitManager.getRetrofit().create(ConfigApi::class.java)
                .getCategoryList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.data != null) {
                        // Built on childFragmentManager so the channel pages are nested in this
                        // fragment's lifecycle.
                        mChannelPagerAdapter = FlashChannelPagerAdapter(childFragmentManager, it.data)
                        mViewpager?.adapter = mChannelPagerAdapter
                        mIndicator?.setViewPager(mViewpager)
                    }
                }, {
                    it.printStackTrace()
                })
    }

    private fun getProfile() {
        RetrofitManager.getRetrofit().create(AccountApi::class.java)
                .getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a non-empty portrait replaces the avatar; an empty one leaves the
                    // current image in place.
                    if (!TextUtils.isEmpty(it.data.portrait)) {
                        val headUrl = it.data.portrait
                        ImageUtils.showImage(ivAvatar, headUrl, true)
                    }
                }, {
                    it.printStackTrace()
                })
    }

    override fun onResume() {
        super.onResume()
        // Together with the call in onCreateView, the first display sends two profile requests.
        getProfile()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it triggers page refreshes. Only NewsFragment and
     * BeautifulSceneryFragment pages react; any other page type or a missing adapter is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickHomeAgainEvent(event: ClickHomeAgainEvent) {
        var currentFragment = mChannelPagerAdapter?.getCurrentFragment()
        if (currentFragment != null) {
            when (currentFragment) {
                is NewsFragment -> {
                    currentFragment.autoRefresh()
                }
                is BeautifulSceneryFragment -> {
                    currentFragment.autoRefresh()
                }
            }
        }
    }

}
