/*
 * Collects feedback: the user picks one of four type buttons and types text, and tapping queren_tv
 * sends both through ApiMapper.addAsk. Each type button's listener calls typeTvSet with its code,
 * "0" to "3", which greys all four through initType, then highlights the tapped one and stores its
 * code in ask_type. On a successful response the screen shows a thank-you toast and closes.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class YiJianFanKuiActivity : BaseActivity(){

    override fun startAction() {
        setTitleCenter("意见反馈")
        showLeftBackButton()
        // Hides base_lin_v on this screen.
        findViewById<View>(R.id.base_lin_v).visibility= View.GONE
        typeSelect()
        findViewById<TextView>(R.id.queren_tv).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Reads ask_type and the text at the moment of the tap, so the type selected last
                // is the one sent.
                fankuiMapper()
            }
        })
    }

    /**
     * Codes follow button order: type1_tv sends "0", type2_tv "1", type3_tv "2" and type4_tv "3".
     */
    private fun typeSelect(){
        findViewById<TextView>(R.id.type1_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                typeTvSet(findViewById<TextView>(R.id.type1_tv),"0")
            }
        })
        findViewById<TextView>(R.id.type2_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                typeTvSet(findViewById<TextView>(R.id.type2_tv),"1")
            }
        })
        findViewById<TextView>(R.id.type3_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                typeTvSet(findViewById<TextView>(R.id.type3_tv),"2")
            }
        })
        findViewById<TextView>(R.id.type4_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                typeTvSet(findViewById<TextView>(R.id.type4_tv),"3")
            }
        })
    }

    /**
     * Defaults to "0", the same code as type1_tv, so submitting without tapping any type still
     * sends "0".
     */
    var ask_type="0"
    private fun typeTvSet(type_tv: TextView,type :String){
        // Resetting all four first keeps exactly one button highlighted; without it the button
        // chosen before would stay blue as well.
        initType()
        type_tv.setBackgroundResource(R.drawable.blue_xiao_yuanjiao_biankuang)
        type_tv.setTextColor(ContextCompat.getColor(this, R.color.mainblue))
        ask_type=type
    }

    private fun initType(){
        findViewById<TextView>(R.id.type1_tv).setBackgroundResource(R.drawable.grey_xiao_yuanjiao_biankuang)
        findViewById<TextView>(R.id.type2_tv).setBackgroundResource(R.drawable.grey_xiao_yuanjiao_biankuang)
        findViewById<TextView>(R.id.type3_tv).setBackgroundResource(R.drawable.grey_xiao_yuanjiao_biankuang)
        findViewById<TextView>(R.id.type4_tv).setBackgroundResource(R.drawable.grey_xiao_yuanjiao_biankuang)

        findViewById<TextView>(R.id.type1_tv).setTextColor(ContextCompat.getColor(this, R.color.textgrey))
        findViewById<TextView>(R.id.type2_tv).setTextColor(ContextCompat.getColor(this, R.color.textgrey))
        findViewById<TextView>(R.id.type3_tv).setTextColor(ContextCompat.getColor(this, R.color.textgrey))
        findViewById<TextView>(R.id.type4_tv).setTextColor(ContextCompat.getColor(this, R.color.textgrey))
    }

    private fun fankuiMapper(){
        // The text is sent as typed, with no check here, so an empty box sends an empty string.
        // The !! throws if getUserInfo returns null.
        ApiMapper.addAsk(BaseApplication.getUserInfo(this)!!.user_token,ask_type,
                findViewById<EditText>(R.id.fankuineirong_et).text.toString()
                ,object : OkGoStringCallBack<BaseBean>(this,BaseBean::class.java,false){
            override fun onSuccess2Bean(bean: BaseBean) {
                Toast.makeText(this@YiJianFanKuiActivity, "感谢您的反馈", Toast.LENGTH_SHORT).show()
                // finish() is called only from onSuccess2Bean, so this code closes the screen only
                // after a successful response.
                finish()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_yijianfankui
    }
}
