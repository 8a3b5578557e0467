/*
 * Robolectric tests of the doctor app's account screens: login, sign-up, password reset and
 * change, the agreement pages, the first-run dialog, logout and double-Back exit. They click
 * views, then compare toasts, dialogs and started activities, and check server state through api.
 * AccountForms holds the form steps that CustomerTest also reuses. Most tests first create an
 * account with newUser or loginNewUser before launching any screen.
 */
package com.galvabex.fangzhengmaster

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galvabex.fangzhengmaster.activity.AboutUsActivity
import com.galvabex.fangzhengmaster.activity.LoginActivity
import com.galvabex.fangzhengmaster.activity.MyActivity
import com.galvabex.fangzhengmaster.activity.MyFragmentActivity
import com.galvabex.fangzhengmaster.activity.WangJiMiMaActivity
import com.galvabex.fangzhengmaster.activity.XiuGaiMiMaActivity
import com.galvabex.fangzhengmaster.activity.YongHuXieYiActivity
import com.galvabex.fangzhengmaster.activity.ZhuCeActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.host.AppTestRunner
import com.galvabex.fangzhengmaster.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Form steps shared by the doctor and customer account tests. */
internal object AccountForms {
    /**
     * Looks the field up by id and replaces its text; it fails if the id is missing or is not an
     * EditText.
     */
    fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    /**
     * Searches depth-first from v. A node counts only if it is VISIBLE, so a hidden parent hides
     * every match below it. A TextView matches on a substring of its text, and a ViewGroup matches
     * when any child does.
     */
    fun shows(v: View, s: String): Boolean = v.visibility == View.VISIBLE &&
        (v is TextView && v.text.contains(s) || v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it), s) })

    /**
     * Sends only a key-down event and no key-up, so only Back handling that reacts to the down
     * event is exercised.
     */
    fun back(a: Activity) = a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    /**
     * Clicks the row in the latest dialog's list whose item's toString equals item; first throws
     * when no row matches.
     */
    private fun pick(item: String) = lastDialog().listView.let { lv ->
        lv.performItemClick(null, (0 until lv.adapter.count).first { lv.adapter.getItem(it).toString() == item }, 0)
    }

    /**
     * Used both by sign-up and by the password forms, after the tel field has been filled by this
     * call.
     */
    fun sendCode(a: Activity, tel: String) {
        type(a, R.id.user_tel_et, tel)
        a.click(R.id.fasong_tv)
        // The server log entry shows the request arrived for this number, and the "59s" text shows
        // the countdown has begun; only then is the disabled button checked.
        waitUntil { AppTestRunner.server.log.any { it.startsWith("sendCode $tel ") } && a.text(R.id.fasong_tv) == "59s" }
        assertFalse(a.findViewById<View>(R.id.fasong_tv).isEnabled)
        type(a, R.id.code_et, codeFor(tel))
    }

    /** Walks the sign-up form: each empty field's toast in order, the code countdown, the pickers, then 注册成功. */
    fun register(a: Activity, tel: String) {
        // Each pair is the toast expected when submitting with that field still unset, followed by
        // the step that sets it. The list order must match the order the form checks its fields,
        // because each submit expects exactly one toast.
        val steps = listOf<Pair<String, () -> Unit>>(
            "请输入手机号" to { type(a, R.id.user_tel_et, tel) },
            "请输入验证码" to { sendCode(a, tel) },
            "请填写新密码" to { type(a, R.id.pwd_et, "654321") },
            "请再次填写密码" to { type(a, R.id.pwd1_et, "654321") },
            "请选择性别" to { a.click(R.id.sex_rl); pick("男") },
            "请选择账号类型" to { a.click(R.id.count_rl); pick("专业账户") },
            "请选择医师职称" to { a.click(R.id.doctor_rl); pick("高级医师") })
        // For example, the first pass submits an empty form and expects 请输入手机号, then types tel;
        // the next pass expects 请输入验证码, and so on down the list.
        for ((toast, fill) in steps) {
            a.click(R.id.queren_tv)
            assertEquals(toast, lastToast())
            fill()
        }
        // The pickers must have written their labels into the matching text views.
        assertEquals(listOf("男", "专业账户", "高级医师"), listOf(R.id.sex_tv, R.id.count_tv, R.id.doctor_tv).map { a.text(it) })
        a.click(R.id.queren_tv)
        waitUntil { lastToast() == "注册成功" }
        assertTrue(a.isFinishing)
        // Reads the profile with a token for the new password; the picked 男 and 高级医师 are expected
        // to come back from the server as "1" each.
        val me = api("My/getMyInfo", "user_token" to token(tel, "654321")).getJSONObject("data")
        assertEquals(listOf("1", "1"), listOf(me.getString("sex"), me.getString("doctor_grade")))
    }
}

class AccountTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * With the default argument, a fresh MyActivity is launched; logOut passes its own. The wait
     * on mingzi_tv makes sure the profile has loaded before callers click menu items.
     */
    private fun mine(my: MyActivity = launch()): MyFragmentActivity {
        my.click(R.id.toMyIv)
        return follow<MyFragmentActivity>(my).also { m -> waitUntil { m.text(R.id.mingzi_tv).isNotEmpty() } }
    }

    /**
     * Shared by resetPassword and changePassword, after which the new password 654321 replaces
     * 123456.
     */
    private fun changePassword(a: Activity, tel: String) {
        AccountForms.sendCode(a, tel)
        AccountForms.type(a, R.id.pwd_et, "654321")
        AccountForms.type(a, R.id.pwd1_et, "654321")
        a.click(R.id.queren_tv)
        waitUntil { lastToast() == "密码修改成功" }
        assertTrue(a.isFinishing)
        // After the change, logging in with the old password 123456 is expected to answer code
        // "0".
        assertEquals("0", api("Login/Login", "user_tel" to tel, "user_pwd" to "123456").getString("code"))
        token(tel, "654321")
    }

    @Test // log in; a wrong password shows the server's message; a stored login skips the form
    fun logIn() {
        val (tel, _) = newUser()
        val login = launch<LoginActivity>()
        AccountForms.type(login, R.id.user_tel_et, tel)
        // A wrong password comes first, so the form must stay open and show the server's message.
        AccountForms.type(login, R.id.user_pwd_et, "000000")
        login.click(R.id.denglu_tv)
        waitUntil { lastToast() == "账号或密码错误" }
        assertFalse(login.isFinishing)
        AccountForms.type(login, R.id.user_pwd_et, "123456")
        login.click(R.id.denglu_tv)
        waitUntil { login.isFinishing }
        follow<MyActivity>(login)
        // The token stored by the login must belong to this tel on the server.
        val stored = BaseApplication.getUserInfo(app)!!.user_token
        assertEquals(tel, api("My/getMyInfo", "user_token" to stored).getJSONObject("data").getString("user_tel"))
        // Once a login is stored, a fresh LoginActivity finishes at once and moves on to
        // MyActivity.
        val next = launch<LoginActivity>()
        assertTrue(next.isFinishing)
        follow<MyActivity>(next)
    }

    @Test // register with every check, countdown and picker
    fun register() {
        val login = launch<LoginActivity>()
        login.click(R.id.zhuce_tv)
        val form = follow<ZhuCeActivity>(login)
        assertEquals("注册", form.text(R.id.base_title_tv))
        AccountForms.register(form, newPhone())
    }

    @Test // reset a forgotten password, with its checks
    fun resetPassword() {
        val (tel, _) = newUser()
        val login = launch<LoginActivity>()
        login.click(R.id.wangjimima_tv)
        val form = follow<WangJiMiMaActivity>(login)
        assertEquals("忘记密码", form.text(R.id.base_title_tv))
        // Each submit reports the first empty field, then "1" is typed into it. After the loop,
        // both passwords are "1".
        for ((toast, id) in listOf("请输入手机号" to R.id.user_tel_et, "请输入验证码" to R.id.code_et,
                "请填写新密码" to R.id.pwd_et, "请再次填写密码" to R.id.pwd1_et)) {
            form.click(R.id.queren_tv)
            assertEquals(toast, lastToast())
            AccountForms.type(form, id, "1")
        }
        // Making the second password differ triggers the mismatch toast before changePassword
        // overwrites every field.
        AccountForms.type(form, R.id.pwd1_et, "2")
        form.click(R.id.queren_tv)
        assertEquals("两次密码不一致", lastToast())
        changePassword(form, tel)
    }

    @Test // change the password from the 我的 page
    fun changePassword() {
        val (tel, _) = loginNewUser()
        val mine = mine()
        mine.click(R.id.xiugaimima_ll)
        val form = follow<XiuGaiMiMaActivity>(mine)
        assertEquals("修改密码", form.text(R.id.base_title_tv))
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.tips).visibility)
        changePassword(form, tel)
    }

    @Test // the agreement and about pages open with their text
    fun agreementAndAbout() {
        val login = launch<LoginActivity>()
        // Both agreement links must open the same page with the same text.
        for (id in listOf(R.id.xieyi1, R.id.xieyi2)) {
            login.click(id)
            val page = follow<YongHuXieYiActivity>(login)
            assertEquals("用户协议及隐私政策", page.text(R.id.base_title_tv))
            assertTrue(AccountForms.shows(page.window.decorView, "隐私政策\n\n我们仅收集"))
        }
        loginNewUser()
        val mine = mine()
        mine.click(R.id.yonghuxieyi)
        follow<YongHuXieYiActivity>(mine)
        mine.click(R.id.guanyu)
        val about = follow<AboutUsActivity>(mine)
        assertEquals("关于我们", about.text(R.id.base_title_tv))
        assertTrue(AccountForms.shows(about.window.decorView, "方证大师是一款"))
    }

    @Test // the first-run agreement dialog: cancel closes, accept is remembered
    fun firstRunAgreement() {
        loginNewUser()
        val first = launch<MyActivity>()
        // The first launch shows the dialog, and declining it closes MyActivity. Because nothing
        // was stored, the second launch shows it again.
        assertTrue(lastDialog().findViewById<TextView>(android.R.id.message)!!.text.contains("用户协议"))
        lastDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { first.isFinishing }
        val second = launch<MyActivity>()
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { SPUtils.getString(app, "XIEYI", "0") == "1" }
        assertFalse(second.isFinishing)
        // A third launch after accepting must not add any shown dialog.
        val shown = ShadowDialog.getShownDialogs().size
        launch<MyActivity>()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test // log out from the 我的 page
    fun logOut() {
        loginNewUser()
        val my = launch<MyActivity>()
        // Settles the pending work of MyActivity before opening the 我的 page from it.
        settle()
        val mine = mine(my)
        mine.click(R.id.guanyu)
        val about = follow<AboutUsActivity>(mine)
        mine.click(R.id.logout)
        // Logout clears the stored user and closes both open pages above MyActivity.
        assertNull(BaseApplication.getUserInfo(app))
        assertTrue(about.isFinishing && mine.isFinishing)
        // Accepts either MyActivity finishing itself or the login being started with
        // FLAG_ACTIVITY_CLEAR_TASK, which would clear it in a real task.
        assertTrue(my.isFinishing || shadowOf(mine).peekNextStartedActivity().flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val login = follow<LoginActivity>(mine)
        assertFalse(login.isFinishing)
        assertTrue(AccountForms.shows(login.window.decorView, "忘记密码"))
    }

    @Test // Back twice within 1 s closes the doctor app; the tabs' replies that come after it closed are dropped
    fun exit() {
        loginNewUser()
        withRepliesHeld {
            // Built through a controller so the activity can be paused, stopped and destroyed
            // inside the block.
            val c = Robolectric.buildActivity(MyActivity::class.java).setup()
            val my = c.get()
            AccountForms.back(my)
            assertEquals("再按一次关闭应用", lastToast())
            // Waiting 1.1 s, just past the 1 s window, makes the next Back count as a first press
            // again. That gives a second toast and no finish; the third Back, inside the window,
            // finishes.
            Thread.sleep(1100)
            AccountForms.back(my)
            assertEquals(2, ShadowToast.shownToastCount())
            assertFalse(my.isFinishing)
            AccountForms.back(my)
            assertTrue(my.isFinishing)
            c.pause().stop().destroy()
        }
        settle()
    }
}
