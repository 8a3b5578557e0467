/*
 * Robolectric tests for the 我的 area: the profile page and its menu entries, profile editing, study
 * history, shared-case drafts and publishing, and feedback. The open helper taps a view, checks
 * which activity was started, and builds that activity from the started intent. It returns the
 * controller, so tests can pause and resume a screen to make it reload. The view helpers count
 * only visible TextViews in a tall layout, so hidden rows and buttons do not count as shown.
 */
package com.galvabex.fangzhengmaster

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galvabex.fangzhengmaster.activity.*
import com.galvabex.fangzhengmaster.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

class ProfileTest : AppTest() {
    /**
     * Taps the view, asserts that the started intent targets T, and sets up T with that same
     * intent.
     */
    private inline fun <reified T : Activity> open(from: Activity, tap: View): ActivityController<T> {
        tap.performClick()
        val next = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(T::class.java, next).setup()
    }

    private inline fun <reified T : Activity> open(from: Activity, id: Int) = open<T>(from, from.findViewById<View>(id))

    private fun me() = launch<MyFragmentActivity>()

    private fun Activity.views(id: Int): List<TextView> {
        val d = window.decorView
        // A 4000-pixel height lets long lists lay out more rows than a phone-sized screen would.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        d.layout(0, 0, 1080, 4000)
        // Skips every subtree that is not VISIBLE, whether INVISIBLE or GONE, so hidden rows and
        // buttons are left out.
        fun walk(v: View): List<TextView> = if (v.visibility != View.VISIBLE) emptyList() else
            listOfNotNull(v as? TextView).filter { it.id == id } + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
        return walk(d)
    }

    private fun Activity.shown(id: Int) = views(id).map { it.text.toString() }

