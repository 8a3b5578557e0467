/*
 * Turns the AI battle screen it extends into a single-player grading quiz. doctorInit first lets
 * the parent set up, then replaces the exit prompt, title and timers, sets isDoctor, hides the
 * second player's avatar, names and PK image, and shows the level panel. When the parent delivers
 * an answer result to aiJieGuo, the grade picks a rank image and a rank name.
 */
package com.galvabex.fangzhengmaster.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.bean.DaAnBean

class DoctorQuestionActivity : AiDuiZhanActivity() {


    /**
     * super.doctorInit() runs before the assignments below, so any values the parent gives these
     * fields are replaced here.
     */
    override fun doctorInit() {
        super.doctorInit()
        tips = "答题进行中，是否退出？"
        findViewById<TextView>(R.id.duizhantitle).text = "医师评级"
        // The same value, 180, is given to both questionTime and time.
        questionTime = 180
        time = 180
        isDoctor = true
        //头像等等的处理
        findViewById<SimpleDraweeView>(R.id.head2_sdv).visibility = View.GONE
        findViewById<TextView>(R.id.mingzi2_tv).visibility = View.GONE
        findViewById<TextView>(R.id.mingzi2_tv_temp).visibility = View.GONE
        findViewById<ImageView>(R.id.pkImg).visibility = View.GONE

        findViewById<ImageView>(R.id.jixu_iv).setImageResource(R.mipmap.jixupingji_ic)

        setLevel()
    }

    /**
     * Only reveals the level layout; doctorInit calls it once, at the end of setup.
     */
    private fun setLevel() {
        findViewById<LinearLayout>(R.id.doctorLevelL).visibility = View.VISIBLE
    }





    /**
     * The parent's result handling runs first, and this override then swaps the plain result image
     * and accuracy title for the rank display.
     */
    override fun aiJieGuo(bean: DaAnBean) {
        super.aiJieGuo(bean)
        findViewById<ImageView>(R.id.jieguo_iv).visibility = View.GONE
        // The rank image made visible here is then chosen by whole-number grade thresholds,
        // checked from highest down so the first match wins: 18 and up is 上工, 15–17 良工, 12–14 中工,
        // 8–11 下工, 4–7 学徒, and 3 or less, including zero or negatives, is 小白. For example, a grade
        // of 12 fails >17 and >14 but passes >11, giving 中工.
        findViewById<ImageView>(R.id.docotrjieguo_iv).visibility = View.VISIBLE
        //正确率
        findViewById<TextView>(R.id.jieguo_title).visibility=View.GONE
        // 按 grade 分段显示等级：小白 学徒 下工 中工 良工 上工

        if (bean.data.grade.toInt()>17) {
            findViewById<ImageView>(R.id.docotrjieguo_iv).setImageResource(R.mipmap.dengji_shang)
            findViewById<TextView>(R.id.nowLevel).text="上工"

        }
        else if (bean.data.grade.toInt()>14) {
            findViewById<ImageView>(R.id.docotrjieguo_iv).setImageResource(R.mipmap.dengji_liang)
            findViewById<TextView>(R.id.nowLevel).text="良工"

        }
        else if (bean.data.grade.toInt()>11) {
            findViewById<ImageView>(R.id.docotrjieguo_iv).setImageResource(R.mipmap.dengji_zhong)
            findViewById<TextView>(R.id.nowLevel).text="中工"

        }
        else if (bean.data.grade.toInt()>7) {
            findViewById<ImageView>(R.id.docotrjieguo_iv).setImageResource(R.mipmap.dengji_xia)
            findViewById<TextView>(R.id.nowLevel).text="下工"

        }
        else if (bean.data.grade.toInt()>3) {
            findViewById<ImageView>(R.id.docotrjieguo_iv).setImageResource(R.mipmap.dengji_xuetu)
            findViewById<TextView>(R.id.nowLevel).text="学徒"

        }
        else {
            findViewById<ImageView>(R.id.docotrjieguo_iv).setImageResource(R.mipmap.dengji_xiaobai)
            findViewById<TextView>(R.id.nowLevel).text="小白"

        }

    }


}
