/*
 * Hosts the customer's main screen, a ViewPager of four fragments kept in step with a sliding tab
 * bar in both directions. Choosing a tab moves the pager, and swiping the pager moves the tab bar.
 * Each page selection, plus the first setup, runs checkRed, which asks the server about the stored
 * token and offers to open the invitation list when the returned flag is "1". The activity is
 * registered with EventBus between onCreate and onDestroy, and an EventMainBean posted on the bus
 * sends it back to the first page. Back must be pressed twice within one second to close it.
 */
package com.galvabex.fangzhengmaster.customer.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.widget.Toast

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jaeger.library.StatusBarUtil
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.YaoQingListActivity
import com.galvabex.fangzhengmaster.adapter.MyFragmentPagerAdapter
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.EventMainBean
import com.galvabex.fangzhengmaster.bean.RedPointBean
import com.galvabex.fangzhengmaster.customer.fragment.CustomerAFragment
import com.galvabex.fangzhengmaster.customer.fragment.CustomerBFragment
import com.galvabex.fangzhengmaster.customer.fragment.CustomerCFragment
import com.galvabex.fangzhengmaster.customer.fragment.CustomerDFragment
import com.galvabex.fangzhengmaster.entity.TabEntity
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.SingleSelectCallBack
import com.galvabex.fangzhengmaster.utils.showConfirmDialog
import com.galvabex.fangzhengmaster.utils.startMyActivityWithOneParam

import kotlinx.android.synthetic.main.cust_activity_my.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerMyActivity : AppCompatActivity() {

    /**
     * Time in milliseconds of the last Back press that showed the toast. It starts at 0, so the
     * first press always counts as more than one second ago.
     */
    private var exitTime:Long = 0

    /**
     * The order of this list sets the page index: aFragment is page 0 through dFragment on page 3.
     */
    private var fragmentList = mutableListOf<Fragment>()
    private val fragment_num = 4
    private val topViewTitles = listOf<String>("","","","")
    /**
     * These three lists are index-aligned with each other and with fragmentList. Entry i of the
     * title, selected icon and normal icon lists builds tab i, so all of them must have the same
     * size.
     */
    private val tabbarTitles = listOf<String>("首页","诊断","科普","我的")
    private val tabbarSelectImgs = listOf<Int>(R.mipmap.custa2,R.mipmap.custb2,R.mipmap.custc2,R.mipmap.custd2)
    private val tabbarImgs = listOf<Int>(R.mipmap.custa1,R.mipmap.custb1,R.mipmap.custc1,R.mipmap.custd1)

    private val mTabEntities = ArrayList<CustomTabEntity>()

    val aFragment = CustomerAFragment()
    val bFragment = CustomerBFragment()
    val cFragment = CustomerCFragment()
    val dFragment = CustomerDFragment()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without that call the bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this)
        setContentView(R.layout.cust_activity_my)

        val rootView = null
        StatusBarUtil.setTranslucentForImageViewInFragment(this,rootView)
        initFragmentList()

        setSlidingTabsAndViewPager()

        // Runs the first red-point check for page 0 once the tabs and pager are set up.
        setTabbarSelect(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    fun onEventMainThread(event: EventMainBean){
        // Moves both the tab bar and the pager to page 0. If the pager is already on page 0,
        // onPageSelected does not fire, so no red-point check follows.
        sliding_tabs.currentTab = 0

        slidingtabscurrentTab(0)

    }

    private fun initFragmentList(){
        fragmentList.add(aFragment)
        fragmentList.add(bFragment)
        fragmentList.add(cFragment)
        fragmentList.add(dFragment)
    }

    private fun setSlidingTabsAndViewPager(){
        this.viewpager.offscreenPageLimit = 40

        val adapter = MyFragmentPagerAdapter(supportFragmentManager,fragmentList)
        // This assignment replaces the earlier one, so the limit is fragment_num (4). That keeps
        // all four fragments alive when pages change.
        this.viewpager.offscreenPageLimit = this.fragment_num
        this.viewpager.adapter = adapter

        for (i in 0 until tabbarTitles.size){
            mTabEntities.add(TabEntity(tabbarTitles[i], tabbarSelectImgs[i], tabbarImgs[i]))
        }
        for (key in tabbarTitles){
            sliding_tabs.setTabData(mTabEntities)
        }

        sliding_tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Switches pages without a scroll animation. The page listener's onPageSelected
                // then runs setTabbarSelect for the new page.
                viewpager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        //添加viewpager监听
        this.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step when the user swipes the pager rather than tapping a
                // tab.
                sliding_tabs.currentTab = position
                this@CustomerMyActivity.setTabbarSelect(position)
            }
        })
    }

    public fun slidingtabscurrentTab(i: Int){
        // Switches pages without animation. The pager's listener then updates the tab bar and runs
        // checkRed.
        this.viewpager.setCurrentItem(i, false)
    }

    fun setTabbarSelect(position: Int){

        // Every page change sends one getUserRed request, so the invitation dialog can appear on
        // any tab.
        checkRed()

    }

    private fun checkRed(){
        var loginBean = BaseApplication.getUserInfo(this)
        // Throws if no user info is stored, so this screen depends on login having saved it first.
        var user_token = loginBean!!.user_token

        ApiMapper.getUserRed(user_token,object : OkGoStringCallBack<RedPointBean>(this,RedPointBean::class.java,false){

            override fun onSuccess2Bean(bean: RedPointBean) {
                var shuju = bean.data
                // The flag is compared as the string "1"; any other value, such as "0", shows
                // nothing.
                if(shuju.is_red == "1"){
                    showConfirmDialog("有新的对战邀请，是否前往查看？",this@CustomerMyActivity,object : SingleSelectCallBack {
                        override fun getSelect(sel: String?) {
                            // Opens YaoQingListActivity with the parameter "start" set to "1" when
                            // the dialog calls back.
                            startMyActivityWithOneParam(this@CustomerMyActivity,YaoQingListActivity::class.java,"start","1")
                        }

                    })

                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down half of a Back press is handled; every other key goes to the default
        // handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event .action == KeyEvent.ACTION_DOWN){
            // Example: with exitTime at 0, a press at 5000 ms gives 5000 > 1000, so the toast
            // shows and exitTime becomes 5000. A press at 5600 gives 600, so the activity
            // finishes. A press at 6200 would give 1200 and show the toast again instead.
            if ((System.currentTimeMillis() - exitTime) > 1000){
                Toast.makeText(applicationContext, "再按一次关闭应用", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Consuming the event stops the default Back behaviour, so the first press does not
            // close the activity.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
