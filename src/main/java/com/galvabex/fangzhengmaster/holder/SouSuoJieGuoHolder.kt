/*
 * Binds one search result row, choosing its tag label, tag colour, visible sub-views and click
 * targets from type and medical_type. Type "1" covers case records, split into text, book, music
 * and video. Any other type is a medicine, shown as a herb when medical_type is "5" and as a
 * formula otherwise. setData first calls resetViews so that a recycled row loses the views and
 * listeners a previous item turned on. It then turns on only what the current branch needs and
 * finally wires the title click separately from the row click.
 */
package com.galvabex.fangzhengmaster.holder

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.FangJiSearchedXiangQingActivity
import com.galvabex.fangzhengmaster.activity.ReadActivity
import com.galvabex.fangzhengmaster.activity.WebViewActivity
import com.galvabex.fangzhengmaster.activity.YianXiangqingActivity
import com.galvabex.fangzhengmaster.activity.ZhongYaoXiangQingActivity
import com.galvabex.fangzhengmaster.bean.SouSuoJieGuoBean

class SouSuoJieGuoHolder(parent: ViewGroup) : BaseViewHolder<SouSuoJieGuoBean.DataBean.ListBean>(parent, R.layout.item_sousuojieguo) {

    private val tag: TextView = itemView.findViewById<TextView>(R.id.tag)
    private val title: TextView = itemView.findViewById<TextView>(R.id.title)
    private val readOnline: TextView = itemView.findViewById<TextView>(R.id.readOnline)

    //简介
    private val content: TextView = itemView.findViewById<TextView>(R.id.content)
    //音乐
    private val music: TextView = itemView.findViewById<TextView>(R.id.music)
    private val videoL: LinearLayout = itemView.findViewById<LinearLayout>(R.id.videoL)
    private val imageV: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.imageV)
    //视频介绍
    private val contentVideo: TextView = itemView.findViewById<TextView>(R.id.contentVideo)

    override fun setData(data: SouSuoJieGuoBean.DataBean.ListBean) {
        super.setData(data)

        // This must run before the branches, because each branch only sets views VISIBLE and adds
        // listeners; without the reset, a row reused from a video result would still show videoL
        // and open the video page.
        resetViews()

        if ("1"==data.type){//医案
            title.text = data.medical_title
            // Text records are the only kind opened through the readOnline button rather than the
            // whole row. The full bean goes to the detail screen as the "data" extra, so its type
            // must be one that putExtra accepts.
            if ("1"==data.medical_type){//文本医案
                tag.text = "医案"
                tag.setBackgroundResource(R.drawable.sousuo_tag_green)
                readOnline.visibility = View.VISIBLE
                content.visibility = View.VISIBLE
                content.text = data.medical_content
                readOnline.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(context, YianXiangqingActivity::class.java)
                        intent.putExtra("data",data)
                        context.startActivity(intent)
                    }
                })
            }else if ("2"==data.medical_type){//医书
                tag.text = "医书"
                tag.setBackgroundResource(R.drawable.sousuo_tag_green)
                content.visibility = View.VISIBLE
                content.text = data.medical_content
                itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        Log.e("asd","-------------：http://203.0.113.10/fangzheng/${data.medical_file}")

                        val intent = Intent(context, ReadActivity::class.java)
                        intent.putExtra("title",data.medical_title)
                        intent.putExtra("url","http://203.0.113.10/fangzheng/"+data.medical_file)//相对路径转化为绝对路径
                        context.startActivity(intent)

                    }

                })
            }else if ("3"==data.medical_type){//音乐
                tag.text = "音乐"
                tag.setBackgroundResource(R.drawable.sousuo_tag_yellow)
                music.visibility = View.VISIBLE
                music.text = data.medical_content
                itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra("title","音乐")
                        intent.putExtra("url","http://203.0.113.10/fangzheng/"+data.medical_file)//相对路径转化为绝对路径
                        context.startActivity(intent)
                    }
                })
            }else if ("4"==data.medical_type){//视频
                tag.text = "视频"
                tag.setBackgroundResource(R.drawable.sousuo_tag_purple)
                videoL.visibility = View.VISIBLE
                contentVideo.text = data.medical_content
                imageV.setImageURI("http://203.0.113.10/fangzheng/"+data.medical_image)
                itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra("title","视频")
                        intent.putExtra("url","http://203.0.113.10/fangzheng/"+data.medical_file)//相对路径转化为绝对路径
                        context.startActivity(intent)
                    }
                })
            }
        }else{//药
            // Only medical_type "5" shows a herb, using fields b and h. Any other value, null
            // included, is shown as a formula using fangming and zhuzhi1.
            if (!data.medical_type.isNullOrEmpty()&&"5"==data.medical_type){//中药
                tag.text = "中药"
                tag.setBackgroundResource(R.drawable.sousuo_tag_green)
                title.text = data.b
                content.visibility = View.VISIBLE
                content.text = data.h
            }else{//方剂
                tag.text = "方剂"
                tag.setBackgroundResource(R.drawable.sousuo_tag_green)
                title.text = data.fangming
                content.visibility = View.VISIBLE
                content.text = data.zhuzhi1
            }

        }

        // Title clicks are decided apart from type. medical_type "5" opens the herb detail with
        // zhongyao_id, even when type is "1". Otherwise the formula detail opens only when
        // is_click is "1", passing mingfang_id. When no listener is set here, resetViews has
        // already left the title unclickable.
        if (!data.medical_type.isNullOrEmpty()&&"5"==data.medical_type){
            title.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(context,ZhongYaoXiangQingActivity::class.java)
                    intent.putExtra("zhongyaoId",data.zhongyao_id)
                    context.startActivity(intent)
                }
            })
        }else{
            //可点击时进入方剂详情
            if ("1"==data.is_click){
                title.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(context,FangJiSearchedXiangQingActivity::class.java)
                        intent.putExtra("fangjiId",data.mingfang_id)
                        context.startActivity(intent)
                    }
                })
            }
        }

    }

    /**
     * Hides the four optional views and clears the three listeners that setData may install. Text
     * fields are left as they are and are overwritten by whichever branch sets them.
     */
    private fun resetViews(){
        readOnline.visibility = View.GONE
        videoL.visibility = View.GONE
        music.visibility = View.GONE
        content.visibility = View.GONE

        itemView.setOnClickListener(null)
        readOnline.setOnClickListener(null)
        title.setOnClickListener(null)

    }

}
