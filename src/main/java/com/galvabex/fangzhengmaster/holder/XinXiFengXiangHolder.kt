/*
 * Binds one row of the user's own published items, showing the title and date and wiring three
 * actions for that row. Delete calls ApiMapper.delMedical with the stored user token and the
 * item's medical_id. Publish calls ApiMapper.upMedical with the flag "1". On success, both remove
 * the item from the hosting activity's adapter. Edit opens XinXiFengXiangFaBuActivity with
 * medical_id under the key "data". The holder must be hosted in XinXinFenXiangActivity, because
 * both success callbacks cast context to it.
 */
package com.galvabex.fangzhengmaster.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.XinXiFengXiangFaBuActivity
import com.galvabex.fangzhengmaster.activity.XinXinFenXiangActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.XinXiFaBuBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class XinXiFengXiangHolder(parent: ViewGroup) : BaseViewHolder<XinXiFaBuBean.DataBean>(parent, R.layout.item_wodefabu) {
    val biaoti=itemView.findViewById(R.id.biaoti) as TextView
    val riqi=itemView.findViewById(R.id.riqi) as TextView
    val shanchu=itemView.findViewById(R.id.shanchu) as  TextView
    val fabu=itemView.findViewById(R.id.fabu) as TextView
    val bianji=itemView.findViewById(R.id.bianji) as TextView
    val viewS=itemView.findViewById(R.id.viewS) as LinearLayout
    override fun setData(data: XinXiFaBuBean.DataBean) {
        super.setData(data)
        // Holders are recycled, so every bind shows the row.
        viewS.visibility=View.VISIBLE
        biaoti.text=data.medical_title
        riqi.setText("日期"+data.createtime)
        shanchu.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The !! needs stored user info to be present when the button is tapped, or a
                // NullPointerException is thrown. The listener captures this bind's data, so
                // tapping deletes the item currently shown.
                ApiMapper.delMedical(BaseApplication.getUserInfo(context)!!.user_token,data.medical_id,object :OkGoStringCallBack<BaseBean>(context,BaseBean::class.java,false){
                    override fun onSuccess2Bean(bean: BaseBean) {
                        // Takes the item itself out of the list, so no later bind shows it again
                        // and a holder bound to another item since keeps that row.
                        (context as XinXinFenXiangActivity).adapter.remove(data)
                    }
                })
            }

        })
        // The publish button is hidden only when is_up is exactly "1", so null or any other value
        // leaves it usable.
        if(data.is_up == "1"){
            fabu.visibility=View.GONE
        }else{
            // Visibility is reset on every bind, because a recycled holder may still have GONE
            // from an item that was already published.
            fabu.visibility=View.VISIBLE
            fabu.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    ApiMapper.upMedical(BaseApplication.getUserInfo(context)!!.user_token,data.medical_id,"1",object :OkGoStringCallBack<BaseBean>(context,BaseBean::class.java,false){
                        override fun onSuccess2Bean(bean: BaseBean) {
                            // A successful publish also takes the item out, the same as a delete.
                            (context as XinXinFenXiangActivity).adapter.remove(data)
                        }
                    })
                }

            })
        }
        bianji.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val mIntent=Intent(context, XinXiFengXiangFaBuActivity::class.java)
                // Only the id is passed, under the key "data", not the whole bean.
                mIntent.putExtra("data",data.medical_id)
                context.startActivity(mIntent)
            }

        })
    }

}
