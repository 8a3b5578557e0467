/*
 * Builds the game hub tab: three tiles open game screens, a header shows the player's profile and
 * participation counts, and a weekly leaderboard is filled in below. Each view creation resets the
 * page counter and calls getData, which sends the header request and then starts getWeekList
 * without waiting for its reply. getWeekList adds one row per entry to the leaderboard container.
 * After each non-empty reply it calls itself for the next page, so pages arrive in order, one
 * after another.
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
import com.galvabex.fangzhengmaster.activity.NanYiDuActivity
import com.galvabex.fangzhengmaster.activity.ZhiShiWenDaActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.CFragmentOneBean
import com.galvabex.fangzhengmaster.bean.CFragmentTwoBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.StrokeTextView
import com.galvabex.fangzhengmaster.view.StrokeTextView2
import com.galvabex.fangzhengmaster.view.StrokeTextView3
import com.fenroren.myteacher.activity.activity.DataConvertManager

class CFragment : Fragment() {
    /**
     * Index of the next weekly leaderboard page to request. Each new view starts again from the
     * first page.
     */
    var page: Int = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_c, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both game tiles open NanYiDuActivity; only the "type" extra differs, "ai" here and
        // "friend" below.
        view.findViewById<LinearLayout>(R.id.aitiaozhan_ll).setOnClickListener {
            val intent = Intent(context, NanYiDuActivity::class.java)
            intent.putExtra("type", "ai")
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.haiyouduizhan_ll).setOnClickListener {
            val intent = Intent(context, NanYiDuActivity::class.java)
            intent.putExtra("type", "friend")
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.zhishiwenda_ll).setOnClickListener {
            // Sets the shared currentDif value before the intent is built, so it is already in
            // place when the new screen starts; user_id is likewise passed as "0".
            DataConvertManager.get().currentDif = "0"
            val intent = Intent(context, ZhiShiWenDaActivity::class.java)
            intent.putExtra("user_id", "0")
            intent.putExtra("type", "zhishi")
            startActivity(intent)
        }
        // The counter lives on the fragment, not the view, so it must be reset here; a recreated
        // view has an empty leaderboard container and would otherwise number its rows from
        // wherever the last view stopped.
        page = 0
        getData()
    }

    private fun getData() {
        // Needs the fragment attached and a stored user, because either !! throws otherwise.
        ApiMapper.getGameList(BaseApplication.getUserInfo(context!!)!!.user_token, object : OkGoStringCallBack<CFragmentTwoBean>(context!!, CFragmentTwoBean::class.java, false) {
            override fun onSuccess2Bean(bean: CFragmentTwoBean) {
                // A reply that comes after the view is gone has nothing to fill.
                if (view == null) return
                view!!.findViewById<SimpleDraweeView>(R.id.head_sdv).setImageURI("http://203.0.113.10/fangzheng/" + bean.data.user_info.avatar)
                view!!.findViewById<StrokeTextView>(R.id.mingzi_tv).text = bean.data.user_info.user_name
                view!!.findViewById<StrokeTextView2>(R.id.doctor_stv).text = bean.data.user_info.now_grade
                view!!.findViewById<StrokeTextView3>(R.id.jinbi_stv).text = bean.data.user_info.game_grade
                // Counts are raw server strings with a suffix appended, so an ai value of 12 shows
                // as "12人参加".
                view!!.findViewById<TextView>(R.id.airenshu_tv).text = bean.data.game_info.ai + "人参加"
                view!!.findViewById<TextView>(R.id.haoyourenshu_tv).text = bean.data.game_info.friend + "人玩过"
                view!!.findViewById<TextView>(R.id.zhishirenshu_tv).text = bean.data.game_info.study + "人参加"
            }

        })

        // Called right after queuing the header request, not from its callback, so the leaderboard
        // loads even if the header request fails, and the two replies can arrive in either order.
        getWeekList()
    }

    private fun getWeekList() {
        // The page number is sent as a decimal string, "0" for the first request.
        ApiMapper.getWeekList(BaseApplication.getUserInfo(context!!)!!.user_token, "$page", object : OkGoStringCallBack<CFragmentOneBean>(context!!, CFragmentOneBean::class.java, false) {
            override fun onSuccess2Bean(bean: CFragmentOneBean) {
                // A page that comes after the view is gone ends the loading.
                if (view == null) return
                for ((index, bean) in bean.data.withIndex()) {
                    // Inflated with a null parent, so addView later gives the row the container's
                    // default layout params.
                    val view = LayoutInflater.from(context).inflate(R.layout.item_bangdan, null)
                    val paiming_tv = view.findViewById<TextView>(R.id.paiming_tv)
                    val headsdv = view.findViewById<SimpleDraweeView>(R.id.image_sdv)
                    val nickname_tv = view.findViewById<TextView>(R.id.zhuanyerenwu_tv)
                    val id_tv = view.findViewById<TextView>(R.id.id_tv)
                    val defen_tv = view.findViewById<TextView>(R.id.defen_tv)

                    // Rank continues across pages and counts ten rows for each earlier page: with
                    // page 2 and index 3 the row shows 2*10+3+1 = 24.
                    paiming_tv.text = ((page * 10) + index + 1).toString()

                    headsdv.setImageURI("http://203.0.113.10/fangzheng/" + bean.avatar)
                    nickname_tv.text = bean.user_name
                    id_tv.text = "ID:" + bean.user_id
                    defen_tv.text = bean.week_game_grade
                    this@CFragment.view!!.findViewById<LinearLayout>(R.id.bangdan_ll).addView(view)
                }
                // Advances even after the empty final page; the new value is used only if the
                // chain continues.
                page++
                // keep loading pages until an empty one comes back
                if (bean.data.size > 0) {
                    getWeekList()
                }
            }

        })
    }
}
