package com.galvabex.fangzhengmaster

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.LoginBean
import com.galvabex.fangzhengmaster.host.AppTestRunner
import com.lzy.okgo.OkGo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger

/** Lets HTTP replies and other posted work reach the main looper until [done] holds. */
fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}

/** Every test runs against the stand-in backend and ends only once its HTTP calls are answered. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    @After
    fun settleCalls() = settle()
}

/** Waits until no HTTP call is in flight and every reply has reached the screens. */
fun settle() {
    val dispatcher = OkGo.getInstance().okHttpClient.dispatcher()
    do waitUntil(30000) { dispatcher.runningCallsCount() == 0 } while (shadowOf(Looper.getMainLooper()).run { idle(); dispatcher.runningCallsCount() > 0 })
}

/** Calls the stand-in backend directly, for state that the job under test does not make itself. */
fun api(route: String, vararg params: Pair<String, String>): JSONObject {
    val conn = URL(AppTestRunner.server.url + "/fangzheng/index.php?s=/Home/" + route).openConnection() as HttpURLConnection
    conn.requestMethod = "POST"
    conn.doOutput = true
    conn.outputStream.use { out -> out.write(params.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
    return JSON.parseObject(conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) })
}

private val phones = AtomicInteger((System.nanoTime() % 100000).toInt())

fun newPhone(): String = "139" + (10000000 + phones.incrementAndGet())

/** The verification code the server wrote to its log for [tel]. */
fun codeFor(tel: String): String = AppTestRunner.server.log.last { it.startsWith("sendCode $tel ") }.split(" ")[2]

/** Registers a new account through the server and returns its phone and token. */
fun newUser(): Pair<String, String> {
    val tel = newPhone()
    api("Login/sendCode", "user_tel" to tel)
    api("Login/Register", "user_tel" to tel, "code" to codeFor(tel), "user_pwd" to "123456", "user_pwd1" to "123456",
        "sex" to "1", "account_type" to "1", "doctor_grade" to "0")
    return tel to token(tel)
}

fun token(tel: String, pwd: String = "123456"): String =
    api("Login/Login", "user_tel" to tel, "user_pwd" to pwd).getJSONObject("data").getString("user_token")

/** Stores a login as LoginActivity does, so screens behind the login can start. */
fun loginAs(token: String) {
    BaseApplication.setUserInfo(RuntimeEnvironment.getApplication(), LoginBean.DataBean().apply { user_token = token })
}

fun loginNewUser(): Pair<String, String> = newUser().also { loginAs(it.second) }

inline fun <reified T : Activity> launch(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

/** Starts the activity [from] asked for last, checking its class. */
inline fun <reified T : Activity> follow(from: Activity): T {
    val next = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(T::class.java, next).setup().get()
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
}

/** Runs [block] while the stand-in backend holds its replies back, as a slow network would; they come once it ends. */
fun <T> withRepliesHeld(block: () -> T): T =
    synchronized(StubServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppTestRunner.server)) { block() }

/** Destroys a fragment's view and makes it again while the fragment lives, as a pager does with a far page. */
fun remakeView(f: Fragment) = f.fragmentManager!!.run {
    beginTransaction().detach(f).commitNow()
    beginTransaction().attach(f).commitNow()
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

fun lastDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog
