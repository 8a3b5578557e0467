/*
 * Shows a pre-game screen whose text, visible sections and start target all depend on the "type"
 * extra: "zhishi", "ai" and "doctor" each have their own branch, and any other value, including a
 * missing extra, selects the friend-battle branch. Each branch also writes a difficulty code into
 * the shared DataConvertManager singleton. In the friend-battle branch the left and right arrows
 * overwrite that code, so the value left there is whichever was set last. Tapping start opens the
 * matching activity and then closes this screen.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.NanYiDuBannerAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.RedPointBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.lib.BannerLayout
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.startMyActivity
import com.galvabex.fangzhengmaster.utils.startMyActivityWithOneParam
import com.fenroren.myteacher.activity.activity.DataConvertManager

class NanYiDuActivity : BaseActivity() {

    override fun setLayoutId(): Int { return R.layout.activity_nanyidu }

    override fun startAction() {
        // The screen's own toolbar is hidden and the root no longer reserves system-window insets,
        // so the layout draws its own header with the back button leftbt_iv.
        findViewById<LinearLayout>(R.id.root_view).fitsSystemWindows = false
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE

        // The banner gets two images in this order; the arrow handlers below step through them by
        // index.
        val drawableList = ArrayList<Int>()
        drawableList.add(R.mipmap.asd1)
        drawableList.add(R.mipmap.asd3)
        findViewById<BannerLayout>(R.id.recycler).setAdapter(NanYiDuBannerAdapter(this,drawableList))
        // Only the exact strings "zhishi", "ai" and "doctor" are matched, and a null extra equals
        // none of them, so it ends up in the final else branch.
        if (intent.getStringExtra("type") == "zhishi"){
            DataConvertManager.get().currentDif = "0"
            findViewById<TextView>(R.id.nanyiduTitle).setText("信息问答")
        }else if (intent.getStringExtra("type") == "ai"){
            DataConvertManager.get().currentDif = "1"
            findViewById<TextView>(R.id.nanyiduTitle).setText("游戏规则")
            findViewById<TextView>(R.id.youxiguize).text = "用户与AI分别对系统随机产生的10个临床真实的医案进行开方。\nAI采用智能算法进行开方。每道题答题时间120秒。\n开方结果与临床用方一致的得1分。"
        }else if (intent.getStringExtra("type") == "doctor"){
            DataConvertManager.get().currentDif = "3"
            findViewById<TextView>(R.id.nanyiduTitle).setText("评级规则")
            findViewById<TextView>(R.id.youxiguize).text = "用户对系统随机产生的20个医案进行开方。\n每道题答题时间180秒。\n开方结果与临床用方一致的得一分。"
            findViewById<LinearLayout>(R.id.doctorIntrL).visibility = View.VISIBLE
        }else{
            // The friend-battle default is "2", the same code the left arrow sets. For example,
            // opening with no type and tapping the right arrow leaves "4" in DataConvertManager.
            DataConvertManager.get().currentDif = "2"

            findViewById<TextView>(R.id.nanyiduTitle).setText("好友对战")
            findViewById<TextView>(R.id.youxiguize).text = "用户通过微信邀请好友，分别对系统随机产生的10个临床真实的医案进行开方。\n" +
                    "每道题答题时间120秒。\n" +
                    "开方结果与临床用方一致的得一分。\n" +
                    "答题结束，系统分别记录得分和答题时间。\n" +
                    "得分高的为获胜方。得分相同，所用时间短的为获得方。"
            // The friend-battle view swaps the rule block guizeL and the rule text for the
            // invitation entry, the friend area haoyouR and the banner.
            findViewById<TextView>(R.id.duizhanxinxi).visibility = View.VISIBLE
            findViewById<TextView>(R.id.youxiguize).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.haoyouR).visibility = View.VISIBLE
            findViewById<BannerLayout>(R.id.recycler).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.guizeL).visibility = View.GONE

            findViewById<TextView>(R.id.duizhanxinxi).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Opening the invitation list also hides the red dot at once, without waiting
                    // for any server response.
                    startMyActivity(this@NanYiDuActivity,YaoQingListActivity::class.java)   //跳转
                    findViewById<TextView>(R.id.redPoint).visibility = View.GONE
                }
            })
            // The red dot is fetched only in the friend-battle branch. It becomes visible only
            // when is_red is "1", and any other value leaves it as the layout set it.
            ApiMapper.getUserRed(BaseApplication.getUserInfo(this)!!.user_token,object : OkGoStringCallBack<RedPointBean>(this,RedPointBean::class.java,false){
                override fun onSuccess2Bean(bean: RedPointBean) {
                    if (bean.data.is_red == "1"){
                        findViewById<TextView>(R.id.redPoint).visibility = View.VISIBLE
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.kaishi_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The `intent` in each condition is the activity's launch intent. The `val intent`
                // declared inside a branch shadows it only within that branch.
                if (intent.getStringExtra("type") == "zhishi"){
                    val intent = Intent(this@NanYiDuActivity, ZhiShiWenDaActivity::class.java)
                    intent.putExtra("user_id","0")
                    intent.putExtra("type","zhishi")
                    startActivity(intent)
                }else if (intent.getStringExtra("type") == "ai"){
                    val intent = Intent(this@NanYiDuActivity, AiDuiZhanActivity::class.java)
                    intent.putExtra("user_id","0")
                    intent.putExtra("type","ai")
                    startActivity(intent)
                }else if (intent.getStringExtra("type") == "doctor"){
                    // This branch sends its single "type" extra through the helper and, unlike the
                    // branches above, no "user_id".
                    startMyActivityWithOneParam(this@NanYiDuActivity,DoctorQuestionActivity::class.java,"type","doctor")
                }else{
                    val intent = Intent(this@NanYiDuActivity, HaoYouLieBiaoActivity::class.java)
                    startActivity(intent)

                }
                // The screen finishes after every start tap, so pressing back from the opened
                // activity does not return here.
                finish()
            }
        })

        findViewById<ImageView>(R.id.leftbt_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        findViewById<ImageView>(R.id.zuo_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The banner index is simply decremented. The label and difficulty code are set
                // regardless of whether the index actually changed.
                findViewById<BannerLayout>(R.id.recycler).setCurrentIndexVal(findViewById<BannerLayout>(R.id.recycler).getCurrentIndexVal() - 1)
                findViewById<TextView>(R.id.changciming_tv).setText("初级场")

                DataConvertManager.get().currentDif = "2"
            }
        })

        findViewById<ImageView>(R.id.you_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                findViewById<BannerLayout>(R.id.recycler).setCurrentIndexVal(findViewById<BannerLayout>(R.id.recycler).getCurrentIndexVal() + 1)
                findViewById<TextView>(R.id.changciming_tv).setText("高级场")
                // The right arrow selects code "4", while the left arrow restores "2".
                DataConvertManager.get().currentDif = "4"
            }
        })


    }
}
