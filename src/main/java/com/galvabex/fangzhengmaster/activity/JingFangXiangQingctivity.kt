/*
 * Variant of the prescription detail screen that takes its ids from the intent. After the parent
 * sets up the view, it swaps the dose column for a copy button that puts every field on the
 * clipboard as text.
 */
package com.galvabex.fangzhengmaster.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.utils.copyText

class JingFangXiangQingctivity : FangJiXiangQingActivity() {
    override fun getId() {
        this.fangjiId = intent.getStringExtra("fangjiid")
        this.kaifangId = intent.getStringExtra("kaifangid")
        var lineView = findViewById<View>(R.id.base_lin_v)
        lineView.setVisibility(View.GONE)
    }

    override fun openMethod() {
        super.openMethod()
        findViewById<TextView>(R.id.shiji).text = "剂量"
        this.isJingfang = true;
        (findViewById<TextView>(R.id.shiji)).visibility = View.GONE
        (findViewById<TextView>(R.id.fuzhi)).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.fuzhi)).setOnClickListener {
            var shuchu = ""
            // Adds key, then field text, then ";" for each entry in the map's iteration order,
            // e.g. keys A and B holding 10 and 5 give "A10;B5;".
            viewMap.keys.forEach {
                shuchu += (it + viewMap[it]!!.text.toString() + (";"))
            }
            copyText(this@JingFangXiangQingctivity, shuchu);
        }
        (findViewById<TextView>(R.id.chuantong)).visibility = View.VISIBLE
        setEditMethod()
    }
}
