/*
 * Robolectric tests of the customer app: login, sign-up with the shared AccountForms steps, and
 * the four fragments of CustomerMyActivity. They also cover the invitation dialog, double-Back
 * exit, and screens launched directly with the extras they read. started pops each started intent
 * in turn and checks its class. layout gives the window a fixed size so views fill in, and myInfo
 * reads the profile from the server.
 */
package com.galvabex.fangzhengmaster

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.galvabex.fangzhengmaster.activity.*
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.SouSuoJieGuoBean
import com.galvabex.fangzhengmaster.customer.activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CustomerTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * nextStartedActivity removes the intent from the queue, so successive calls must follow the
     * order the screens were started. component!! fails for an implicit intent.
     */
    private fun started(a: Activity, cls: Class<*>): Intent =
        shadowOf(a).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    /**
     * Measures and lays out the whole window at 1080×1920 so that item views exist for data that
     * arrived after the last pass.
     */
    private fun layout(a: Activity) = a.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun myInfo(tok: String) = api("My/getMyInfo", "user_token" to tok).getJSONObject("data")

    @Test // customer log in (stored login skips the form) and forgotten password
    fun logIn() {
        val (tel, _) = newUser()
        val login = launch<CustomerLoginActivity>()
        // Forgotten password opens its own screen while the login form stays usable below it.
        login.click(R.id.wangjimima_tv)
        assertEquals("忘记密码", follow<WangJiMiMaActivity>(login).text(R.id.base_title_tv))
        AccountForms.type(login, R.id.user_tel_et, tel)
        AccountForms.type(login, R.id.user_pwd_et, "123456")
        login.click(R.id.denglu_tv)
        waitUntil { login.isFinishing }
        follow<CustomerMyActivity>(login)
        assertEquals(tel, myInfo(BaseApplication.getUserInfo(app)!!.user_token).getString("user_tel"))
        // A stored login makes a fresh customer login screen finish at once and forward to
        // CustomerMyActivity.
        val next = launch<CustomerLoginActivity>()
        assertTrue(next.isFinishing)
        follow<CustomerMyActivity>(next)
    }

    @Test // customer register, with the doctor form's checks
    fun register() {
        val login = launch<CustomerLoginActivity>()
        login.click(R.id.zhuce_tv)
        AccountForms.register(follow<CustomerZhuCeActivity>(login), newPhone())
    }

    @Test // 首页 and 诊断 tabs show the news feed; the 诊断 tiles switch tabs or open their screens
    fun newsTabs() {
        loginNewUser()
        val home = launch<CustomerMyActivity>()
        // The first item of page 0 of the news list is fetched directly, and both aFragment and
        // bFragment must show its title.
        val title = api("Index/getNewList", "page" to "0").getJSONArray("data").getJSONObject(0).getString("new_title")
        // The layout is repeated on each poll, because the feed may arrive between checks.
        waitUntil { layout(home); listOf(home.aFragment, home.bFragment).all { AccountForms.shows(it.view!!, title) } }
        val tiles = home.bFragment.view!!
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        // Each tile switches the pager to a fixed tab index: 2, 3 and then 1.
        for ((id, tab) in listOf(R.id.aikaifang_iv to 2, R.id.youxiduizhan_iv to 3, R.id.yianxuexi_iv to 1)) {
            tiles.findViewById<View>(id).performClick()
            assertEquals(tab, pager.currentItem)
        }
        tiles.findViewById<View>(R.id.yishipingji_iv).performClick()
        assertEquals("doctor", started(home, NanYiDuActivity::class.java).getStringExtra("type"))
        tiles.findViewById<View>(R.id.toMyIv).performClick()
        started(home, MyFragmentActivity::class.java)
    }

    @Test // 科普 tab: search history, empty-search toast, search, advanced search and quiz entries
    fun searchTab() {
        val (_, tok) = loginNewUser()
        // A search made through the API before launch is expected to appear among the history
        // chips in fl_xianshi2.
        api("Medical/getMedicalList", "user_token" to tok, "select_txt" to "桂枝", "page" to "0")
        val home = launch<CustomerMyActivity>()
        val c = home.cFragment.view!!
        waitUntil { AccountForms.shows(c.findViewById(R.id.fl_xianshi2), "桂枝") }
        c.findViewById<View>(R.id.wanchengic).performClick()
        assertEquals("请输入搜索内容", lastToast())
        c.findViewById<EditText>(R.id.sousuo_et).setText("柴胡")
        c.findViewById<View>(R.id.wanchengic).performClick()
        // The typed text travels to the results screen as the content extra.
        assertEquals("柴胡", started(home, SouSuoJieGuoActivity::class.java).getStringExtra("content"))
        c.findViewById<View>(R.id.gaojiSousuo).performClick()
        started(home, GaoJiSouSuoActivity::class.java)
        c.findViewById<View>(R.id.zhishiwenda).performClick()
        started(home, ZhiShiWenDaActivity::class.java)
    }

    @Test // 我的 tab: profile, menu, logout back to the customer login form
    fun mineTab() {
        val (tel, tok) = loginNewUser()
        val home = launch<CustomerMyActivity>()
        val d = home.dFragment.view!!
        waitUntil { (d.findViewById<TextView>(R.id.mingzi_tv)).text.isNotEmpty() }
        // The display name is 用户 plus the phone's last four digits; a tel ending 1234 shows
        // 用户1234.
        assertTrue(AccountForms.shows(d, "用户" + tel.takeLast(4)))
        assertTrue(AccountForms.shows(d, "ID:" + myInfo(tok).getString("user_id")))
        // Each menu entry must start exactly its listed screen, checked one click at a time.
        for ((id, cls) in listOf(R.id.duizhanxinxi_tv to DuiZhanXinXiActivity::class.java, R.id.aikaifang_tv to AiKaiFangJiLuActivity::class.java,
                R.id.xuexijilu_tv to XueXiJiLuActivity::class.java, R.id.gerenxinxi_tv to GeRenXinXiActivity::class.java,
                R.id.xiugaimima_ll to XiuGaiMiMaActivity::class.java, R.id.yijianfankui_ll to YiJianFanKuiActivity::class.java,
                R.id.guanyu to AboutUsActivity::class.java, R.id.xinxifenxiang_ll to XinXinFenXiangActivity::class.java,
                R.id.dengji_tv to DoctorGradeListActivity::class.java)) {
            d.findViewById<View>(id).performClick()
            started(home, cls)
        }
        d.findViewById<View>(R.id.logout).performClick()
        assertNull(BaseApplication.getUserInfo(app))
        assertTrue(home.isFinishing)
        // Logout clears the stored user, closes home and returns to a live customer login.
        assertFalse(follow<CustomerLoginActivity>(home).isFinishing)
    }

    @Test // a friend's challenge brings up the invitation dialog, which opens the invitations
    fun invitation() {
        val (_, tok) = loginNewUser()
        // A second new account sends this user a challenge at difficulty "2", so home finds a
        // pending invitation on launch.
        api("Test/addTest", "user_token" to newUser().second, "user_id" to myInfo(tok).getString("user_id"), "difficult" to "2")
        val home = launch<CustomerMyActivity>()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals("有新的对战邀请，是否前往查看？", lastDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Uses peek so the intent stays queued for started to check and consume.
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals("1", started(home, YaoQingListActivity::class.java).getStringExtra("start"))
    }

    @Test // Back twice closes the customer app; the tabs' replies that come after it closed are dropped
    fun exit() {
        loginNewUser()
        withRepliesHeld {
            val c = Robolectric.buildActivity(CustomerMyActivity::class.java).setup()
            val home = c.get()
            AccountForms.back(home)
            assertEquals("再按一次关闭应用", lastToast())
            assertFalse(home.isFinishing)
            // Unlike the doctor test, the second Back comes straight away and must close the app.
            AccountForms.back(home)
            assertTrue(home.isFinishing)
            c.pause().stop().destroy()
        }
        settle()
    }

    @Test // the screens nothing starts open with the extras their code reads
    fun orphanScreens() {
        val (_, tok) = loginNewUser()
        // AiChuFangActivity builds three rows in chufang_ll without any extras.
        assertEquals(3, launch<AiChuFangActivity>().findViewById<LinearLayout>(R.id.chufang_ll).childCount)
        val wait = launch<DengDaiJieShouActivity>()
        wait.click(R.id.dengdai_ll)
        started(wait, AiDuiZhanActivity::class.java)
        assertTrue(wait.isFinishing)
        // Two identical images with position 1 must give a pager of 2 pages opened on the second.
        val urls = arrayListOf("http://203.0.113.10/fangzheng/Uploads/pic.png", "http://203.0.113.10/fangzheng/Uploads/pic.png")
        val pager = launch<ImageBrowseActivity>(Intent(app, ImageBrowseActivity::class.java).putStringArrayListExtra("imgs", urls)
            .putExtra("position", 1)).findViewById<ViewPager>(R.id.search_viewpager)
        assertEquals(listOf(2, 1), listOf(pager.adapter!!.count, pager.currentItem))
        val news = launch<XinWenXiaoQingActivity>()
        assertEquals("新闻详情", news.text(R.id.base_title_tv))
        val web = news.findViewById<WebView>(R.id.webview)
        // With no extras, the news page loads a fixed start address.
        assertEquals("http://www.baidu.com", shadowOf(web).lastLoadedUrl)
        // A hand-built request, since the two-argument shouldOverrideUrlLoading takes a
        // WebResourceRequest: main frame, GET, with a gesture and no headers.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("http://www.baidu.com/more.html")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The client must load the tapped link in the same WebView, so it becomes the last loaded
        // URL.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
        assertEquals("http://www.baidu.com/more.html", shadowOf(web).lastLoadedUrl)
        // Typing 张 into the search box of the favourites list (isCollect "1") leaves no rows.
        val doctors = launch<DoctorListActivity>(Intent(app, DoctorListActivity::class.java).putExtra("isCollect", "1"))
        AccountForms.type(doctors, R.id.searchEt, "张")
        assertEquals(0, doctors.adapter.count)
        // buwei_id becomes the title. Picking rows 0 and 2 hands 第0项 and 第2项, in click order, to
        // WanShanXinXiActivity.
        val body = launch<RenTiDaoZhengBingZhengActivity>(Intent(app, RenTiDaoZhengBingZhengActivity::class.java).putExtra("buwei_id", "头部"))
        assertEquals("头部", body.text(R.id.base_title_tv))
        val rows = body.findViewById<LinearLayout>(R.id.rentidaozheng_ll)
        assertEquals(8, rows.childCount)
        rows.getChildAt(0).performClick()
        rows.getChildAt(2).performClick()
        body.click(R.id.wancheng_tv)
        assertEquals(listOf("第0项", "第2项"), follow<WanShanXinXiActivity>(body).bingzhengList)
        // Pages 0 to 20 are scanned lazily, so requests stop at the first page holding an entry of
        // type "3". That entry is converted to the bean the formula screen expects; first throws
        // if no page has one.
        val hit = (0..20).asSequence().flatMap { p ->
            api("Medical/getMedicalList", "user_token" to tok, "select_txt" to "桂枝汤", "page" to "$p").getJSONObject("data").getJSONArray("list").asSequence()
        }.map { it as JSONObject }.first { it.getString("type") == "3" }.toJavaObject(SouSuoJieGuoBean.DataBean.ListBean::class.java)
        val formula = launch<FangJiXiangQingActivity>(Intent(app, FangJiXiangQingActivity::class.java).putExtra("data", hit))
        // The title is set once the screen's own load finishes, so the wait compares it with the
        // bean's fangming.
        waitUntil { formula.text(R.id.base_title_tv) == hit.fangming }
        assertTrue(formula.text(R.id.zhuzhi).isNotEmpty())
        assertTrue(formula.findViewById<LinearLayout>(R.id.chufanglin).childCount > 0)
    }
}
