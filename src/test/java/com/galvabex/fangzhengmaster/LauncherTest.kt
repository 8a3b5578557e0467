/*
 * Finds each app's launcher entry by its label and starts that activity with the launcher intent.
 * It then prints the visible texts and input hints of the first screen, and the tests compare a
 * filtered list of them. The filter keeps bracketed inputs and a fixed set of labels, so other
 * text on the screen does not affect the result.
 */
package com.galvabex.fangzhengmaster

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Starts each program's launcher as the manifest declares it and prints what its first screen
 * shows (the README's start commands run these).
 */
class LauncherTest : AppTest() {
    private fun launch(label: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single fails unless exactly one launcher entry carries this label.
        val info = app.packageManager.queryIntentActivities(main, 0).single { it.loadLabel(app.packageManager) == label }.activityInfo
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        // The launch intent keeps MAIN and LAUNCHER but names the class explicitly, so the
        // activity receives what a launcher would send.
        val activity = Robolectric.buildActivity(cls, Intent(main).setClassName(app, info.name)).setup().get()
        println("== $label (${info.name}) ==")
        println(shown(activity.window.decorView).joinToString("\n"))
        return activity
    }

    /** The texts and input hints of the visible views, in screen order. */
    private fun shown(view: View): List<String> = when {
        // A hidden view drops its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // EditText is tested before TextView because it is a subclass. An empty field shows its
        // hint in brackets, such as "[请输入手机号]".
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint }}]")
        view is TextView -> if (view.text.isNullOrBlank()) emptyList() else listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun doctor() {
        val screen = shown(launch("方证大师").window.decorView)
        assertEquals(listOf("[请输入手机号]", "[请输入密码]", "登录", "注册", "忘记密码", "《用户协议》", "《隐私政策》"),
            screen.filter { it.startsWith("[") || it in setOf("登录", "注册", "忘记密码", "《用户协议》", "《隐私政策》") })
    }

    @Test
    fun customer() {
        // The customer login shows no agreement links, so its filter expects only five entries.
        val screen = shown(launch("方证大师(患者版)").window.decorView)
        assertEquals(listOf("[请输入手机号]", "[请输入密码]", "登录", "注册", "忘记密码"),
            screen.filter { it.startsWith("[") || it in setOf("登录", "注册", "忘记密码") })
    }
}
