/*
 * Binds one battle-invitation record: an outcome label and colour chosen from is_win, the
 * opponent's phone number, the score and the creation time. By default, tapping the row calls
 * showResult for this record. For is_win "3", the listener is replaced by one that first fetches
 * the opponent's profile through ApiMapper.getUserInfo. It then starts AiDuiZhanActivity with the
 * opponent's id, the test id, and the fetched name and avatar. The default listener is set before
 * the branch on each bind, so a recycled holder that last showed a "3" item gets result viewing
 * back.
 */
package com.galvabex.fangzhengmaster.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.AiDuiZhanActivity
import com.galvabex.fangzhengmaster.activity.ChaKanJieGuoActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.GeRenXinXiBean
import com.galvabex.fangzhengmaster.bean.YaoQingListBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.startMyActivityWithOneParam

class YaoQingDuiZhanHolder(parent: ViewGroup) : BaseViewHolder<YaoQingListBean.DataBean>(parent, R.layout.item_duizhanxinxi) {
    val shengfu_tv=itemView.findViewById(R.id.shengfu_tv) as TextView
    val content=itemView.findViewById(R.id.content) as TextView
    val score=itemView.findViewById(R.id.score) as TextView
    val time=itemView.findViewById(R.id.time) as TextView

    override fun setData(data: YaoQingListBean.DataBean) {
        super.setData(data)
        // A view keeps only one click listener, so the "3" branch below overwrites this one;
        // setting it every bind undoes that override on reuse.
        itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
             showResult(data)
            }

        })
        // is_win: "1" win, "2" draw, "3" not yet played, "0" loss, anything else pending
        if(data.is_win == "1"){
            shengfu_tv.setTextColor(context.resources.getColor(R.color.textgreen2))
            shengfu_tv.text="胜"
        }else if(data.is_win == "2"){
            shengfu_tv.setTextColor(context.resources.getColor(R.color.textyellow))
            shengfu_tv.text="平"
        }else if(data.is_win == "3"){
            shengfu_tv.setTextColor(context.resources.getColor(R.color.textheihui))
            shengfu_tv.text="开始对战"
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The !! requires stored user info. The profile request is keyed by
                    // other_user_id, so the name and avatar come from the server response, not
                    // from this row.
                    ApiMapper.getUserInfo(BaseApplication.getUserInfo(context)!!.user_token,data.other_user_id,object :OkGoStringCallBack<GeRenXinXiBean>(context,GeRenXinXiBean::class.java,false){
                        override fun onSuccess2Bean(bean: GeRenXinXiBean) {
                            val mIntent= Intent(context, AiDuiZhanActivity::class.java)
                            mIntent.putExtra("user_id",data.other_user_id)
                            mIntent.putExtra("testid",data.test_id)
                            mIntent.putExtra("user_name",bean.data.user_name)
                            mIntent.putExtra("user_avatar",bean.data.avatar)
                            context.startActivity(mIntent)
                        }

                    })

                }

            })
        }else if(data.is_win == "0"){
            shengfu_tv.setTextColor(context.resources.getColor(R.color.textred3))
            shengfu_tv.text="负"
        }else{
            shengfu_tv.setTextColor(context.resources.getColor(R.color.textheihui))
            shengfu_tv.text="等待结果"
        }
        content.text="与 "+data.user_tel
        // The player's grade comes first, so grade "80" and other_grade "60" show as "80:60".
        score.text=data.grade+":"+data.other_grade
        time.text=data.createtime
    }
    /**
     * Passes context, ChaKanJieGuoActivity, the key "testingid" and this record's test_ing_id to
     * startMyActivityWithOneParam.
     */
    private fun showResult(data:YaoQingListBean.DataBean){
        startMyActivityWithOneParam(context, ChaKanJieGuoActivity::class.java,"testingid",data.test_ing_id)
    }



}
