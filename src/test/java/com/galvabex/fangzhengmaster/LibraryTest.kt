/*
 * Robolectric tests of the doctor app's news feed and search flows, checked against the server's
 * known data. Helpers flatten the view tree, lay out the window at display size, and scroll a
 * RecyclerView row into view before reading it. Result rows are compared as "tag title" strings,
 * and tap opens a row by that string. results logs in a new user and searches from a fresh
 * MyActivity.
 */
package com.galvabex.fangzhengmaster

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.galvabex.fangzhengmaster.activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LibraryTest : AppTest() {
    /**
     * Pre-order walk: each view comes before its children, so filters keep screen order.
     */
    private fun View.tree(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList()

    private inline fun <reified V : View> View.all(): List<V> = tree().filterIsInstance<V>()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.relayout() = window.decorView.run {
        val m = resources.displayMetrics
        measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /** Row [i] of the list, scrolled into view. */
    private fun Activity.row(list: View, i: Int): View {
        val rv = list.all<RecyclerView>().single()
        rv.scrollToPosition(i)
        relayout()
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Scrolls through every position in turn; a row tagged 医案 and titled 太阳中风案 reads "医案 太阳中风案".
     */
    private fun SouSuoJieGuoActivity.rows() =
        (0 until adapter.count).map { row(findViewById(R.id.recyclerView), it).run { text(R.id.tag) + " " + text(R.id.title) } }

    private fun SouSuoJieGuoActivity.tap(label: String, id: Int = 0) {
        // A label that is not present gives index -1, and row then fails for lack of a holder. An
        // id of 0 clicks the row itself rather than a child view.
        val i = rows().indexOf(label)
        row(findViewById(R.id.recyclerView), i).let { if (id == 0) it else it.findViewById(id) }.performClick()
    }

    private fun SouSuoJieGuoActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun searchFrom(home: MyActivity, term: String): SouSuoJieGuoActivity {
        home.zhongFragment.view!!.findViewById<EditText>(R.id.sousuo_et).setText(term)
        home.zhongFragment.view!!.findViewById<View>(R.id.wanchengic).performClick()
        // Returns once the results list holds at least one item.
        return follow<SouSuoJieGuoActivity>(home).also { r -> waitUntil { r.adapter.itemCount > 0 } }
    }

    private fun results(term: String): SouSuoJieGuoActivity {
        loginNewUser()
        return searchFrom(launch(), term)
    }

    /**
     * Reads the visible texts in tree order, so each label is followed by its value.
     */
    private fun Activity.sections(id: Int) = findViewById<LinearLayout>(id).all<TextView>().filter { it.visibility == View.VISIBLE }
        .map { it.text.toString() }

    @Test
    fun newsFeedPagesAndOpensArticle() {
        loginNewUser()
        val home = launch<MyActivity>()
        val list = home.aFragment.view!!.findViewById<View>(R.id.recyclerView)
        waitUntil { home.aFragment.adapter.count == 2 }
        val first = home.row(list, 0)
        assertEquals(listOf("春季养生：顺应阳气生发", "内容来源:中医养生网", "2024-03-05"),
            listOf(R.id.miaoshu_tv, R.id.laiyuan_tv, R.id.shijian_tv).map { first.text(it) })
        assertTrue(first.findViewById<SimpleDraweeView>(R.id.image_sdv).controller.toString()
            .contains("uri=http://203.0.113.10/fangzheng/Uploads/pic.png,"))
        // Scrolling to position 2, one past the two loaded items, is the step the test takes
        // before expecting a third item to load.
        home.row(list, 2)
        waitUntil { home.aFragment.adapter.count == 3 }
        assertEquals("冬病夏治三伏贴开始预约", home.row(list, 2).text(R.id.miaoshu_tv))
        // After the third item, position 3 must hold a single TextView reading 没有更多了.
        waitUntil { home.row(list, 3).all<TextView>().single().text == "没有更多了" }
        home.row(list, 1).performClick()
        val page = follow<ZiXunXiangQingActivity>(home)
        assertEquals("资讯详情", page.text(R.id.base_title_tv))
        assertEquals("http://203.0.113.10/fangzheng/index.php?s=/Home/Index/getNewInfo/new_id/2",
            shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun searchHomeKeepsAndDeletesHistory() {
        val (_, token) = loginNewUser()
        val c = Robolectric.buildActivity(MyActivity::class.java).setup()
        val home = c.get()
        val z = home.zhongFragment.view!!
        // Local helpers: chips reads a chip group's texts, server reads one list from
        // Medical/getSelect, and opened follows the results page and returns its search text.
        fun chips(id: Int) = z.findViewById<ViewGroup>(id).all<TextView>().map { it.text.toString() }
        fun server(list: String) = api("Medical/getSelect", "user_token" to token).getJSONObject("data").getJSONArray(list)
            .map { (it as Map<*, *>)["select_txt"] }
        fun opened() = follow<SouSuoJieGuoActivity>(home).also { waitUntil { it.adapter.itemCount > 0 } }.text(R.id.sousuo_et)
        z.findViewById<View>(R.id.wanchengic).performClick()
        assertEquals("请输入搜索内容", lastToast())
        searchFrom(home, "桂枝")
        // The keyboard's done action must search just as the button does.
        z.findViewById<EditText>(R.id.sousuo_et).apply { setText("麻黄") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("麻黄", opened())
        // Pausing and resuming reloads the history, with the newest first.
        c.pause().resume()
        waitUntil { chips(R.id.fl_xianshi2) == listOf("麻黄", "桂枝") }
        assertEquals(server("hot_list"), chips(R.id.fl_xianshi))
        z.findViewById<ViewGroup>(R.id.fl_xianshi2).getChildAt(1).findViewById<View>(R.id.lishiword_tv).performClick()
        assertEquals("桂枝", opened())
        // Deleting the first chip, 麻黄, must remove it both on screen and on the server.
        z.findViewById<ViewGroup>(R.id.fl_xianshi2).getChildAt(0).findViewById<View>(R.id.del).performClick()
        waitUntil { chips(R.id.fl_xianshi2) == listOf("桂枝") }
        assertEquals(listOf("桂枝"), server("history_list"))
        z.findViewById<View>(R.id.shanchulishi_iv).performClick()
        waitUntil { chips(R.id.fl_xianshi2).isEmpty() }
        assertEquals(emptyList<Any>(), server("history_list"))
        // A hot chip opens a search for its own text.
        z.findViewById<ViewGroup>(R.id.fl_xianshi).getChildAt(0).performClick()
        assertEquals(chips(R.id.fl_xianshi)[0], opened())
    }

    @Test
    fun resultsPageForwardAndBackWithinBounds() {
        val r = results("脉")
        val first = listOf("医案 太阳中风案", "医案 少阳病案", "医案 脾虚泄泻案", "医案 肾阴虚腰痛案", "中药 桂枝")
        assertEquals(first, r.rows())
        // Page 1 hides the previous-page control and shows the next-page control.
        assertEquals(listOf("第1页", false, true), listOf(r.text(R.id.yeshu_tv), r.shown(R.id.shangyiye_tv), r.shown(R.id.xiayiye_tv)))
        r.click(R.id.xiayiye_tv)
        waitUntil { r.text(R.id.yeshu_tv) == "第2页" }
        assertEquals(listOf("桂枝汤", "麻黄汤", "小柴胡汤", "四君子汤", "六味地黄丸").map { "方剂 $it" }, r.rows())
        // The second page is the last one, so only the previous-page control shows.
        assertEquals(listOf(true, false), listOf(r.shown(R.id.shangyiye_tv), r.shown(R.id.xiayiye_tv)))
        r.click(R.id.shangyiye_tv)
        waitUntil { r.text(R.id.yeshu_tv) == "第1页" }
        assertEquals(first, r.rows())
        r.findViewById<EditText>(R.id.sousuo_et).apply { setText("麻黄") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitUntil { r.rows() == listOf("中药 麻黄", "方剂 麻黄汤") }
        // Two hits fit on one page, so neither control shows, and sousuoziduan_tv reads the new
        // term.
        assertEquals(listOf("麻黄", false, false), listOf(r.text(R.id.sousuoziduan_tv), r.shown(R.id.shangyiye_tv), r.shown(R.id.xiayiye_tv)))
    }

    @Test
    fun advancedSearchFieldsNarrowResults() {
        loginNewUser()
        val home = launch<MyActivity>()
        home.zhongFragment.view!!.findViewById<View>(R.id.gaojiSousuo).performClick()
        val g = follow<GaoJiSouSuoActivity>(home)
        val fields = listOf("麻黄", "桂枝", "腰膝酸软耳鸣", "刘渡舟", "四君子汤加味", "伤寒", "八段锦", "五音")
        // Pairs EditTexts in tree order with the eight values; any fields beyond eight stay empty.
        g.findViewById<View>(R.id.gaojilin).all<EditText>().zip(fields).forEach { (e, s) -> e.setText(s) }
        g.click(R.id.commit)
        val r = follow<SouSuoJieGuoActivity>(g)
        waitUntil { r.adapter.itemCount > 0 }
        assertEquals(listOf("医案 少阳病案", "医案 脾虚泄泻案", "医案 肾阴虚腰痛案", "医书 伤寒论", "音乐 五音调神曲"), r.rows())
        r.click(R.id.xiayiye_tv)
        waitUntil { r.text(R.id.yeshu_tv) == "第2页" }
        // Eight hits in pages of five: five on the first page and three on the second.
        assertEquals(listOf("视频 八段锦教学视频", "中药 麻黄", "方剂 桂枝汤"), r.rows())
    }

    @Test
    fun caseRecordOpensFromResult() {
        val r = results("许叔微")
        // Only the row's readOnline control opens the case record.
        r.tap("医案 太阳中风案", R.id.readOnline)
        val a = follow<YianXiangqingActivity>(r)
        waitUntil { a.findViewById<ViewGroup>(R.id.lin).childCount == 5 }
        assertEquals(listOf("医案标题:", "太阳中风案", "病症/主诉:", "发热汗出恶风", "作　者:", "许叔微", "出　处:", "伤寒九十论",
            "医案内容:", "一人病发热，汗出恶风，头痛，脉浮缓。投桂枝汤，一服汗止，再服而愈。"), a.sections(R.id.lin))
    }

    @Test
    fun bookPdfDownloadsAfterStoragePermission() {
        val r = results("伤寒论")
        r.tap("医书 伤寒论")
        val book = follow<ReadActivity>(r)
        // Opening the book first asks for both storage permissions with request code 110.
        val ask = shadowOf(book).lastRequestedPermission
        assertEquals(listOf(110, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            listOf(ask.requestCode) + ask.requestedPermissions)
        // The permissions are granted in the shadow app and the result callback is called by hand,
        // after which the page counter must read " 1 / 3", leading space included.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*ask.requestedPermissions)
        book.onRequestPermissionsResult(110, ask.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        waitUntil { book.text(R.id.tv_num) == " 1 / 3" }
        assertEquals("伤寒论", book.text(R.id.base_title_tv))
    }

    @Test
    fun musicAndVideoOpenTheirPages() {
        val r = results("五音")
        fun opens(label: String) {
            r.tap(label)
            val page = follow<WebViewActivity>(r)
            // The title is the label's text before its space: "音乐 五音调神曲" gives 音乐.
            assertEquals(label.substringBefore(" "), page.text(R.id.base_title_tv))
            assertEquals("http://203.0.113.10/fangzheng/Uploads/media.html", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        }
        opens("音乐 五音调神曲")
        r.findViewById<EditText>(R.id.sousuo_et).apply { setText("八段锦") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitUntil { r.rows() == listOf("视频 八段锦教学视频") }
        opens("视频 八段锦教学视频")
    }

    @Test
    fun herbOpensFromResult() {
        val r = results("麻黄")
        // The tap goes to the row's title view, which opens the herb's details.
        r.tap("中药 麻黄", R.id.title)
        val a = follow<ZhongYaoXiangQingActivity>(r)
        waitUntil { a.findViewById<ViewGroup>(R.id.zhongyaoL).childCount == 5 }
        // The title holds the name and a second line, split by a newline.
        assertEquals("麻黄\nMahuang", a.text(R.id.zhongyaotitle_text))
        assertEquals(listOf("基源", "麻黄科植物草麻黄的干燥草质茎。", "炮制", "生用、蜜炙或捣绒用。", "性味归经", "辛、微苦，温。归肺、膀胱经。",
            "功能主治", "发汗散寒，宣肺平喘，利水消肿。用于风寒感冒，胸闷喘咳，风水浮肿。", "用法用量", "2～10克，煎服。"), a.sections(R.id.zhongyaoL))
    }

    @Test
    fun formulaOpensFromResult() {
        val r = results("麻黄")
        r.tap("方剂 麻黄汤", R.id.title)
        val a = follow<FangJiSearchedXiangQingActivity>(r)
        waitUntil { a.findViewById<ViewGroup>(R.id.zhongyaoL).childCount == 5 }
        assertEquals("麻黄汤", a.text(R.id.zhongyaotitle_text))
        assertEquals(listOf("组成", "麻黄9克，桂枝6克，杏仁9克，炙甘草3克", "方解", "麻黄发汗宣肺为君，桂枝解肌助麻黄为臣，杏仁降肺平喘为佐，甘草调和为使。",
            "功能", "发汗解表，宣肺平喘。", "主治", "外感风寒表实证：恶寒发热，头身疼痛，无汗而喘，脉浮紧。",
            "用法", "先煮麻黄，去上沫，纳诸药，煮取，去滓。温服，覆取微似汗。"), a.sections(R.id.zhongyaoL))
    }
}
