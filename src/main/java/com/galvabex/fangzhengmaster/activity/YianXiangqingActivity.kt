/*
 * Shows a case record's details: it takes the ListBean passed as the "data" extra, requests the
 * full record by its medical_id, and on success appends five label and value rows for title,
 * condition, author, source and content.
 */
package com.galvabex.fangzhengmaster.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.SouSuoJieGuoBean
import com.galvabex.fangzhengmaster.bean.YiAnXiangQingBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class YianXiangqingActivity :  BaseActivity(){

    override fun startAction() {
        setTitleCenter("医案详情")
        showLeftBackButton()
        findViewById<View>(R.id.base_lin_v).visibility = View.GONE
        // The cast throws if the extra is missing or of another type, since the target type is
        // non-null.
        var bundle_intent = intent.getSerializableExtra("data") as SouSuoJieGuoBean.DataBean.ListBean
        ApiMapper.getMedicalInfo(BaseApplication.getUserInfo(this)!!.user_token, bundle_intent.medical_id,
                object : OkGoStringCallBack<YiAnXiangQingBean>(this@YianXiangqingActivity, YiAnXiangQingBean::class.java, false) {
                    override fun onSuccess2Bean(bean: YiAnXiangQingBean) {
                        addItem("医案标题:",bean.data.medical_title)
                        addItem("病症/主诉:",bean.data.medical_name)
                        addItem("作　者:",bean.data.medical_author)
                        addItem("出　处:",bean.data.medical_from)
                        addItem("医案内容:",bean.data.medical_content)
                    }
                })
    }

    /**
     * Inflates one item_yian row and appends it to lin, so rows appear in call order and each call
     * adds a new row instead of replacing one.
     */
    private fun addItem(titleStr: String, valueStr: String) {
        val view = LayoutInflater.from(this@YianXiangqingActivity).inflate(R.layout.item_yian, null)
        val title = view.findViewById<TextView>(R.id.title)
        val value = view.findViewById<TextView>(R.id.value)
        title.text = titleStr
        value.text = valueStr
        findViewById<LinearLayout>(R.id.lin).addView(view)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_yianxiangqing
    }
}
