/*
 * Binds one month group of prescribing records: a month label above a LinearLayout that is rebuilt
 * on every bind with one inflated row per record. Each row shows the name, symptoms and time of
 * the record's first result. The row's delete icon asks the server to delete the record and drops
 * the row and the record only on success. Its two links open the record-detail and follow-up
 * screens, each keyed by the record's kaifang_id.
 */
package com.galvabex.fangzhengmaster.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.BingLiXiangQingActivity
import com.galvabex.fangzhengmaster.activity.FuZhengJiLuActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.AiKaiFangJiLuBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class AiKaiFangJiLuHolder(parent: ViewGroup) : BaseViewHolder<AiKaiFangJiLuBean.DataBean>(parent, R.layout.item_aikaifangjilu) {
    val yuefen_tv: TextView = itemView.findViewById(R.id.yuefen_tv)
    val lin: LinearLayout = itemView.findViewById(R.id.lin)

    @SuppressLint("SetTextI18n")
    override fun setData(data: AiKaiFangJiLuBean.DataBean) {
        super.setData(data)
        // A recycled holder still holds the previous group's rows, so without clearing them first
        // the rows would pile up across binds.
        lin.removeAllViews()
        // A month of "3" shows as "3月".
        yuefen_tv.text = data.month + "月"
        val list: List<AiKaiFangJiLuBean.DataBean.ListBean> = data.list
        for (item in list) {
            // With a null root the row's own layout_* attributes are not applied, and addView
            // later gives it the container's default parameters.
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_item_aikaifangjilu, null)
            val title: TextView = inflate.findViewById(R.id.title)
            val del: ImageView = inflate.findViewById(R.id.del)
            val zhengzhuang: TextView = inflate.findViewById(R.id.zhengzhuang)
            val shijian: TextView = inflate.findViewById(R.id.shijian)
            val binglixiangqing: TextView = inflate.findViewById(R.id.binglixiangqing)
            val fuzhengjilu: TextView = inflate.findViewById(R.id.fuzhengjilu)
            // Only the first result of each record is shown, so every record needs at least one
            // entry in kaifang_result.
            val kaifang_result = item.kaifang_result[0]
            title.text = "【${kaifang_result.name}】"

            // Captured per iteration so each row's listeners act on that row's record.
            val kaifangid = item.kaifang_id
            del.setOnClickListener {
                // Needs a stored user, since a null user info fails at the !! before any request
                // is sent.
                ApiMapper.delData(
                        BaseApplication.getUserInfo(context)!!.user_token,
                        kaifangid, object : OkGoStringCallBack<BaseBean>(context, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        // Removes only this row's view and record, and only after the server
                        // reports success, so a later bind of the month leaves it out too.
                        lin.removeView(inflate)
                        // minus builds a new list without the first element equal to item, leaving
                        // the rest in order.
                        data.list = data.list - item
                    }

                })
            }
            zhengzhuang.text = " 症状   " + kaifang_result.info1
            shijian.text = kaifang_result.time
            binglixiangqing.setOnClickListener {
                context.startActivity(Intent(context, BingLiXiangQingActivity::class.java).apply {
                    putExtra("kaifangid", kaifangid)
                    putExtra("id", kaifang_result.mingfang_id)
                    putExtra("time", kaifang_result.time)
                    // Sends the text as displayed, prefix included, for example " 症状   " followed
                    // by info1, not the bare info1.
                    putExtra("zhengzhuang", zhengzhuang.text.toString())
                })
            }
            fuzhengjilu.setOnClickListener {
                context.startActivity(Intent(context, FuZhengJiLuActivity::class.java).apply {
                    putExtra("kaifangid", kaifangid)
                })
            }
            // Rows are appended in the order of data.list.
            lin.addView(inflate)
        }

    }
}
