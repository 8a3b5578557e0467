/*
 * Binds one news entry to a list row by showing its title, cover image, source and creation time.
 * The whole row opens the detail screen when tapped. The image URL and the detail URL are both
 * built by appending the entry's image path or id to a fixed server base. The detail activity
 * receives a fixed title and that page URL.
 */
package com.galvabex.fangzhengmaster.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.ZiXunXiangQingActivity
import com.galvabex.fangzhengmaster.bean.NewsBean

class ShouYeZiXunHolder(parent: ViewGroup) : BaseViewHolder<NewsBean.DataBean>(parent, R.layout.item_xinwen) {
    val miaoshu_tv: TextView = itemView.findViewById<TextView>(R.id.miaoshu_tv)
    val image_sdv: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.image_sdv)
    val laiyuan_tv: TextView = itemView.findViewById<TextView>(R.id.laiyuan_tv)
    val shijian_tv: TextView = itemView.findViewById<TextView>(R.id.shijian_tv)

    override fun setData(data:NewsBean.DataBean) {
        super.setData(data)

        miaoshu_tv.text=data.new_title
        // new_image is a relative path, so prefixing the server base gives the absolute URL that
        // the image view loads.
        image_sdv.setImageURI("http://203.0.113.10/fangzheng/"+data.new_image)
        laiyuan_tv.text="内容来源:"+data.new_from

        shijian_tv.text=data.createtime

        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent=Intent(context, ZiXunXiangQingActivity::class.java)
                intent.putExtra("title", "资讯详情")
                intent.putExtra("url", "http://203.0.113.10/fangzheng/index.php?s=/Home/Index/getNewInfo/new_id/"+data.new_id)
                context.startActivity(intent)
            }

        })
    }
}
