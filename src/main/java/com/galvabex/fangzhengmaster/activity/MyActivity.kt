/*
 * Hosts five fragments in a ViewPager that stays in step with a sliding tab bar, so tapping a tab
 * moves the pager and swiping moves the tab. onCreate registers the activity with EventBus, builds
 * the fragment list, links the tabs and the pager, runs one red-point check, then shows the
 * agreement dialog unless a stored flag says it was accepted. onDestroy unregisters it from
 * EventBus. Every page selection asks the server for a red-point flag and may offer to open the
 * invitation list. Back must be pressed twice within one second to close the screen.
 */
package com.galvabex.fangzhengmaster.activity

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
import com.galvabex.fangzhengmaster.adapter.MyFragmentPagerAdapter
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.EventMainBean
import com.galvabex.fangzhengmaster.bean.RedPointBean
import com.galvabex.fangzhengmaster.entity.TabEntity
import com.galvabex.fangzhengmaster.fragment.AFragment
import com.galvabex.fangzhengmaster.fragment.BFragment
import com.galvabex.fangzhengmaster.fragment.CFragment
import com.galvabex.fangzhengmaster.fragment.DoctorFragment
import com.galvabex.fangzhengmaster.fragment.ZhongFragment
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.SPUtils
import com.galvabex.fangzhengmaster.utils.SingleSelectCallBack
import com.galvabex.fangzhengmaster.utils.*

import kotlinx.android.synthetic.main.activity_my.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyActivity : AppCompatActivity() {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been none yet.
     */
    private var exitTime: Long = 0

    private var fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Must equal the size of fragmentList and of each tab list below, because the tab entries are
     * built by index.
     */
    private val fragment_num = 5




    private val topViewTitles = listOf("", "", "","","")
    /**
     * Index 2 has a blank title and transparent icons, so that tab shows nothing but still maps to
     * the third page, bFragment.
     */
    private val tabbarTitles = listOf("首页",  "医案文库"," ","游戏对战","医师评级")

    private val tabbarSelectImgs = listOf(R.mipmap.a2, R.mipmap.b2,R.color.trans, R.mipmap.c2,R.mipmap.d2)
    private val tabbarImgs = listOf(R.mipmap.a1, R.mipmap.b1,R.color.trans, R.mipmap.c1,R.mipmap.d1)
    private val mTabEntities = ArrayList<CustomTabEntity>()


    val aFragment= AFragment()
    val bFragment=  BFragment()
    val cFragment=  CFragment()
    val dFragment=  DoctorFragment()
    /**
     * Kept as fields so that the event handler can reach bFragment directly.
     */
    val zhongFragment = ZhongFragment()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Matched by unregister in onDestroy; without it the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().register(this)


        setContentView(R.layout.activity_my)

        StatusBarUtil.setTranslucentForImageViewInFragment(this,null)

        initFragmentList()

        setSlidingTabsAndViewPager()

        // The position is ignored here; the call only starts the first red-point check.
        setTabbarSelect(0)

        showXieyi()
    }

    private fun showXieyi() {
        try {
            val isset=SPUtils.getString(this,"XIEYI","0")
            // "0", also the default when nothing is stored, means the agreement has not been
            // accepted; any other value skips the dialog.
            if(isset=="0"){
                showXieyiDialog(this,  object : SingleSelectCallBack {
                    override fun getSelect(sel: String?) {
                        // Cancel finishes the activity; any other choice stores "1", so the dialog
                        // does not show again.
                        if(sel=="cancel"){
                            finish()
                        }else{
                            SPUtils.put(this@MyActivity,"XIEYI","1")
                        }
                    }
                })
            }
        }catch (e:Exception){
            // Any failure is logged and swallowed, so startup goes on.
            e.printStackTrace()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // Example: a first press at 5000 ms shows the toast and stores 5000; a press at 5600
            // (600 ≤ 1000) finishes, while one at 6200 (1200 > 1000) shows the toast again.
            if (System.currentTimeMillis() - exitTime > 1000) {
                Toast.makeText(applicationContext, "再按一次关闭应用", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Consumes the back press, so the default handling never closes the screen on the
            // first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    //事件在UI线程中被处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMainBean) {

        // Per the annotation, this runs on the main thread; it sets the tab bar and the pager to
        // page 0 separately, then calls resetFirst on bFragment.
        sliding_tabs.setCurrentTab(0)//切换 Tab
        slidingtabscurrentTab(0)

       bFragment.resetFirst()
    }


    private fun initFragmentList() {
        // This order is the page order and matches tab indices 0 to 4.
        fragmentList.add(aFragment)
        fragmentList.add(zhongFragment)
        fragmentList.add(bFragment)
        fragmentList.add(cFragment)
        fragmentList.add(dFragment)

    }

    private fun setSlidingTabsAndViewPager() {
        viewpager.offscreenPageLimit = 40
        val adapter = MyFragmentPagerAdapter(supportFragmentManager,fragmentList)
        // This later assignment is the one that takes effect; a limit of 5 with 5 pages keeps
        // every fragment alive, so none is rebuilt when switching.
        viewpager.offscreenPageLimit = fragment_num
        viewpager.adapter = adapter

        for (i in tabbarTitles.indices) {
            mTabEntities.add(TabEntity(tabbarTitles[i], tabbarSelectImgs[i], tabbarImgs[i]))
        }

        for (s in tabbarTitles) {
            sliding_tabs.setTabData(mTabEntities)//设置数据源
        }
        sliding_tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing false switches pages without the scroll animation.
                viewpager.setCurrentItem(position,false)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        //切换 viewPager
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step after a swipe; each selection also starts a network
                // red-point check.
                sliding_tabs.currentTab = position
                setTabbarSelect(position)
            }
        })

    }

    fun slidingtabscurrentTab(i:Int) {
        viewpager.setCurrentItem(i,false)
    }


    /**
     * position is unused; every call only runs checkRed again.
     */
    fun setTabbarSelect(position: Int) {
        checkRed()
    }




    private fun checkRed() {
        // Requires stored user info; the !! throws NullPointerException if there is none.
        ApiMapper.getUserRed(BaseApplication.getUserInfo(this)!!.user_token
                , object :OkGoStringCallBack<RedPointBean>(this,RedPointBean::class.java,false){
            override fun onSuccess2Bean(bean: RedPointBean) {
                // Only "1" shows the prompt; the dialog callback ignores sel and always opens
                // YaoQingListActivity with "start" set to "1".
                if(bean.data.is_red=="1"){
                    showConfirmDialog("有新的对战邀请，是否前往查看？",this@MyActivity,
                            object :SingleSelectCallBack{
                                override fun getSelect(sel: String?) {
                                    startMyActivityWithOneParam(this@MyActivity,YaoQingListActivity::class.java,"start","1")
                                }
                            })

                }
            }

        })
    }






}
