/*
 * Shows a home screen made of a top bar (search title, avatar, red-paper icon) over a ViewPager of
 * channel pages. onCreateView wires the bar's clicks, then starts two asynchronous requests: one
 * for the category list (requested with "1") that builds the pager adapter, and one for the user
 * profile that loads the avatar. The profile is fetched again on every onResume. While registered
 * with EventBus, a ClickHomeAgainEvent asks the currently shown channel page to refresh itself.
 * The views, adapter and indicator are shared state that the request callbacks fill in later.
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
import com.telrirex.xinghuo.home.adapter.HomeChannelPagerAdapter
import com.telrirex.xinghuo.login.LoginBean
import com.telrirex.xinghuo.login.UserManager
import com.telrirex.xinghuo.selected.fragment.BeautifulSceneryFragment
import com.telrirex.xinghuo.selected.fragment.HomeRecommendNewsFragment
import com.telrirex.xinghuo.selected.fragment.NewsFragment
import com.telrirex.xinghuo.util.ImageUtils
import com.telrirex.xinghuo.util.JumpUtils
import com.telrirex.xinghuo.util.RetrofitManager
import com.telrirex.xinghuo.widget.HomeSimpleViewpagerIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {

    private lateinit var contentView: View
    private lateinit var ivAvatar: ImageView
    private var loginBean: LoginBean? = null
    private var navTitle: TextView? = null
    private var mIndicator: HomeSimpleViewpagerIndicator? = null
    private var mViewpager: ViewPager? = null
    private var mChannelPagerAdapter: HomeChannelPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.home_main_layout, container, false)
        navTitle = contentView.findViewById(R.id.nav_title)
        ivAvatar = contentView.findViewById(R.id.iv_avatar)
        navTitle?.visibility = View.VISIBLE
        navTitle?.setOnClickListener {
            JumpUtils.jumpToSearchActivity(activity)
        }
        // Login state is checked at click time, so a tap routes by the state at that moment, not
        // at view creation.
        ivAvatar.setOnClickListener {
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
        // Both requests only start here; their results land later on the main thread, after
        // contentView has been returned.
        getChannelList()
        getProfile()
        EventBus.getDefault().register(this)
        return contentView
    }

    /**
     * The Disposable returned by subscribe is not kept, hence the suppressed lint check.
     */
    @SuppressLint("CheckResult")
    private fun getChannelList() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callback may touch views.
        RetrofitManager.getRetrofit().create(ConfigApi::class.java)
            .getCategoryList("1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { channelBeanBaseListResponse ->
                if (channelBeanBaseListResponse.data != null) {
                    // The adapter uses childFragmentManager, so the channel pages are nested
                    // inside this fragment. The indicator is attached only after the pager has its
                    // adapter. If data is null, nothing is set and the pager stays empty; a failed
                    // request is only printed.
                    mChannelPagerAdapter = HomeChannelPagerAdapter(childFragmentManager, channelBeanBaseListResponse.data)
                    mViewpager?.adapter = mChannelPagerAdapter
                    mIndicator?.setViewPager(mViewpager)
                }
            }, Consumer { throwable ->
                throwable.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun getProfile() {
        // An empty or null portrait leaves whatever image the avatar already shows.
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
        // Re-fetching on each resume shows a portrait that changed while another screen was in
        // front.
        getProfile()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * MAIN mode delivers the event on the UI thread. Before the channel list arrives the adapter
     * is null, so the event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickHomeAgainEvent(event: ClickHomeAgainEvent) {
        val item = mChannelPagerAdapter?.currentFragment
        item?.apply {
            // The branches are separate because autoRefresh is resolved through each smart cast.
            if (this is NewsFragment) {
                autoRefresh()
            } else if (this is BeautifulSceneryFragment) {
                autoRefresh()
            } else if (this is HomeRecommendNewsFragment) {
                autoRefresh()
            }
        }
    }

}
