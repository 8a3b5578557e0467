/*
 * Shows the detail page for one traditional Chinese medicine item. startAction reads the
 * zhongyaoId extra and the stored user token, then requests the item through
 * ApiMapper.getZhongYaoInfo. On success it fills the header and calls addItem once per field. Each
 * call inflates a titled section and appends it to the zhongyaoL container, so sections appear in
 * call order. After the first layout, a section whose content runs past five lines gets a
 * tap-to-expand link.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.ZhongYaoXiangQingBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

/**
 * description ：中药详情
 */
class ZhongYaoXiangQingActivity : BaseActivity() {
    /**
     * Filled from the launching intent in startAction and sent with the info request.
     */
    var zhongyaoId:String=""
    override fun setLayoutId(): Int {
        return R.layout.activity_zhongyaoxiangqing
    }

    override fun startAction() {
        findViewById<Toolbar>(R.id.toolbar).visibility= View.GONE
        findViewById<ImageView>(R.id.zhongyaoleft_icon).setOnClickListener { finish() }

        zhongyaoId=intent.getStringExtra("zhongyaoId")
        // This requires stored user info, because the !! throws when getUserInfo returns null.
        var user_token=BaseApplication.getUserInfo(this)!!.user_token
        ApiMapper.getZhongYaoInfo(user_token,zhongyaoId, object :
            OkGoStringCallBack<ZhongYaoXiangQingBean>(this,ZhongYaoXiangQingBean::class.java,false){
            override fun onSuccess2Bean(bean: ZhongYaoXiangQingBean) {
                // The header joins two fields on separate lines.
                findViewById<TextView>(R.id.zhongyaotitle_text).text=bean.data.b+"\n"+bean.data.c
                addItem("基源",bean.data.d)
                addItem("炮制",bean.data.f)
                addItem("性味归经",bean.data.g)
                addItem("功能主治",bean.data.h)
                addItem("用法用量",bean.data.i)
            }

        })

    }
    /**
     * 添加item
     */
    protected fun addItem(title:String,content:String){
        // Each call builds a fresh section view, so calling addItem twice with the same title adds
        // two sections.
        var itemView=LayoutInflater.from(this).inflate(R.layout.item_zhongyao,null)
        var zhongyaoTitle=itemView.findViewById<TextView>(R.id.zhongyaoTitle)
        var zhongyaoContent=itemView.findViewById<TextView>(R.id.zhongyaoContent)
        var getMore=itemView.findViewById<TextView>(R.id.getMore)
        zhongyaoTitle.text=title
        zhongyaoContent.text=content
        //判断是否要显示获取更多
        zhongyaoContent.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The line count is only known once the text has been laid out, which is why
                    // the check runs inside this listener.
                    val lineCount = zhongyaoContent.getLineCount()
                    Log.e("asd","lineCount:"+lineCount)
                    // The listener is removed on its first call, so the check and the click setup
                    // happen once per section.
                    zhongyaoContent.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this)
                    // For example, with 8 lines the link is shown, and a tap sets maxLines to 8
                    // and hides the link; with 5 lines or fewer the link stays hidden.
                    if (lineCount>5){
                        getMore.visibility=View.VISIBLE
                        getMore.setOnClickListener {
                            getMore.visibility=View.GONE
                            zhongyaoContent.maxLines=lineCount
                        }
                    }
                }
            })

        // Sections are appended in call order, below any added earlier.
        findViewById<LinearLayout>(R.id.zhongyaoL).addView(itemView)
    }

}
