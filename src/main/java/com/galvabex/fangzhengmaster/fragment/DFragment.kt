/*
 * Builds the profile tab: most rows just open a matching screen, one row logs out, and the header
 * shows the player's name, ID and grades. getData refreshes the header text on every onResume,
 * which first runs after onViewCreated, so the view exists when the first reply arrives. The
 * avatar is not part of that refresh; it is the bundled logo set once in onViewCreated. Logout
 * works on the application-wide user info and activity list that BaseApplication holds.
 */
package com.galvabex.fangzhengmaster.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.AboutUsActivity
import com.galvabex.fangzhengmaster.activity.AiKaiFangJiLuActivity
import com.galvabex.fangzhengmaster.activity.DoctorGradeListActivity
import com.galvabex.fangzhengmaster.activity.DuiZhanXinXiActivity
import com.galvabex.fangzhengmaster.activity.GeRenXinXiActivity
import com.galvabex.fangzhengmaster.activity.LoginActivity
import com.galvabex.fangzhengmaster.activity.XinXinFenXiangActivity
import com.galvabex.fangzhengmaster.activity.XiuGaiMiMaActivity
import com.galvabex.fangzhengmaster.activity.XueXiJiLuActivity
import com.galvabex.fangzhengmaster.activity.YiJianFanKuiActivity
import com.galvabex.fangzhengmaster.activity.YongHuXieYiActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.GeRenXinXiBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class DFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_d, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each of these listeners starts its screen with a bare intent; no profile values are
        // passed along.
        view.findViewById<TextView>(R.id.duizhanxinxi_tv).setOnClickListener {
            val intent = Intent(context,DuiZhanXinXiActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.aikaifang_tv).setOnClickListener {
            val intent = Intent(context,AiKaiFangJiLuActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.xuexijilu_tv).setOnClickListener {
            val intent = Intent(context,XueXiJiLuActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.gerenxinxi_tv).setOnClickListener {
            val intent = Intent(context,GeRenXinXiActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.xiugaimima_ll).setOnClickListener {
            val intent = Intent(context,XiuGaiMiMaActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.yijianfankui_ll).setOnClickListener {
            val intent = Intent(context,YiJianFanKuiActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.guanyu).setOnClickListener {
            val intent = Intent(context,AboutUsActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.xinxifenxiang_ll).setOnClickListener {
            val intent = Intent(context,XinXinFenXiangActivity::class.java)
            startActivity(intent)
        }
        // Order matters: stored user info is cleared first, then every tracked activity and the
        // host are finished, and only then is the login screen opened, in a cleared task so that
        // MyActivity (not tracked) closes too.
        view.findViewById<LinearLayout>(R.id.logout).setOnClickListener {
            // Uses context!!, so the fragment must still be attached when the row is tapped.
            BaseApplication.clearUserInfo(context!!)
            // The host is finished separately below, so it closes whether or not this list holds
            // it.
            for (activity in BaseApplication.activityList) {
                activity.finish()
            }
            activity!!.finish()
            // finish() only marks the host to close, so the fragment is still attached and can
            // start LoginActivity through it; NEW_TASK with CLEAR_TASK removes every activity left
            // in the target task and makes the login screen its root, so Back cannot return to the
            // signed-out screens.
            startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

        }
        // The grade value and the label beside it both open the grade list; getData replaces
        // dengji_tv's text with now_grade, so that view shows the grade and is also a link.
        view.findViewById<TextView>(R.id.dengji_tv).setOnClickListener {
            val intent = Intent(context,DoctorGradeListActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.tv2).setOnClickListener {
            val intent = Intent(context,DoctorGradeListActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.yonghuxieyi).setOnClickListener {
            val intent = Intent(context,YongHuXieYiActivity::class.java)
            startActivity(intent)
        }
        // A fixed resource, not a server avatar; getData never touches head_sdv, so this image
        // stays for the life of the view.
        view.findViewById<SimpleDraweeView>(R.id.head_sdv).setImageResource(R.mipmap.fangzhenglogo)

    }
    /**
     * Only text fields are updated. A response that comes after the view is gone is dropped.
     */
    private fun getData() {
        // Needs a stored user, because getUserInfo(...)!! throws otherwise; each reply overwrites
        // the values from the previous one rather than adding to them.
        ApiMapper.getMyInfo(BaseApplication.getUserInfo(context!!)!!.user_token,object :OkGoStringCallBack<GeRenXinXiBean>(context!!,GeRenXinXiBean::class.java,false){
            override fun onSuccess2Bean(bean: GeRenXinXiBean) {
                if (view == null) return
                view!!.findViewById<TextView>(R.id.mingzi_tv).text = bean.data.user_name
                // Uses the same "ID:" prefix as the leaderboard rows, so a user_id of 57 shows as
                // "ID:57".
                view!!.findViewById<TextView>(R.id.id_tv).text = "ID:"+bean.data.user_id
                view!!.findViewById<TextView>(R.id.youxijifen_tv).text = bean.data.game_grade
                view!!.findViewById<TextView>(R.id.dengji_tv).text = bean.data.now_grade
                // now_grade and max_grade are shown exactly as the server sends them, with no
                // formatting.
                view!!.findViewById<TextView>(R.id.maxdengji_tv).text = bean.data.max_grade

            }

        })
    }
    override fun onResume() {
        super.onResume()
        // Runs each time the host returns to the foreground, so every return sends a new request
        // even when nothing has changed.
        getData()
    }
}
