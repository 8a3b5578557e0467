/*
 * Provides the common shell for the screens that extend it. onCreate inflates the shared layout,
 * places the subclass layout inside its base_content frame, registers the activity in
 * BaseApplication.activityList and only then calls startAction. onDestroy removes the activity
 * from that list, and chongXinKaiFang relies on the list to finish every open screen. Permission
 * requests go through getPermissions, whose success path, whether immediate or after the system
 * prompt, ends in doSomeThings.
 */
package com.galvabex.fangzhengmaster.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.bean.EventMainBean
import org.greenrobot.eventbus.EventBus

/**
 * Wraps the subclass layout (setLayoutId) in activity_base, which holds the toolbar with a
 * centred title, a back button and a right-hand text, then calls startAction.
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var root_view: LinearLayout
    lateinit var toolbar: Toolbar

    abstract fun setLayoutId(): Int

    abstract fun startAction()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        root_view = findViewById(R.id.root_view)
        toolbar = findViewById(R.id.toolbar)
        // This must run before startAction, because subclass views can only be found with
        // findViewById once this inflate has attached them under base_content.
        layoutInflater.inflate(setLayoutId(), findViewById<FrameLayout>(R.id.base_content), true)
        BaseApplication.activityList.add(this)
        startAction()
    }

    override fun onDestroy() {
        BaseApplication.activityList.remove(this)
        super.onDestroy()
    }

    fun setTitleCenter(title: String?) {
        findViewById<TextView>(R.id.base_title_tv).text = title
    }

    fun showLeftBackButton() {
        val back = findViewById<ImageView>(R.id.base_back_iv)
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
    }

    fun setRightText(text: String) {
        val right = findViewById<TextView>(R.id.right_text)
        right.text = text
        right.visibility = View.VISIBLE
    }

    /** "重新开方": closes every screen of the prescribing chain and tells the main screen to start over. */
    fun chongXinKaiFang() {
        setRightText("重新开方")
        findViewById<TextView>(R.id.right_text).setOnClickListener {
            EventBus.getDefault().post(EventMainBean())
            // The loop runs over a copy, so removals from activityList made while finishing cannot
            // disturb it. This activity is in the list too, so it also closes.
            for (activity in ArrayList(BaseApplication.activityList)) activity.finish()
        }
    }

    /** Calls doSomeThings(requestCode) once every permission is granted, asking for the missing ones first. */
    fun getPermissions(requestCode: Int, permissions: ArrayList<String>) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        // When every permission is already held, doSomeThings runs at once and no prompt appears.
        // An empty permission list counts as all held.
        if (missing.isEmpty()) doSomeThings(requestCode)
        else ActivityCompat.requestPermissions(this, missing.toTypedArray(), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denial, or an empty result array as when the prompt is interrupted, means
        // doSomeThings is not called for this request.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) doSomeThings(requestCode)
    }

    open fun doSomeThings(requestCode: Int) {}
}
