/*
 * Shows the customer's profile page: it inflates the layout, wires each row to open its screen,
 * and refetches the name, ID and grades from the server in onResume. The logout row clears stored
 * user info, finishes the tracked activities and the host, then opens the customer login screen.
 * getData needs stored user info, so it must not run after logout has cleared it.
 */
package com.galvabex.fangzhengmaster.customer.fragment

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
import com.galvabex.fangzhengmaster.customer.activity.CustomerLoginActivity
import com.galvabex.fangzhengmaster.activity.XinXinFenXiangActivity
import com.galvabex.fangzhengmaster.activity.XiuGaiMiMaActivity
import com.galvabex.fangzhengmaster.activity.XueXiJiLuActivity
import com.galvabex.fangzhengmaster.activity.YiJianFanKuiActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.GeRenXinXiBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.startMyActivity

class CustomerDFragment : Fragment(){
     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false, so the view is handed back for the fragment manager to add to
        // container rather than added here.
        return inflater.inflate(R.layout.fragment_d, container,false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every row builds an explicit Intent from the fragment's context and uses the Fragment's
        // own startActivity, so the fragment must still be attached when the click arrives.
        view.findViewById<TextView>(R.id.duizhanxinxi_tv).setOnClickListener {
            val intent = Intent(context, DuiZhanXinXiActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.aikaifang_tv).setOnClickListener {
            val intent = Intent(context, AiKaiFangJiLuActivity::class.java)
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.xuexijilu_tv).setOnClickListener {
            val intent = Intent(context, XueXiJiLuActivity::class.java)
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.gerenxinxi_tv).setOnClickListener {
            val intent = Intent(context, GeRenXinXiActivity::class.java)
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.xiugaimima_ll).setOnClickListener {
            val intent = Intent(context, XiuGaiMiMaActivity::class.java)
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.yijianfankui_ll).setOnClickListener {
            val intent = Intent(context, YiJianFanKuiActivity::class.java)
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.guanyu).setOnClickListener {
            val intent = Intent(context, AboutUsActivity::class.java)
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.xinxifenxiang_ll).setOnClickListener {
            val intent = Intent(context, XinXinFenXiangActivity::class.java)
            startActivity(intent)
        }

        // Stored user info is cleared before any screen closes, and the login screen is started
        // last.
        view.findViewById<LinearLayout>(R.id.logout).setOnClickListener {
            BaseApplication.clearUserInfo(context!!)
            // Walks the shared activityList and calls finish on each entry; the host activity is
            // finished separately on the next step.
            val iterator = BaseApplication.activityList.iterator()
            while (iterator.hasNext()) {
                iterator.next().finish()
            }
            activity!!.finish()
            // finish only requests closing, so the fragment is still attached here and context is
            // still available.
            startMyActivity(context!!, CustomerLoginActivity::class.java)
        }
        // This label and tv2 open the same grade list; this label also receives now_grade in
        // getData.
        view.findViewById<TextView>(R.id.dengji_tv).setOnClickListener {
            val intent = Intent(context, DoctorGradeListActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.tv2).setOnClickListener {
            val intent = Intent(context, DoctorGradeListActivity::class.java)
            startActivity(intent)
        }

        // A fixed local logo; getData never replaces it with a server avatar.
        view.findViewById<SimpleDraweeView>(R.id.head_sdv).setImageResource(R.mipmap.fangzhenglogo)
    }

    /**
     * Needs stored user info; the !! throws if it was cleared. A response that comes after the
     * fragment's view is gone is dropped.
     */
    private fun getData() {
        // The token comes from stored user info, and the callback receives the response as a
        // GeRenXinXiBean through onSuccess2Bean.
        ApiMapper.getMyInfo(BaseApplication.getUserInfo(context!!)!!.user_token,object :OkGoStringCallBack<GeRenXinXiBean>(context!!,GeRenXinXiBean::class.java,false,false){
            override fun onSuccess2Bean(bean: GeRenXinXiBean) {
                if (view == null) return
                view!!.findViewById<TextView>(R.id.mingzi_tv).setText(bean.data.user_name)
                // The prefix is added in code, so a user_id of 1024 shows as ID:1024.
                view!!.findViewById<TextView>(R.id.id_tv).setText("ID:" + bean.data.user_id)
                view!!.findViewById<TextView>(R.id.youxijifen_tv).setText(bean.data.game_grade)
                view!!.findViewById<TextView>(R.id.dengji_tv).setText(bean.data.now_grade)
                view!!.findViewById<TextView>(R.id.maxdengji_tv).setText(bean.data.max_grade)
            }
        })
    }

    /**
     * Fetching here rather than in onViewCreated refreshes the profile each time the user returns
     * from a screen opened above, such as personal info.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
}
