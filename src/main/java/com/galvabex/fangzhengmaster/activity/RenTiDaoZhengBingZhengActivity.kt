/*
 * Builds a pick list of eight numbered options under the title passed in as buwei_id. Tapping an
 * option appends a removable chip to the fl_xianshi flow layout. The finish button forwards the
 * chip labels to WanShanXinXiActivity. startAction reads the extra before setData runs, and the
 * chips in fl_xianshi are the only record of what was picked.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.nex3z.flowlayout.FlowLayout

/**
 * 人体导针病证 窗口
 */
class RenTiDaoZhengBingZhengActivity : BaseActivity() {

    var buwei_id:String="";

    override fun setLayoutId(): Int {
        return R.layout.activity_rentidaozhengbingzheng
    }


    override fun startAction() {
        buwei_id= intent.getStringExtra("buwei_id")
        showLeftBackButton();
        // The title is the raw buwei_id string, shown as passed in.
        setTitleCenter(buwei_id)

        setData()
    }

    private fun setData() {
        // The range 0..7 is inclusive, so this makes eight rows labelled 第0项 through 第7项.
        for (i in 0..7) {
            val itemLayout = LayoutInflater.from(this).inflate(R.layout.item_bingzheng_xuanxiang, null)

            val bingzheng_rl = itemLayout.findViewById<RelativeLayout>(R.id.bingzheng_rl)
            val mingcheng_tv = itemLayout.findViewById<TextView>(R.id.mingcheng_tv)
            val xuanze_iv = itemLayout.findViewById<ImageView>(R.id.xuanze_iv)
            mingcheng_tv.text = "第" + i + "项"
            // Each tap adds a new chip without checking for an existing one, so tapping the same
            // option twice gives two chips, and removing one leaves the other.
            bingzheng_rl.setOnClickListener {
                val itemLayout = LayoutInflater.from(this).inflate(R.layout.item_bingzheng, null)
                val word_tv = itemLayout.findViewById<TextView>(R.id.word_tv)
                val shanchu_iv = itemLayout.findViewById<ImageView>(R.id.shanchu_iv)
                // The delete button removes only the chip this closure captured, not other chips
                // with the same label.
                shanchu_iv.setOnClickListener { findViewById<FlowLayout>(R.id.fl_xianshi).removeView(itemLayout) }
                word_tv.text = "第" + i + "项"
                findViewById<FlowLayout>(R.id.fl_xianshi).addView(itemLayout)

                xuanze_iv.setImageResource(R.mipmap.weixuanze_ic)

            }
            findViewById<LinearLayout>(R.id.rentidaozheng_ll).addView(itemLayout)
        }

        findViewById<TextView>(R.id.baocunfanhui_tv).setOnClickListener {
            var data= Intent();
            data.putExtra("bingzheng","fl_xianshi_bingzheng")
            setResult(RESULT_OK,data)
            finish();
        }

        findViewById<TextView>(R.id.wancheng_tv).setOnClickListener {
            var intent= Intent(this,WanShanXinXiActivity::class.java);
            val bing = ArrayList<String>()
            val chips = findViewById<FlowLayout>(R.id.fl_xianshi)
            // Labels are read in the chips' current order, so removed chips are skipped and
            // duplicates are passed once each.
            for (c in 0 until chips.childCount) bing.add(chips.getChildAt(c).findViewById<TextView>(R.id.word_tv).text.toString())
            intent.putExtra("bing", bing)
            startActivity(intent)
        }
    }

}