    /**
     * For each label, finds the adapter position whose item text matches and clicks it. A missing
     * label throws; passing several labels ticks several items in a multi-choice list.
     */
    private fun pick(vararg items: String) {
        val list = lastDialog().listView
        for (s in items) list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == s }, 0)
    }

    private fun uid(tok: String) = api("My/getMyInfo", "user_token" to tok).getJSONObject("data").getString("user_id")

    @Test // 我的 page: the user's data and every menu entry opening its screen
    fun myPageShowsUserAndOpensEveryEntry() {
        val tok = token("13800000001").also { loginAs(it) }
        val info = api("My/getMyInfo", "user_token" to tok).getJSONObject("data")
        val home = launch<MyActivity>()
        // recreate() rebuilds the page, and the assertion below checks that only one fragment is
        // attached afterwards.
        val me = withRepliesHeld { open<MyFragmentActivity>(home, R.id.toMyIv).recreate() }.get()
        assertEquals(1, me.supportFragmentManager.fragments.size)
        waitUntil { me.text(R.id.mingzi_tv) == "张医生" }
        assertEquals(listOf("ID:" + info["user_id"], info["game_grade"], info["now_grade"], info["max_grade"]),
            listOf(R.id.id_tv, R.id.youxijifen_tv, R.id.dengji_tv, R.id.maxdengji_tv).map { me.text(it) })
        // Each entry is tapped in turn on the same page, and the intent it starts is consumed
        // before the next tap. Both dengji_tv and tv2 lead to the grade list.
        listOf(R.id.duizhanxinxi_tv to DuiZhanXinXiActivity::class.java, R.id.aikaifang_tv to AiKaiFangJiLuActivity::class.java,
            R.id.xuexijilu_tv to XueXiJiLuActivity::class.java, R.id.gerenxinxi_tv to GeRenXinXiActivity::class.java,
            R.id.xiugaimima_ll to XiuGaiMiMaActivity::class.java, R.id.yijianfankui_ll to YiJianFanKuiActivity::class.java,
            R.id.guanyu to AboutUsActivity::class.java, R.id.xinxifenxiang_ll to XinXinFenXiangActivity::class.java,
            R.id.dengji_tv to DoctorGradeListActivity::class.java, R.id.tv2 to DoctorGradeListActivity::class.java,
            R.id.yonghuxieyi to YongHuXieYiActivity::class.java, R.id.logout to LoginActivity::class.java
        ).forEach { (id, cls) ->
            me.click(id)
            val next = shadowOf(me).nextStartedActivity
            assertEquals(cls.name, next.component!!.className)
            Robolectric.buildActivity(cls, next).setup()
        }
    }

    /**
     * Seven field texts, then the sex, taken from which drawable nv_iv shows: nv_xuanze means 女,
     * anything else 男.
     */
    private fun GeRenXinXiActivity.form() = listOf(R.id.xingming_et, R.id.nianling_et, R.id.shengao_et, R.id.tizhong_et, R.id.zhiye_et,
        R.id.zhicheng_et, R.id.bingshi_et).map { text(it) } +
        if (shadowOf(findViewById<ImageView>(R.id.nv_iv).drawable).createdFromResId == R.mipmap.nv_xuanze) "女" else "男"

    @Test // the profile shows the server's data; edits are saved and shown on the next open
    fun profileEditsAreSavedAndShownAgain() {
        val tok = loginNewUser().second
        // Seeds the profile through the api; doctor_grade "1" appears on screen as 高级医师.
        api("My/updateInfo", "user_token" to tok, "user_name" to "王五", "user_age" to "40", "user_height" to "170", "user_weight" to "65",
            "sex" to "1", "work" to "中医", "doctor_grade" to "1", "medical_history" to "高血压")
        val me = me()
        var p = open<GeRenXinXiActivity>(me, R.id.gerenxinxi_tv).get()
        // Waits for both the loaded name and the history field's click listener before editing.
        waitUntil { p.text(R.id.xingming_et).isNotEmpty() && p.findViewById<View>(R.id.bingshi_et).hasOnClickListeners() }
        assertEquals(listOf("王五", "40", "170", "65", "中医", "高级医师", "高血压", "男"), p.form())
        listOf(R.id.xingming_et to "赵六", R.id.nianling_et to "35", R.id.shengao_et to "160", R.id.tizhong_et to "50", R.id.zhiye_et to "针灸")
            .forEach { (id, s) -> p.findViewById<EditText>(id).setText(s) }
        p.click(R.id.nv_iv)
        p.click(R.id.zhicheng_et)
        pick("初级医师")
        p.click(R.id.bingshi_et)
        pick("糖尿病", "哮喘")
        // Confirms the multi-choice history; the joined text has no fixed order, so it is compared
        // as a set split on semicolons.
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { p.text(R.id.bingshi_et) != "高血压" }
        val history = p.text(R.id.bingshi_et)
        assertEquals(setOf("糖尿病", "哮喘"), history.split(";").toSet())
        p.click(R.id.querenxiugai_tv)
        waitUntil { lastToast() == "修改成功" }
        // A successful save closes the screen, and reopening from the same page shows every edited
        // field.
        assertTrue(p.isFinishing)
        p = open<GeRenXinXiActivity>(me, R.id.gerenxinxi_tv).get()
        waitUntil { p.text(R.id.xingming_et) == "赵六" }
        assertEquals(listOf("赵六", "35", "160", "50", "针灸", "初级医师", history, "女"), p.form())
    }

    @Test // study history lists the cases the user opened, newest first, under their month
    fun studyHistoryShowsOpenedCasesByMonth() {
        val tok = loginNewUser().second
        // Opening cases 1 and 2 through the api puts them in study history, where the later one
        // (少阳病案) is listed first.
        for (id in listOf("1", "2")) api("Medical/getMedicalInfo", "user_token" to tok, "medical_id" to id)
        val s = open<XueXiJiLuActivity>(me(), R.id.xuexijilu_tv).get()
        waitUntil { s.shown(R.id.mingzi_tv).isNotEmpty() }
        assertEquals(listOf(SimpleDateFormat("M").format(Date()) + "月"), s.shown(R.id.yuefen_tv))
        assertEquals(listOf("少阳病案", "太阳中风案"), s.shown(R.id.mingzi_tv))
    }

    @Test // write, save as draft, edit, publish, delete; the published and draft lists follow
    fun sharedCasesFollowEachStep() {
        loginNewUser()
        val c = open<XinXinFenXiangActivity>(me(), R.id.xinxifenxiang_ll)
        val list = c.get()
        fun titles(): List<String> { waitUntil { list.adapter.itemCount > 0 }; return list.shown(R.id.biaoti) }
        fun tap(title: String, id: Int) = list.views(R.id.biaoti).first { it.text == title }.let { (it.parent as View).findViewById<View>(id) }
        // Saves, waits for the editor to close, and then pauses and resumes the list so it reloads
        // from the server.
        fun save(w: Activity, button: Int) { w.click(button); waitUntil { w.isFinishing }; c.pause().resume(); titles() }
        fun write(title: String) = open<XinXiFengXiangFaBuActivity>(list, R.id.xinjian).get().also { w ->
            listOf(R.id.biaoti to title, R.id.zuozhe to "某医", R.id.chuchu to "医话", R.id.bingzheng to "咳嗽", R.id.quanwen to "原文")
                .forEach { (id, s) -> w.findViewById<EditText>(id).setText(s) }
        }
        assertEquals(emptyList<String>(), titles())
        save(write("初稿"), R.id.baocun)
        // A saved draft does not appear in the published list, which is the default view.
        assertEquals(emptyList<String>(), titles())
        list.click(R.id.caogaoxiang)
        assertEquals(listOf("初稿"), titles())
        // A draft row has a 发布 button; published rows have none (checked further down).
        assertEquals(listOf("发布"), list.shown(R.id.fabu))
        val e = open<XinXiFengXiangFaBuActivity>(list, tap("初稿", R.id.bianji)).get()
        waitUntil { e.text(R.id.quanwen) == "原文" }
        assertEquals(listOf("初稿", "某医", "医话", "咳嗽"), listOf(R.id.biaoti, R.id.zuozhe, R.id.chuchu, R.id.bingzheng).map { e.text(it) })
        e.findViewById<EditText>(R.id.biaoti).setText("定稿")
        save(e, R.id.baocun)
        assertEquals(listOf("定稿"), titles())
        // Switching tabs back and forth must still show an empty published list.
        list.click(R.id.wodefabu)
        list.click(R.id.caogaoxiang)
        list.click(R.id.wodefabu)
        settle()
        assertEquals(emptyList<String>(), list.shown(R.id.biaoti))
        list.click(R.id.caogaoxiang)
        assertEquals(listOf("定稿"), titles())
        // Publishing from the draft list removes the entry there; a reload confirms it.
        tap("定稿", R.id.fabu).performClick()
        waitUntil { list.shown(R.id.biaoti).isEmpty() }
        list.adapter.notifyDataSetChanged()
        assertEquals(emptyList<String>(), list.shown(R.id.biaoti))
        c.pause().resume()
        assertEquals(emptyList<String>(), titles())
        // Publishing directly from the editor skips the draft list, and the published list shows
        // the newest first.
        save(write("急稿"), R.id.fabu)
        list.click(R.id.wodefabu)
        assertEquals(listOf("急稿", "定稿"), titles())
        assertEquals(emptyList<String>(), list.shown(R.id.fabu))
        // Deleting a published entry leaves only 定稿, both right away and after a reload.
        tap("急稿", R.id.shanchu).performClick()
        waitUntil { list.shown(R.id.biaoti) == listOf("定稿") }
        c.pause().resume()
        assertEquals(listOf("定稿"), titles())
    }

    @Test // a chosen type and a text are sent and thanked for
    fun feedbackIsSent() {
        val tok = loginNewUser().second
        val f = open<YiJianFanKuiActivity>(me(), R.id.yijianfankui_ll).get()
        // The third type button is logged as type 2.
        f.click(R.id.type3_tv)
        f.findViewById<EditText>(R.id.fankuineirong_et).setText("希望增加夜间模式")
        f.click(R.id.queren_tv)
        waitUntil { lastToast() == "感谢您的反馈" }
        assertTrue(f.isFinishing)
        // The server logs feedback as "addAsk", the user id, the type, and then the text.
        assertTrue(AppTestRunner.server.log.contains("addAsk ${uid(tok)} 2 希望增加夜间模式"))
    }

    @Test // saving a profile that never loaded only asks to wait; empty feedback goes out as type 0
    fun profileWaitsAndFeedbackSendsEmptyText() {
        // With an unknown token the profile never loads, so saving asks the user to wait.
        loginAs("no-such-token")
        val p = launch<GeRenXinXiActivity>()
        waitUntil { ShadowToast.showedToast("请先登录") }
        p.click(R.id.querenxiugai_tv)
        assertEquals("未获取到个人信息，请稍等", lastToast())
        val tok = loginNewUser().second
        launch<YiJianFanKuiActivity>().click(R.id.queren_tv)
        waitUntil { lastToast() == "感谢您的反馈" }
        // Feedback with no type and no text is logged as type 0 with an empty text, hence the
        // trailing space.
        assertTrue(AppTestRunner.server.log.contains("addAsk ${uid(tok)} 0 "))
    }
}
