/*
 * Reuses the AiDuiZhanActivity screen for a question-and-answer mode. It retitles the screen, sets
 * isDoctor, hides the head2/mingzi2 views and the pk image, and shows a text title in place of the
 * result image.
 */
package com.galvabex.fangzhengmaster.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.bean.DaAnBean

/**
 * description ：知识问答
 */
class ZhiShiWenDaActivity : AiDuiZhanActivity() {
    override fun doctorInit() {
        // The base setup runs first, so the title, the flag and the hidden views set below take
        // precedence over whatever it sets.
        super.doctorInit()
        findViewById<TextView>(R.id.duizhantitle).text = "信息问答"
        isDoctor = true
        findViewById<SimpleDraweeView>(R.id.head2_sdv).visibility = View.GONE
        findViewById<TextView>(R.id.mingzi2_tv).visibility = View.GONE
        findViewById<TextView>(R.id.mingzi2_tv_temp).visibility = View.GONE
        findViewById<ImageView>(R.id.pkImg).visibility = View.GONE
    }

    override fun aiJieGuo(bean: DaAnBean) {
        // The base result handling runs first; the result image is then hidden and replaced by the
        // text title 完成.
        super.aiJieGuo(bean)
        findViewById<ImageView>(R.id.jieguo_iv).visibility = View.GONE
        findViewById<TextView>(R.id.jieguo_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.jieguo_title).text = "完成"
    }


}
