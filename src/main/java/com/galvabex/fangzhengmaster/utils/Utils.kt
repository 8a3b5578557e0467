/*
 * Top-level helpers shared across screens: starting activities, copying to the clipboard, a
 * press-scale touch effect, and AlertDialog builders that report choices through
 * SingleSelectCallBack. A single file-private field tracks the loading dialog, so showWaitDialog
 * and dismissDialog work as a pair.
 */
package com.galvabex.fangzhengmaster.utils

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

fun startMyActivity(context: Context, cls: Class<*>) {
    context.startActivity(Intent(context, cls))
}

fun startMyActivityWithOneParam(context: Context, cls: Class<*>, key: String, value: String?) {
    // The value may be null, in which case the receiving screen reads a null extra.
    context.startActivity(Intent(context, cls).putExtra(key, value))
}

/** The support library's Fragment has no requireView(). */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")

fun copyText(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
}

/** Shrinks the view a little while it is pressed. */
fun View.addClickScale() {
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> { v.scaleX = 0.9f; v.scaleY = 0.9f }
            // CANCEL restores the scale as well, so a press that slides off the view or is
            // interrupted does not leave it shrunk.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { v.scaleX = 1f; v.scaleY = 1f }
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        false
    }
}

/** The first-run agreement: "ok" when accepted, "cancel" when declined. */
fun showXieyiDialog(activity: Activity, callBack: SingleSelectCallBack) {
    // Because the dialog is not cancellable, the user must press one of its two buttons to close
    // it.
    AlertDialog.Builder(activity).setTitle("用户协议及隐私政策")
        .setMessage("请阅读并同意《用户协议》和《隐私政策》后使用本应用。")
        .setCancelable(false)
        .setPositiveButton("同意") { _, _ -> callBack.getSelect("ok") }
        .setNegativeButton("不同意") { _, _ -> callBack.getSelect("cancel") }
        .show()
}

/** Asks the question; the callback runs only on 确定. */
fun showConfirmDialog(message: String, activity: Activity, callBack: SingleSelectCallBack) {
    AlertDialog.Builder(activity).setMessage(message)
        .setPositiveButton("确定") { _, _ -> callBack.getSelect("ok") }
        .setNegativeButton("取消", null)
        .show()
}

/** The callback gets the chosen item. */
fun showSingleSelectDialog(items: Set<String>, title: String, activity: Activity, callBack: SingleSelectCallBack) {
    val array = items.toTypedArray()
    // Tapping an item closes the dialog and passes that item's text. Closing the dialog any other
    // way never calls back.
    AlertDialog.Builder(activity).setTitle(title)
        .setItems(array) { _, which -> callBack.getSelect(array[which]) }
        .show()
}

/** The callback gets the checked items joined by ";". */
fun showMultipleSelectDialog(items: Set<String>, title: String, activity: Activity, callBack: SingleSelectCallBack) {
    val array = items.toTypedArray()
    // All boxes start unchecked, and the listener updates this array as boxes are toggled.
    val checked = BooleanArray(array.size)
    // For example, with items a, b and c and with a and c checked, pressing 确定 passes "a;c".
    AlertDialog.Builder(activity).setTitle(title)
        .setMultiChoiceItems(array, checked) { _, which, isChecked -> checked[which] = isChecked }
        .setPositiveButton("确定") { _, _ -> callBack.getSelect(array.filterIndexed { i, _ -> checked[i] }.joinToString(";")) }
        .setNegativeButton("取消", null)
        .show()
}

fun showCankaoDialog(activity: Activity) {
    AlertDialog.Builder(activity).setTitle("参考")
        .setMessage("方剂剂量仅供参考，请在执业医师指导下结合患者具体情况使用。")
        .setPositiveButton("知道了", null)
        .show()
}

private var waitDialog: Dialog? = null

fun showWaitDialog(activity: Activity) {
    // The dialog is not cancellable, so it stays on screen until dismissDialog is called.
    waitDialog = AlertDialog.Builder(activity).setMessage("加载中…").setCancelable(false).show()
}

fun dismissDialog() {
    // Does nothing when no dialog is tracked, and clearing the field means a later call will not
    // dismiss the same dialog again.
    waitDialog?.dismiss()
    waitDialog = null
}
