/*
 * Robolectric tests that run the AI prescribing flow from start to finish: picking symptoms,
 * entering patient data, the loading screen, the ranked formula list, dose and herb edits, the
 * record list with deletion, and follow-up visits. The helpers at the top lay out an activity's
 * view tree, search it by id and text, tap the nearest clickable ancestor, and read herb rows as
 * plain strings. Each step takes the activity started by the previous screen and launches it, so
 * every test depends on each screen starting the next one. Server state is set up through direct
 * api calls and checked through the test server's request log.
 */
package com.galvabex.fangzhengmaster

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.galvabex.fangzhengmaster.activity.*
import com.galvabex.fangzhengmaster.bean.AiKaiFangInfoBean
import com.galvabex.fangzhengmaster.host.AppTestRunner
import com.galvabex.fangzhengmaster.utils.SPUtils
import com.galvabex.fangzhengmaster.view.CustomStarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

class PrescribingTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Flattens a view tree depth-first, listing each view before its children, with children in
     * index order. Only ViewGroup children are visited, so a leaf gives a one-element list.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Measures and lays out the decor view at a fixed 1080×1920 before each search. Views that
     * only create their children during layout, such as recycler lists, then have those children
     * in place.
     */
    private fun Activity.root(): View = window.decorView.apply { measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY)); layout(0, 0, 1080, 1920) }

    /**
     * Every match in tree order is returned, so rows that reuse one id all come back.
     */
    private fun Activity.all(id: Int) = root().all().filter { it.id == id }

    /**
     * Every matching view must be a TextView, or the cast throws.
     */
    private fun Activity.texts(id: Int) = all(id).map { (it as TextView).text.toString() }

    /**
     * Finds the first TextView whose text matches exactly, then climbs to the nearest ancestor
     * with a click listener. This lets a tap on a row label reach a listener set on the row
     * container.
     */
    private fun Activity.tap(id: Int, text: String) {
        var v = all(id).first { (it as TextView).text.toString() == text }
        // If no ancestor has a listener, the walk reaches a parent that is not a View and the cast
        // fails.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /**
     * Returns the herb row whose name field (chufang1) holds the given text; later lookups search
     * that row for its dose field and buttons.
     */
    private fun Activity.row(name: String) = all(R.id.chufang1).first { (it as TextView).text.toString() == name }.parent as View

    /**
     * Reads the direct children of the herb container by index, without the tree walk, and joins
     * the chufang1, chufang2 and chufang3 texts with spaces. For example, a 桂枝 row showing 9克 and
     * 10克 becomes "桂枝 9克 10克".
     */
    private fun Activity.herbs() = findViewById<LinearLayout>(R.id.chufanglin).let { l ->
        (0 until l.childCount).map { i -> listOf(R.id.chufang1, R.id.chufang2, R.id.chufang3).joinToString(" ") { l.getChildAt(i).findViewById<TextView>(it).text } }
    }

    /**
     * Reads the private starCount field by reflection; renaming that field in CustomStarView makes
     * this throw.
     */
    private fun stars(card: View) = CustomStarView::class.java.getDeclaredField("starCount").apply { isAccessible = true }.getInt(card.findViewById(R.id.customStar))

    /**
     * Text of the first clip item; the !! throws if nothing was copied.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * Asserts the exact dialog message before pressing the positive button, so a wrong prompt
     * fails before any save happens.
     */
    private fun confirm(content: String) = (ShadowDialog.getLatestDialog() as MaterialDialog).run {
        assertEquals(content, contentView!!.text.toString())
        getActionButton(DialogAction.POSITIVE).performClick()
    }

    /**
     * The server log grows for the whole run, so callers take a count before an action and wait
     * for it to rise.
     */
    private fun replies(route: String) = AppTestRunner.server.log.count { it == "api $route -> 1" }

    /**
     * Creates a record straight through the api. With the default id "0" it makes a new first
     * visit; passing an existing kaifang_id adds a follow-up to that record, as followUp does. The
     * symptom list is sent as a JSON array string.
     */
    private fun visit(token: String, vararg bing: String, id: String = "0") = api("Data/index", "user_token" to token, "is_my" to "2",
        "kaifang_id" to id, "bingzheng_names" to JSON.toJSONString(bing)).getJSONObject("data").getString("kaifang_id")

    /**
     * Advances the main looper by 2 s for the loading screen's delay, then waits until that screen
     * starts the result. firstVisit shows that 1.9 s is not enough.
     */
    private fun loadResult(loading: AiKaiFangLoadingActivity): AiKiaFangJieGuoActivity {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { shadowOf(loading).peekNextStartedActivity() != null }
        return follow(loading)
    }

    /**
     * Opens the patient-data screen directly with the given symptoms, skipping the picker, and
     * taps prescribe without choosing a mode or filling any field.
     */
    private fun result(vararg bing: String): AiKiaFangJieGuoActivity {
        val w = launch<WanShanXinXiActivity>(Intent(app, WanShanXinXiActivity::class.java).putExtra("bing", arrayListOf(*bing)))
        w.click(R.id.dianjikaifang_tv)
        return loadResult(follow(w))
    }

    @Test // pick symptoms in list, body and search modes; chips, delete, minimum, kept over a restart
    fun pickSymptoms() {
        loginNewUser()
        val my = launch<MyActivity>()
        // remakeView here acts on bFragment, whose view holds the nextStep button tapped next.
        remakeView(my.bFragment)
        my.click(R.id.nextStep)
        var p = follow<AiKaiFangActivity>(my)
        waitUntil { p.texts(R.id.mingcheng_tv).isNotEmpty() }
        // The category bar holds 13 tags; the first category shows the three symptoms asserted
        // below.
        assertEquals(13, p.findViewById<LinearLayout>(R.id.aiTagListLin).childCount)
        assertEquals(listOf("一般", "面色"), listOf(p.text(R.id.aiTag1), p.text(R.id.aiTag2)))
        assertEquals(listOf("气短乏力", "身痛", "消瘦"), p.texts(R.id.mingcheng_tv))
        // Only one symptom is selected at this point, so finishing is refused with the two-symptom
        // minimum.
        p.tap(R.id.mingcheng_tv, "气短乏力")
        p.click(R.id.xuanzewancheng_tv)
        assertEquals("请您选择至少两个症状", lastToast())
        // Choosing the 五官 category replaces the sub-tags; aiTag3 then lists 口苦, 咽干 and 语声低微.
        p.tap(R.id.aiTagValue, "五官")
        waitUntil { p.text(R.id.aiTag1) == "耳" }
        p.click(R.id.aiTag3)
        assertEquals(listOf("口苦", "咽干", "语声低微"), p.texts(R.id.mingcheng_tv))
        p.tap(R.id.mingcheng_tv, "口苦")
        // Switches to body-map mode; tapping the head (tou) lists 头痛.
        p.click(R.id.daozheng_type_tv)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.renti_ll).visibility)
        p.click(R.id.tou)
        waitUntil { "头痛" in p.texts(R.id.mingcheng_tv) }
        p.tap(R.id.mingcheng_tv, "头痛")
        // Search results appear as mingzi_tv. Tapping a result only adds it to the symptom list,
        // where it still has to be tapped to select it.
        p.findViewById<EditText>(R.id.sousuoEt).setText("脉浮")
        waitUntil { p.texts(R.id.mingzi_tv) == listOf("脉浮紧", "脉浮缓") }
        p.tap(R.id.mingzi_tv, "脉浮缓")
        waitUntil { "脉浮缓" in p.texts(R.id.mingcheng_tv) }
        p.tap(R.id.mingcheng_tv, "脉浮缓")
        assertEquals(setOf("气短乏力", "口苦", "头痛", "脉浮缓"), p.texts(R.id.word_tv).toSet())
        assertEquals("已选4项症状，点击", p.text(R.id.tips))
        (p.all(R.id.word_tv).first { (it as TextView).text == "头痛" }.parent as View).findViewById<View>(R.id.shanchu_iv).performClick()
        // A fresh launch still shows the remaining three, so a deletion is kept across restarts.
        p = launch()
        assertEquals(setOf("气短乏力", "口苦", "脉浮缓"), p.texts(R.id.word_tv).toSet())
        assertEquals("已选3项症状，点击", p.text(R.id.tips))
        p.click(R.id.delAll)
        assertEquals("已选0项症状，点击", p.text(R.id.tips))
        // Clearing everything is kept as well: a new launch shows no chips.
        assertEquals(emptyList<String>(), launch<AiKaiFangActivity>().texts(R.id.word_tv))
    }

    @Test // confirm the symptoms, patient data in 他人/自己/练习 modes with their checks, loading, ranked result
    fun firstVisit() {
        val (tel, _) = loginNewUser()
        // Seeds the saved selection under BINGZHENGKEY, so the picker opens with three symptoms
        // already chosen.
        SPUtils.putSerializable(app, "BINGZHENGKEY", arrayListOf("发热", "汗出", "恶风"))
        val p = launch<AiKaiFangActivity>()
        p.click(R.id.xuanzewancheng2_tv)
        assertEquals(3, ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.zhengzhuang_fl_xianshi).childCount)
        dialogTap(R.id.queren)
        val w = follow<WanShanXinXiActivity>(p)
        assertEquals(View.INVISIBLE, w.findViewById<View>(R.id.star1).visibility)
        w.click(R.id.tarenkaifang_tv)
        assertEquals(View.VISIBLE, w.findViewById<View>(R.id.star1).visibility)
        // Each prescribe tap reports the first empty required field, and then that field is
        // filled. The pairs must therefore follow the screen's validation order. The name gets 王五;
        // age, height and weight get 60.
        for ((id, msg) in listOf(R.id.xingming_et to "请输入姓名", R.id.nianling_et to "请输入年龄", R.id.shengao_et to "请输入身高", R.id.tizhong_et to "请输入体重")) {
            w.click(R.id.dianjikaifang_tv)
            assertEquals(msg, lastToast())
            w.findViewById<EditText>(id).setText(if (id == R.id.xingming_et) "王五" else "60")
        }
        // The history field gets its click listener only later, so the test waits for it before
        // tapping.
        waitUntil { w.findViewById<View>(R.id.bingshi_et).hasOnClickListeners() }
        w.click(R.id.bingshi_et)
        // Checks the first history item, confirms, and returns that item's text so the field can
        // be compared with it.
        val history = lastDialog().run { listView.performItemClick(null, 0, 0); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); listView.adapter.getItem(0) }
        shadowOf(getMainLooper()).idle()
        assertEquals(history, w.text(R.id.bingshi_et))
        w.click(R.id.dianjikaifang_tv)
        (shadowOf(w).nextStartedActivity.getSerializableExtra("data") as AiKaiFangInfoBean).run {
            // Expected data for 他人 mode: is_my "0", sex "1", the chosen history, the three
            // symptoms in any order, and kaifang_id "0" for a new visit.
            assertEquals(listOf("0", "王五", "1", history, setOf("发热", "汗出", "恶风"), "0"), listOf(is_my, name, sex, history, JSON.parseArray(bingzheng_names).toSet(), kaifang_id))
        }
        w.click(R.id.zijikaifang_tv)
        // 自己 mode fills the name with "用户" plus the last four digits of the phone, but age stays
        // empty, so the next tap is refused.
        waitUntil { w.text(R.id.xingming_et) == "用户" + tel.takeLast(4) }
        w.click(R.id.dianjikaifang_tv)
        assertEquals("请输入年龄", lastToast())
        // 练习 mode clears the name and needs no fields; it sends is_my "2" with an empty sex.
        w.click(R.id.lianxikaifang_tv)
        assertEquals("", w.text(R.id.xingming_et))
        w.click(R.id.dianjikaifang_tv)
        assertEquals(listOf("2", ""), (shadowOf(w).peekNextStartedActivity().getSerializableExtra("data") as AiKaiFangInfoBean).run { listOf(is_my, sex) })
        val l = follow<AiKaiFangLoadingActivity>(w)
        // After 1.9 s of looper time and a further 300 ms of real time, the loading screen has
        // still not moved on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900))
        Thread.sleep(300)
        shadowOf(getMainLooper()).idle()
        assertNull(shadowOf(l).peekNextStartedActivity())
        val r = loadResult(l)
        assertEquals("AI开方结果", r.text(R.id.base_title_tv))
        assertEquals(3, r.findViewById<ViewGroup>(R.id.liebiao_fl_xianshi).childCount)
        assertEquals(listOf("桂枝汤", "麻黄汤", "小柴胡汤", "四君子汤", "六味地黄丸"), r.texts(R.id.title))
        // Star counts per card in ranked order: 桂枝汤 3, 麻黄汤 1, the others 0.
        assertEquals(listOf(3, 1, 0, 0, 0), r.findViewById<ViewGroup>(R.id.lin).let { c -> (0 until c.childCount).map { stars(c.getChildAt(it)) } })
    }

    @Test // a recommended formula's herbs, copy, and a dose edit saved after 是否确定保存修改剂量
    fun formulaDetail() {
        loginNewUser()
        val r = result("发热", "汗出")
        r.tap(R.id.title, "桂枝汤")
        var f = follow<JingFangXiangQingctivity>(r)
        waitUntil { f.texts(R.id.chufang1).size == 5 }
        assertEquals(listOf("桂枝汤", "解肌发表，调和营卫。"), listOf(f.text(R.id.base_title_tv), f.text(R.id.zhuzhi)))
        f.click(R.id.fuzhi)
        assertTrue(clip(), clip().contains("桂枝9克;") && clip().contains("大枣12克;"))
        // The edit button switches its label between 编辑 and 保存.
        f.click(R.id.bianji)
        assertEquals("保存", f.text(R.id.bianji))
        f.row("桂枝").findViewById<EditText>(R.id.chufang3).setText("12克")
        f.click(R.id.bianji)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        assertEquals("保存", f.text(R.id.bianji))
        // Takes the count of successful upFangInfo replies before saving, so the wait below can
        // see that the save reached the server.
        val n = replies("NewData/upFangInfo")
        f.click(R.id.bianji)
        confirm("是否确定保存修改剂量")
        assertEquals("编辑", f.text(R.id.bianji))
        waitUntil { replies("NewData/upFangInfo") > n }
        r.tap(R.id.title, "桂枝汤")
        f = follow(r)
        waitUntil { f.texts(R.id.chufang1).size == 5 }
        // After reopening, the edited dose shows 12克 while the traditional dose (chuantong) keeps
        // 9克.
        assertEquals("12克", f.row("桂枝").findViewById<TextView>(R.id.chufang3).text.toString())
        assertEquals("9克", f.row("桂枝").findViewById<TextView>(R.id.chuantong).text.toString())
    }

    /**
     * Submits the selection dialog, which opens the record list; that list then opens the new case
     * detail. Both screens are returned, so a test can reopen the record from the list.
     */
    private fun recommend(r: AiKiaFangJieGuoActivity): Pair<AiKaiFangJiLuActivity, BingLiXiangQingActivity> {
        dialogTap(R.id.tijiao)
        waitUntil { shadowOf(r).peekNextStartedActivity() != null }
        val list = follow<AiKaiFangJiLuActivity>(r)
        waitUntil { shadowOf(list).peekNextStartedActivity() != null }
        return list to follow(list)
    }

    @Test // choose formulas (请选择经方 if none), TuiJian, records, 处方加减 +/- grams, add/remove herbs, saved to that record alone
    fun adjustPrescription() {
        loginNewUser()
        val r = result("发热", "汗出", "恶风")
        r.click(R.id.queren)
        // Confirming with no formula selected is refused.
        assertEquals("请选择经方", lastToast())
        r.all(R.id.selectItem).take(2).forEach { it.performClick() }
        r.click(R.id.queren)
        // After two formulas are ticked, the dialog reports the count it will submit.
        assertEquals("您选择的是2个方剂", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.xunzetips)).text.toString())
        var (list, b) = recommend(r)
        assertEquals(listOf("处方加减", "姓名：***"), listOf(b.text(R.id.base_title_tv), b.text(R.id.xingming)))
        waitUntil { b.texts(R.id.chufang1).size == 5 }
        // Finds the row again on every press, so each press acts on the current row view.
        fun press(name: String, id: Int, times: Int) = repeat(times) { b.row(name).findViewById<View>(id).performClick() }
        // Worked doses: 桂枝 9 goes up once to 10, and 芍药 9 goes down once to 8. 生姜 9 pressed down
        // nine times reaches 0. 炙甘草 6 pressed down seven times ends at 0, and one press up gives
        // 1, so minus stops at zero.
        press("桂枝", R.id.jia_btn, 1)
        press("芍药", R.id.jian_btn, 1)
        press("生姜", R.id.jian_btn, 9)
        press("炙甘草", R.id.jian_btn, 7)
        press("炙甘草", R.id.jia_btn, 1)
        // Two new herb rows are added after the five existing ones, at indexes 5 and 6.
        b.click(R.id.addNewChuFang)
        b.click(R.id.addNewChuFang)
        b.findViewById<LinearLayout>(R.id.chufanglin).run {
            getChildAt(5).findViewById<EditText>(R.id.chufang1).setText("黄芪")
            getChildAt(5).findViewById<View>(R.id.jia_btn).performClick()
            // A non-numeric dose is rejected: minus gives Code901 and plus gives Code902. The row
            // is then deleted.
            getChildAt(6).findViewById<EditText>(R.id.chufang3).setText("十克")
            getChildAt(6).findViewById<View>(R.id.jian_btn).performClick()
            assertEquals("错误：Code901", lastToast())
            getChildAt(6).findViewById<View>(R.id.jia_btn).performClick()
            assertEquals("错误：Code902", lastToast())
            getChildAt(6).findViewById<View>(R.id.del).performClick()
        }
        // Before saving, 生姜 still shows as a 0克 row.
        assertEquals(listOf("桂枝 9克 10克", "芍药 9克 8克", "生姜 9克 0克", "大枣 12克 12克", "炙甘草 6克 1克", "黄芪 10克 11克"), b.herbs())
        b.click(R.id.bianji)
        confirm("是否确定保存")
        waitUntil { b.isFinishing }
        list.all(R.id.binglixiangqing)[0].performClick()
        b = follow(list)
        waitUntil { b.texts(R.id.chufang1).size == 5 }
        // After saving and reopening from the list, the 0克 生姜 row is gone and the other edits
        // remain.
        assertEquals(listOf("桂枝 9克 10克", "芍药 9克 8克", "大枣 12克 12克", "炙甘草 6克 1克", "黄芪 10克 11克"), b.herbs())
        // A second visit with the same symptoms: the formula detail and the new record show 桂枝 at
        // 9克, while the first record keeps 10克. The edit therefore changed only the record it was
        // made in.
        val r2 = result("发热", "汗出", "恶风")
        r2.tap(R.id.title, "桂枝汤")
        val f = follow<JingFangXiangQingctivity>(r2)
        r2.all(R.id.selectItem)[0].performClick()
        r2.click(R.id.queren)
        val b2 = recommend(r2).second
        list.all(R.id.binglixiangqing)[0].performClick()
        b = follow(list)
        waitUntil { listOf(f, b2, b).all { it.texts(R.id.chufang1).size == 5 } }
        assertEquals(listOf("桂枝 9克 9克", "桂枝 9克 9克", "桂枝 9克 10克"), listOf(f, b2, b).map { it.herbs()[0] })
    }

    @Test // records by month from the profile menu, a read-only case detail with copy, deleting a record
    fun records() {
        val (tel, token) = loginNewUser()
        // Two records are made through the api; the list shows the newer one first.
        visit(token, "发热", "汗出")
        visit(token, "口苦", "咽干")
        val my = launch<MyFragmentActivity>()
        my.click(R.id.aikaifang_tv)
        val list = follow<AiKaiFangJiLuActivity>(my)
        waitUntil { list.texts(R.id.title).size == 2 }
        // Both records fall under one header for the current month.
        assertEquals(listOf(SimpleDateFormat("M").format(Date()) + "月"), list.texts(R.id.yuefen_tv))
        assertEquals(listOf("【小柴胡汤】", "【桂枝汤】"), list.texts(R.id.title))
        // The symptoms text has fixed leading spaces and joins names with semicolons.
        assertEquals(" 症状   口苦;咽干", list.texts(R.id.zhengzhuang)[0])
        list.all(R.id.binglixiangqing)[1].performClick()
        val b = follow<BingLiXiangQingActivity>(list)
        waitUntil { b.text(R.id.xingming) == "姓名：用户" + tel.takeLast(4) && b.texts(R.id.chufang1).size == 5 }
        assertEquals(listOf("病例详情", " 症状   发热;汗出"), listOf(b.text(R.id.base_title_tv), b.text(R.id.zhengzhuang)))
        assertEquals("桂枝 9克 9克", b.herbs()[0])
        // The record detail is read-only: its plus buttons are hidden.
        assertEquals(View.GONE, b.row("桂枝").findViewById<View>(R.id.jia_btn).visibility)
        b.click(R.id.fuzhi)
        assertTrue(clip(), clip().contains("桂枝9克;"))
        // Deletes the newest record (小柴胡汤). The list and the server each keep only 桂枝汤.
        list.all(R.id.del)[0].performClick()
        waitUntil { list.texts(R.id.title) == listOf("【桂枝汤】") }
        // Rebinding the list confirms the removal still holds after the adapter redraws.
        list.adapter.notifyDataSetChanged()
        assertEquals(listOf("【桂枝汤】"), list.texts(R.id.title))
        assertEquals(1, api("Data/getFangList", "user_token" to token, "page" to "0").getJSONArray("data").getJSONObject(0).getJSONArray("list").size)
    }

    @Test // follow-up history and a follow-up visit; the follow-up picker leaves the first-visit selection alone
    fun followUp() {
        val (_, token) = loginNewUser()
        // Seeds a first-visit selection that must still be there at the end of the test.
        SPUtils.putSerializable(app, "BINGZHENGKEY", arrayListOf("头痛", "身痛"))
        val id = visit(token, "发热", "汗出", "恶风")
        visit(token, "口苦", id = id)
        Robolectric.buildActivity(MyActivity::class.java).setup().pause().stop()
        val list = launch<AiKaiFangJiLuActivity>()
        waitUntil { list.texts(R.id.title).size == 2 }
        // Index 1 is the older first visit, since the list shows newest first; its follow-up
        // history holds both visits.
        list.all(R.id.fuzhengjilu)[1].performClick()
        val h = follow<FuZhengJiLuActivity>(list)
        waitUntil { h.texts(R.id.title).size == 2 }
        assertEquals(listOf("【小柴胡汤】", "【桂枝汤】"), h.texts(R.id.title))
        h.all(R.id.fuzhengjilu)[1].performClick()
        val fz = follow<FuZhengActivity>(h)
        assertEquals(listOf("发热", "汗出", "恶风"), fz.texts(R.id.zhengzhuangTv))
        // Each original symptom needs a choice: gone, improved or unchanged. With only one marked,
        // the prescribe tap is refused.
        fz.all(R.id.xiaoshi)[0].performClick()
        fz.click(R.id.aikaifang)
        assertEquals("请对每一个初始症状的变化情况进行选择", lastToast())
        fz.all(R.id.gaishan)[1].performClick()
        fz.all(R.id.bubian)[2].performClick()
        fz.click(R.id.xinzeng)
        // Keeps the request intent before the picker is followed, so the picker's result can be
        // handed back by hand with receiveResult.
        val request = shadowOf(fz).peekNextStartedActivityForResult().intent
        val pick = follow<XuanZeBingZhengActivity>(fz)
        assertEquals("已选3项症状，点击", pick.text(R.id.tips))
        pick.findViewById<EditText>(R.id.sousuoEt).setText("咳")
        waitUntil { pick.texts(R.id.mingzi_tv) == listOf("咳嗽") }
        pick.tap(R.id.mingzi_tv, "咳嗽")
        waitUntil { "咳嗽" in pick.texts(R.id.mingcheng_tv) }
        pick.tap(R.id.mingcheng_tv, "咳嗽")
        pick.click(R.id.xuanzewancheng_tv)
        dialogTap(R.id.queren)
        shadowOf(fz).receiveResult(request, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        // Only the newly added symptom shows as a chip on the follow-up screen.
        assertEquals(listOf("咳嗽"), fz.texts(R.id.word_tv))
        fz.click(R.id.aikaifang)
        dialogTap(R.id.queren)
        val r = loadResult(follow(fz))
        // The result keeps 汗出 and 恶风, adds 咳嗽, and drops 发热, which was marked as gone.
        assertEquals(listOf("汗出", "恶风", "咳嗽"), r.texts(R.id.word_tv))
        assertEquals(listOf("桂枝汤", "麻黄汤"), r.texts(R.id.title).take(2))
        // The record now holds three visits: the first one, the api follow-up and this one.
        assertEquals(3, api("Data/getFangOneList", "user_token" to token, "kaifang_id" to id).getJSONArray("data").size)
        // Picking symptoms for the follow-up left the saved first-visit selection alone.
        assertEquals(setOf("头痛", "身痛"), launch<AiKaiFangActivity>().texts(R.id.word_tv).toSet())
    }

    @Test // a follow-up with every symptom gone shows the server's 请选择症状 and the loading screen stays
    fun followUpNothingLeft() {
        val (_, token) = loginNewUser()
        val id = visit(token, "发热", "汗出")
        // Opens the follow-up screen directly; the symptoms are passed as one semicolon-separated
        // string.
        val fz = launch<FuZhengActivity>(Intent(app, FuZhengActivity::class.java).putExtra("zhengzhuang", "发热;汗出").putExtra("kaifangid", id))
        fz.all(R.id.xiaoshi).forEach { it.performClick() }
        fz.click(R.id.aikaifang)
        dialogTap(R.id.queren)
        val l = follow<AiKaiFangLoadingActivity>(fz)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { lastToast() == "请选择症状" }
        // The server's 请选择症状 reply leaves the loading screen without a next activity.
        assertNull(shadowOf(l).peekNextStartedActivity())
    }
}
