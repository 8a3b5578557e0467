/*
 * Builds an advanced-search form with one labelled text field per search category, then passes
 * every field's text to the results screen. startAction adds the rows in list order, and addItem
 * records each field in etList. The commit handler then reads the fields back by position, so
 * etList must line up index for index with listS.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity

class GaoJiSouSuoActivity : BaseActivity() {
    /**
     * Labels and hints are paired by index, so listhintS must be at least as long as listS.
     */
    var listS: ArrayList<String> = arrayListOf("中药名称", "方剂名称", "病症/主诉", "医案作者/题库", "医案原文", "书名", "视频", "音乐")
    var listhintS: ArrayList<String> = arrayListOf("请输入中药名称", "请输入方剂名称", "请输入病症/主诉", "请输入医案作者/题库", "请输入关键词", "请输入关键词", "请输入关键词", "请输入关键词")
    var etList: ArrayList<EditText> = ArrayList()
    override fun setLayoutId(): Int = R.layout.activity_gaojisousuo

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("高级检索")

        listS.forEachIndexed { index, s ->
            addItem(s, listhintS[index])
        }
        findViewById<TextView>(R.id.commit).setOnClickListener(object : View.OnClickListener {
            // The field order does not follow the key numbering: field 0 (中药名称) goes to keyw8,
            // field 1 to content and fields 2–4 to keyw1–keyw3. keyw4 is always sent empty, and
            // fields 5–7 go to keyw5–keyw7.
            override fun onClick(v: View?) {
                val it = Intent(this@GaoJiSouSuoActivity, SouSuoJieGuoActivity::class.java)
                it.putExtra("keyw8", etList[0].text.toString())
                it.putExtra("content", etList[1].text.toString())
                it.putExtra("keyw1", etList[2].text.toString())
                it.putExtra("keyw2", etList[3].text.toString())
                it.putExtra("keyw3", etList[4].text.toString())
                it.putExtra("keyw4", "")
                it.putExtra("keyw5", etList[5].text.toString())
                it.putExtra("keyw6", etList[6].text.toString())
                it.putExtra("keyw7", etList[7].text.toString())
                startActivity(it)
            }
        })
    }

    private fun addItem(titleStr: String, hintStr: String) {
        val itemView = LayoutInflater.from(this).inflate(R.layout.item_gaojisousuo, null)
        val title = itemView.findViewById<TextView>(R.id.title)
        val input = itemView.findViewById<EditText>(R.id.input)
        // The field is added before the row is attached, so its position in etList equals the
        // label's index in listS.
        etList.add(input)
        input.hint = hintStr
        title.text = titleStr
        findViewById<LinearLayout>(R.id.gaojilin).addView(itemView)
    }
}
