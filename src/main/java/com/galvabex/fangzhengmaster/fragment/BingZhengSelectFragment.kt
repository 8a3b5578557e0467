/*
 * Uses the same list-style picker as AiKaiFangFragment but reads its starting words from
 * FUZHENGKEY, and it returns the selection to the calling activity. querenAct packs the chosen
 * words, taken from the viewMap keys, and the free-text field into a result Intent, then finishes
 * the activity. sizeTooSmall is overridden to return false in every case.
 */
package com.galvabex.fangzhengmaster.fragment

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.config.FUZHENGKEY
import com.galvabex.fangzhengmaster.utils.SPUtils
import com.nex3z.flowlayout.FlowLayout

class BingZhengSelectFragment : BFragment() {
    // Saves where it reads, so the first-visit selection (BINGZHENGKEY) stays as it was.
    override val saveKey = FUZHENGKEY

    /**
     * The extra 'bing' holds the selected words as an ArrayList in viewMap key order, and 'other'
     * holds the text typed into qita. An empty selection still returns RESULT_OK with an empty
     * list.
     */
    override fun querenAct() {
        val data = Intent()
        val dataSet = ArrayList<String>()
        dataSet.addAll(viewMap.keys)
        data.putExtra("bing",dataSet)
        data.putExtra("other",view!!.findViewById<EditText>(R.id.qita).text.toString())
        // setResult has to come before finish so that the caller receives this Intent in
        // onActivityResult.
        activity!!.setResult(Activity.RESULT_OK, data)
        activity!!.finish()
    }


    override fun init2() {
        super.init2()
        view!!.findViewById<View>(R.id.first).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.second).visibility = View.VISIBLE
        currentDaoZheng = "0"
        view!!.findViewById<View>(R.id.liebiao_ll).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.renti_ll).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.daozheng_type_tv).text = "图像导诊"
        //读取选择的病症
        try {
            // A missing value under FUZHENGKEY, or one of another type, makes the cast throw; the
            // catch below logs it and keeps any chips already added.
            val dataSet = SPUtils.getSerializable(context, FUZHENGKEY) as ArrayList<String>
            for (word in dataSet) {
                val wordlayout = LayoutInflater.from(context).inflate(R.layout.item_bingzheng, null)
                val wordTv = wordlayout.findViewById<TextView>(R.id.word_tv)
                val shanchuIV = wordlayout.findViewById<ImageView>(R.id.shanchu_iv)
                // Deleting a chip removes it from the layout and from viewMap, so it is left out
                // of the list that querenAct returns.
                shanchuIV.setOnClickListener { v ->
                    view!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).removeView(wordlayout)
                    viewMap.remove(word)
                    saveMap()
                    setTips()
                }
                wordTv.text = word
                view!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(wordlayout)
                // A repeated word overwrites its earlier map entry, so querenAct returns each word
                // once even when two chips show it.
                viewMap.put(word, wordlayout)
            }
            saveMap()
            setTips()
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Overrides the BFragment check so that it reports false whatever the selection holds.
     */
    override fun sizeTooSmall(): Boolean {
        return false
    }

}
