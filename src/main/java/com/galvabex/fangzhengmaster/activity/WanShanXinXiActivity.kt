/*
 * Collects a person's details for a prescription request and passes them to
 * AiKaiFangLoadingActivity. On start it reads the "bing" and "other" intent extras, requests the
 * medical-history choices from the server, and wires up the three mode tabs, the two sex icons and
 * the submit button. Each tab clears the form, shows or hides the required-field stars and sets
 * is_my. The self tab also fills the form from the user's profile. On submit, checkAndSetData
 * validates the form according to is_my, copies it and the extras into the shared aiKaifangBean,
 * and starts the loading screen.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.AiKaiFangInfoBean
import com.galvabex.fangzhengmaster.bean.BingShiListBean
import com.galvabex.fangzhengmaster.bean.GeRenXinXiBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.SingleSelectCallBack
import com.galvabex.fangzhengmaster.utils.showMultipleSelectDialog

class WanShanXinXiActivity :BaseActivity(){
    /**
     * Names taken from the "bing" extra, sent unchanged as a JSON array in bingzheng_names, e.g.
     * ["a","b"].
     */
    var bingzhengList=ArrayList<String>()
    /**
     * Holds at most the single "other" extra; it is sent as a JSON array, so a missing extra gives
     * "[]" and a present one gives e.g. ["x"].
     */
    var otherDataList=ArrayList<String>()
    override fun startAction() {
        setTitleCenter("完善信息")
        showLeftBackButton()
        chongXinKaiFang()
        // The extra must be present and be an ArrayList<String>; the unchecked cast fails
        // otherwise.
        bingzhengList = intent.getSerializableExtra("bing") as ArrayList<String>
        // If reading the extra throws, the error is only logged and otherDataList stays empty.
        try {
            otherData = intent.getStringExtra("other")
            otherDataList.add(otherData)
        }catch (e:Exception){
            Log.e("asd","other data get error:${e.message}")
        }
        // The history field gets its click handler only after this request succeeds; until then,
        // tapping it does nothing.
        getBingshiInfo()
        findViewById<TextView>(R.id.lianxikaifang_tv).setOnClickListener {
            selectLianXi()
        }
        findViewById<TextView>(R.id.zijikaifang_tv).setOnClickListener {
            selectZiJi()
        }
        findViewById<TextView>(R.id.tarenkaifang_tv).setOnClickListener {
            selectTaRen()
        }
        findViewById<TextView>(R.id.dianjikaifang_tv).setOnClickListener {
            checkAndSetData()
        }
        // nanSel sets sex to "1" and nvSel sets it to "2". Each handler also swaps both icons so
        // that exactly one looks selected.
        findViewById<ImageView>(R.id.nanSel).setOnClickListener {
            findViewById<ImageView>(R.id.nanSel).setImageResource(R.mipmap.xinxi_sel)
            findViewById<ImageView>(R.id.nvSel).setImageResource(R.mipmap.xinxi_unsel)
            sex="1"
        }
        findViewById<ImageView>(R.id.nvSel).setOnClickListener {
            findViewById<ImageView>(R.id.nvSel).setImageResource(R.mipmap.nv_xuanze)
            findViewById<ImageView>(R.id.nanSel).setImageResource(R.mipmap.xinxi_unsel)
            sex="2"
        }
    }

    // "2": practice, "0": for another person, "1": for oneself
    var is_my="2"
    /**
     * Defaults to "1", matching the icon state that resetData restores.
     */
    var sex="1"
    /**
     * Filled with the JSON list of ids for the chosen history titles, but checkAndSetData reads
     * the history from the text field instead.
     */
    var bingshiId=""
    var otherData=""
    /**
     * The result is ignored by the submit click listener. A false return only means a toast was
     * shown and nothing was sent.
     */
    private fun checkAndSetData():Boolean{
        // Name, age, height and weight are required only for modes "0" and "1", checked in that
        // order. The first empty one shows its toast and stops the submit.
        if (is_my!="2"){
            if (findViewById<EditText>(R.id.xingming_et).text.toString().isEmpty()){
                Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show()
                return false
            }
            if (findViewById<EditText>(R.id.nianling_et).text.toString().isEmpty()){
                Toast.makeText(this,"请输入年龄",Toast.LENGTH_SHORT).show()
                return false
            }
            if (findViewById<EditText>(R.id.shengao_et).text.toString().isEmpty()){
                Toast.makeText(this,"请输入身高",Toast.LENGTH_SHORT).show()
                return false
            }
            if (findViewById<EditText>(R.id.tizhong_et).text.toString().isEmpty()){
                Toast.makeText(this,"请输入体重",Toast.LENGTH_SHORT).show()
                return false
            }
        }else{
            // In mode "2" the sex is sent empty. It stays empty until resetData or a sex icon sets
            // it again.
            sex=""
        }

        // The same bean instance is overwritten on every submit, so each field is reassigned here
        // rather than relying on earlier values.
        aiKaifangBean.data=""
        aiKaifangBean.is_my=is_my
        aiKaifangBean.name=findViewById<EditText>(R.id.xingming_et).text.toString()
        aiKaifangBean.age=findViewById<EditText>(R.id.nianling_et).text.toString()
        aiKaifangBean.height=findViewById<EditText>(R.id.shengao_et).text.toString()
        aiKaifangBean.weight=findViewById<EditText>(R.id.tizhong_et).text.toString()
        aiKaifangBean.sex=sex
        aiKaifangBean.job=findViewById<EditText>(R.id.zhiye_et).text.toString()
        aiKaifangBean.blood_sugar=findViewById<EditText>(R.id.xuetang_et).text.toString()
        aiKaifangBean.blood_pressure_min=findViewById<EditText>(R.id.diya_et).text.toString()
        aiKaifangBean.blood_pressure_max=findViewById<EditText>(R.id.gaoya_et).text.toString()
        // The history is sent as the displayed text, e.g. "A;B" after a two-item selection, not as
        // the ids in bingshiId.
        aiKaifangBean.history=findViewById<TextView>(R.id.bingshi_et).text.toString()
        aiKaifangBean.tel=findViewById<EditText>(R.id.dianhua_et).text.toString()
        aiKaifangBean.other_data= JSON.toJSONString(otherDataList)
        aiKaifangBean.bingzheng_names=JSON.toJSONString(bingzhengList)
        // Always "0" from this screen.
        aiKaifangBean.kaifang_id="0"
        var intent=Intent(this,AiKaiFangLoadingActivity::class.java)
        intent.putExtra("data",aiKaifangBean)
        startActivity(intent)
        return true
    }

    /**
     * Maps a history title to its id. A repeated title keeps the id of its last occurrence in the
     * response.
     */
    var diseaseMap=HashMap<String,String>()
    private fun getBingshiInfo(){
        // Both filter arguments are passed empty, and the callback is built with false as its last
        // argument.
        ApiMapper.getHistoryList("","",object:OkGoStringCallBack<BingShiListBean>(this,BingShiListBean::class.java,false){
            override fun onSuccess2Bean(bean: BingShiListBean) {
                for (ben in bean.data){
                    diseaseMap[ben.history_title]=ben.history_id
                }
                findViewById<TextView>(R.id.bingshi_et).setOnClickListener {
                    // The dialog lists the map keys, so the options appear in HashMap order, not
                    // in server order.
                    showMultipleSelectDialog(diseaseMap.keys,"选择病史",this@WanShanXinXiActivity, object :
                        SingleSelectCallBack {
                        override fun getSelect(select: String?) {
                            // A null or empty selection leaves both the field text and bingshiId
                            // unchanged.
                            if (select==null||select.isEmpty()){
                                return
                            }
                            var list=ArrayList<String>()
                            // The selection arrives joined by ";", e.g. "A;B" becomes ["A","B"],
                            // and with ids 3 and 7 bingshiId becomes ["3","7"]. Every name must be
                            // a map key or the !! throws.
                            var nameList=select.split(";")
                            for (name in nameList){
                                list.add(diseaseMap[name]!!)
                            }
                            bingshiId=JSON.toJSONString(list)
                            Log.e("asd","bingshiId:${bingshiId}")
                            findViewById<TextView>(R.id.bingshi_et).text=select
                        }

                    })
                }
            }

        })
    }

    /**
     * Shared by checkAndSetData, which fills it and puts it into the intent as "data".
     */
    var aiKaifangBean=AiKaiFangInfoBean()
    /**
     * Highlights the practice tab, outlines the other two, and clears the form. It hides the stars
     * because this mode skips validation.
     */
    private fun selectLianXi(){
        findViewById<TextView>(R.id.lianxikaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.white))
        findViewById<TextView>(R.id.lianxikaifang_tv).setBackgroundResource(R.drawable.blue_zuo_yuanjiao)
        findViewById<TextView>(R.id.tarenkaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.mainblue))
        findViewById<TextView>(R.id.tarenkaifang_tv).setBackgroundResource(R.drawable.blue_biankuang)
        findViewById<TextView>(R.id.zijikaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.mainblue))
        findViewById<TextView>(R.id.zijikaifang_tv).setBackgroundResource(R.drawable.blue_you_yuanjiao_biankuang)
        // resetData runs before is_my is set, because it does not touch is_my itself.
        resetData()
        hideTipsStar()
        is_my="2"
    }
    private fun selectTaRen(){
        findViewById<TextView>(R.id.lianxikaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.mainblue))
        findViewById<TextView>(R.id.lianxikaifang_tv).setBackgroundResource(R.drawable.blue_zuo_yuanjiao_biankuang)
        findViewById<TextView>(R.id.tarenkaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.white))
        // Unlike the other two tabs, this selected state uses a plain colour instead of a
        // drawable.
        findViewById<TextView>(R.id.tarenkaifang_tv).setBackgroundColor(ContextCompat.getColor(this,R.color.mainblue))
        findViewById<TextView>(R.id.zijikaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.mainblue))
        findViewById<TextView>(R.id.zijikaifang_tv).setBackgroundResource(R.drawable.blue_you_yuanjiao_biankuang)
        resetData()
        showTipsStar()
        is_my="0"
    }
    /**
     * Highlights the self tab, clears the form, shows the stars, and then asks the server for the
     * user's profile.
     */
    private fun selectZiJi(){
        findViewById<TextView>(R.id.lianxikaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.mainblue))
        findViewById<TextView>(R.id.lianxikaifang_tv).setBackgroundResource(R.drawable.blue_zuo_yuanjiao_biankuang)
        findViewById<TextView>(R.id.tarenkaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.mainblue))
        findViewById<TextView>(R.id.tarenkaifang_tv).setBackgroundResource(R.drawable.blue_biankuang)
        findViewById<TextView>(R.id.zijikaifang_tv).setTextColor(ContextCompat.getColor(this,R.color.white))
        findViewById<TextView>(R.id.zijikaifang_tv).setBackgroundResource(R.drawable.blue_you_yuanjiao)
        resetData()
        showTipsStar()
        // A user must be stored in BaseApplication, or the !! throws before the request is sent.
        ApiMapper.getMyInfo(BaseApplication.getUserInfo(this)!!.user_token,object:OkGoStringCallBack<GeRenXinXiBean>(this,GeRenXinXiBean::class.java,false){
            // Only name, age, height, weight, history text, sex and job are filled. Phone, blood
            // sugar and blood pressure stay empty.
            override fun onSuccess2Bean(bean: GeRenXinXiBean) {
                findViewById<EditText>(R.id.xingming_et).setText(bean.data.user_name)
                findViewById<EditText>(R.id.nianling_et).setText(bean.data.user_age)
                findViewById<EditText>(R.id.shengao_et).setText(bean.data.user_height)
                findViewById<EditText>(R.id.tizhong_et).setText(bean.data.user_weight)
                findViewById<TextView>(R.id.bingshi_et).setText(bean.data.medical_history)
                // Any sex value other than "1" selects the nvSel icon and sex "2".
                if (bean.data.sex=="1"){
                    findViewById<ImageView>(R.id.nanSel).setImageResource(R.mipmap.xinxi_sel)
                    findViewById<ImageView>(R.id.nvSel).setImageResource(R.mipmap.xinxi_unsel)
                    sex="1"
                }else{
                    findViewById<ImageView>(R.id.nanSel).setImageResource(R.mipmap.xinxi_unsel)
                    findViewById<ImageView>(R.id.nvSel).setImageResource(R.mipmap.nv_xuanze)
                    sex="2"
                }
                findViewById<EditText>(R.id.zhiye_et).setText(bean.data.work)
            }

        })
        // Set right away, so the mode is already "1" before the profile response arrives.
        is_my="1"
    }
    /**
     * Clears every input, restores the nanSel icon with sex "1", and empties bingshiId. is_my is
     * left for the caller to set.
     */
    private fun resetData(){
        findViewById<EditText>(R.id.xingming_et).setText("")
        findViewById<EditText>(R.id.nianling_et).setText("")
        findViewById<EditText>(R.id.shengao_et).setText("")
        findViewById<EditText>(R.id.tizhong_et).setText("")
        findViewById<ImageView>(R.id.nanSel).setImageResource(R.mipmap.xinxi_sel)
        findViewById<ImageView>(R.id.nvSel).setImageResource(R.mipmap.xinxi_unsel)
        sex="1"
        findViewById<EditText>(R.id.zhiye_et).setText("")
        findViewById<EditText>(R.id.dianhua_et).setText("")
        findViewById<EditText>(R.id.xuetang_et).setText("")
        findViewById<EditText>(R.id.diya_et).setText("")
        findViewById<EditText>(R.id.gaoya_et).setText("")
        findViewById<TextView>(R.id.bingshi_et).setText("")
        bingshiId=""
    }
    /**
     * These five markers mark the required fields. They are shown for modes "0" and "1".
     */
    private fun showTipsStar(){
        findViewById<TextView>(R.id.star1).visibility=View.VISIBLE
        findViewById<TextView>(R.id.star2).visibility=View.VISIBLE
        findViewById<TextView>(R.id.star3).visibility=View.VISIBLE
        findViewById<TextView>(R.id.star4).visibility=View.VISIBLE
        findViewById<TextView>(R.id.star5).visibility=View.VISIBLE
    }
    private fun hideTipsStar(){
        // INVISIBLE rather than GONE, so the layout does not shift when switching tabs.
        findViewById<TextView>(R.id.star1).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.star2).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.star3).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.star4).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.star5).visibility=View.INVISIBLE
    }

    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    override fun setLayoutId(): Int = R.layout.activity_wanshanxinxi
}
