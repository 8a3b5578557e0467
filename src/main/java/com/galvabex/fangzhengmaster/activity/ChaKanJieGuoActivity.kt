/*
 * Shows the outcome of one friend match, identified by the "testingid" extra. It hides the toolbar
 * and question area, then calls getTestingInfo with the logged-in user's token. The result screen
 * is filled only inside the success callback, and the two buttons are wired there too, so neither
 * responds until the response arrives. Opponent data goes in the first head and name slots, the
 * user's own data in the second.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.ChaKanJieGuoBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.startMyActivityWithOneParam

class ChaKanJieGuoActivity : BaseActivity() {
    /**
     * Holds the "testingid" extra for the life of the screen, so the share button can forward the
     * same id later.
     */
    var testid = ""
    override fun setLayoutId(): Int {
        return R.layout.activity_aiduizhan
    }

    /**
     * Called by BaseActivity as the setup step; it reuses the layout returned by setLayoutId and
     * toggles its sections into result mode.
     */
    override fun startAction() {
        val layout = findViewById(R.id.root_view) as LinearLayout
        layout.fitsSystemWindows = false
        var toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.visibility = View.GONE
        setTitleCenter("好友对战")
        findViewById<View>(R.id.leftbt_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        });

        testid = intent.getStringExtra("testingid")

        // Only the result block stays visible; the question block and the two text lines are
        // hidden before the request starts.
        findViewById<View>(R.id.result_ll).visibility = View.VISIBLE
        findViewById<View>(R.id.question_ll).visibility = View.GONE
        findViewById<View>(R.id.jieguo_tv).visibility = View.GONE
        findViewById<View>(R.id.zhengquelv_tv).visibility = View.GONE

        // The callback is built with ChaKanJieGuoBean::class.java, so onSuccess2Bean receives the
        // parsed bean rather than raw text.
        ApiMapper.getTestingInfo(
                BaseApplication.getUserInfo(this)!!.user_token,
                testid,
                object : OkGoStringCallBack<ChaKanJieGuoBean>(this@ChaKanJieGuoActivity, ChaKanJieGuoBean::class.java, false) {
                    override fun onSuccess2Bean(bean: ChaKanJieGuoBean) {

                        (findViewById(R.id.head1_sdv) as SimpleDraweeView).setImageURI("http://203.0.113.1/fangzheng/" + bean.data.other_user_info.avatar);
                        (findViewById(R.id.mingzi1_tv) as TextView).setText(bean.data.other_user_info.user_name)
                        (findViewById(R.id.head2_sdv) as SimpleDraweeView).setImageURI("http://203.0.113.1/fangzheng/" + bean.data.my_user_info.avatar);
                        (findViewById(R.id.mingzi2_tv) as TextView).setText(bean.data.my_user_info.user_name)

                        // An empty is_win means the match has no outcome yet, so the waiting icon
                        // is shown instead of a result icon.
                        if (bean.data.is_win == "") {
                            (findViewById(R.id.jieguo_iv) as ImageView).setImageResource(R.mipmap.dengdai_ic)
                            var jieguo_tv = findViewById(R.id.jieguo_tv) as TextView;
                            jieguo_tv.setText("等待结果..")
                        } else {
                            // "1" selects shengli_ic and "0" selects shibai_ic; any other
                            // non-empty value, for example "2", falls through to pingju_ic.
                            if (bean.data.is_win == "1") {
                                (findViewById(R.id.jieguo_iv) as ImageView).setImageResource(R.mipmap.shengli_ic)
                            } else if (bean.data.is_win == "0") {
                                (findViewById(R.id.jieguo_iv) as ImageView).setImageResource(R.mipmap.shibai_ic)
                            } else {
                                (findViewById(R.id.jieguo_iv) as ImageView).setImageResource(R.mipmap.pingju_ic)
                            }
                        }

                        (findViewById(R.id.jianglijifen_tv) as TextView).setText("积分奖励：" + bean.data.grade + "分")


                        // This button only closes the screen.
                        findViewById<View>(R.id.jixu_iv).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                finish()
                            }
                        });

                        // Opens WrongQuestionActivity and passes testid on under the same
                        // "testingid" key that this screen reads.
                        findViewById<View>(R.id.fenxiang_iv).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                startMyActivityWithOneParam(
                                        this@ChaKanJieGuoActivity,
                                        WrongQuestionActivity::class.java,
                                        "testingid",
                                        testid)
                            }
                        });
                    }
                })

    }
}
