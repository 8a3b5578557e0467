/*
 * Binds a person row to a name and one action button whose label and click depend on is_friend. A
 * null or empty value offers an invitation that opens the match screen with this person's id,
 * name, avatar and grade. "0" offers adding a friend. The add request marks the bean as a friend
 * on success and updates the button only while it still shows that bean. Any other value shows the
 * person as added, with no click.
 */
package com.galvabex.fangzhengmaster.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.AiDuiZhanActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.HaoYouBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class HaoYouLieBiaoHolder(parent: ViewGroup) :
        BaseViewHolder<HaoYouBean.DataBean>(parent, R.layout.item_haoyou) {
    val mingzi_tv: TextView = itemView.findViewById(R.id.mingzi_tv)
    val head_sdv: SimpleDraweeView = itemView.findViewById(R.id.head_sdv)
    val yaoqing_tv: TextView = itemView.findViewById(R.id.yaoqing_tv)

    @SuppressLint("SetTextI18n")
    override fun setData(data: HaoYouBean.DataBean) {
        super.setData(data)
        mingzi_tv.text = data.user_name
        // Set before the branches so the asynchronous add callback can check by identity whether
        // this view still shows the same bean.
        yaoqing_tv.tag = data
        Log.e("asd", "----------isfriend"+data.is_friend)
        // Null and "" both lead to the invite branch.
        if (data.is_friend.isNullOrEmpty()) {
            yaoqing_tv.text = "邀请"
            yaoqing_tv.setOnClickListener {
                context.startActivity(Intent(context, AiDuiZhanActivity::class.java).apply {
                    putExtra("user_id", data.user_id)
                    putExtra("user_name", data.user_name)
                    putExtra("user_avatar", data.avatar)
                    putExtra("doctor_level", data.now_grade)
                })
            }
        } else if (data.is_friend == "0") {
            yaoqing_tv.text = "+好友"
            yaoqing_tv.setOnClickListener {
                ApiMapper.addFriend(BaseApplication.getUserInfo(context)!!.user_token,
                        data.user_id, object : OkGoStringCallBack<BaseBean>(
                        context, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show()
                        // The bean is updated even when the holder has moved on, so the next bind
                        // of this person falls into the else branch and shows "已添加".
                        data.is_friend = "1"
                        // A holder bound to another person since keeps that row as it is.
                        if (yaoqing_tv.tag !== data) return
                        yaoqing_tv.text = "已添加"
                        // Dropping the listener stops a second tap from sending another add
                        // request.
                        yaoqing_tv.setOnClickListener(null)
                    }
                })
            }
        } else {
            yaoqing_tv.text = "已添加"
            // A recycled view may still carry an invite or add listener from its previous row, so
            // it is cleared here.
            yaoqing_tv.setOnClickListener(null)
        }
    }
}
