/*
 * Shows the details of one formula, looked up by the id passed in the launching intent's
 * "fangjiId" extra. startAction hides the toolbar, makes the back icon close the screen, then
 * requests the record with the stored user token. On success it sets the title and calls addItem
 * five times. Each call inflates one labelled row into the zhongyaoL container, and any row whose
 * text runs past five lines gets a tap-to-expand control.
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
import com.galvabex.fangzhengmaster.bean.FangJiSearchedBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class FangJiSearchedXiangQingActivity : BaseActivity() {
    var fangjiId = ""
    override fun setLayoutId() = R.layout.activity_zhongyaoxiangqing
    override fun startAction() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = View.GONE
        findViewById<ImageView>(R.id.zhongyaoleft_icon).setOnClickListener {
            finish()
        }
        // Kept in a field so the id stays available after startAction returns.
        fangjiId = intent.getStringExtra("fangjiId")
        ApiMapper.getFangInfo(
            BaseApplication.getUserInfo(this)!!.user_token,
            fangjiId,
            object : OkGoStringCallBack<FangJiSearchedBean>(
                this,
                FangJiSearchedBean::class.java,
                false
            ) {
                // Runs when the response has been parsed into a FangJiSearchedBean; the sections
                // appear in the order of these calls.
                override fun onSuccess2Bean(bean: FangJiSearchedBean) {
                    findViewById<TextView>(R.id.zhongyaotitle_text).text = bean.data.new_mingfang_info.a
                    addItem("组成", bean.data.new_mingfang_info.d)
                    addItem("方解", bean.data.new_mingfang_info.h)
                    addItem("功能", bean.data.new_mingfang_info.f)
                    addItem("主治", bean.data.new_mingfang_info.g)
                    addItem("用法", bean.data.new_mingfang_info.e)
                }
            })
    }

    /**
     * Builds one row from the item layout and appends it to the container. The text's line count
     * is only known after layout, so it is read in a layout listener.
     */
    protected fun addItem(title: String, content: String) {
        val itemView = LayoutInflater.from(this).inflate(R.layout.item_zhongyao, null)
        val titleT: TextView = itemView.findViewById(R.id.zhongyaoTitle)
        val contentT: TextView = itemView.findViewById(R.id.zhongyaoContent)
        val getMore: TextView = itemView.findViewById(R.id.getMore)
        titleT.setText(title)
        contentT.setText(content)
        contentT.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val lineCount = contentT.getLineCount()
                Log.e("asd", "lineCount:$lineCount")
                //移除监听器
                contentT.getViewTreeObserver().removeGlobalOnLayoutListener(this)
                // For example, a line count of 8 shows getMore. Tapping it hides getMore and sets
                // maxLines to 8. Five lines or fewer leave getMore as the layout defines it.
                if (lineCount > 5) {
                    getMore.visibility = View.VISIBLE
                    getMore.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            getMore.visibility = View.GONE
                            contentT.maxLines = lineCount
                        }

                    })
                }

            }

        })
        findViewById<LinearLayout>(R.id.zhongyaoL).addView(itemView)
    }
}
