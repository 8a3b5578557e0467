/*
 * Loads the signed-in user's profile into an editable form, lets the user change it, and posts the
 * changes back to the server. startAction installs a placeholder confirm handler and calls
 * getData, which requests the profile and, without waiting for it, also requests the history list
 * through getBingshiInfo. When the profile arrives, its callback fills the fields and wires the
 * nan_iv/nv_iv toggles, the grade picker and the real confirm handler, which replaces the
 * placeholder. The selection state lives in the sex field, the local duty_id captured by the
 * listeners, and diseaseMap, which the history callback fills.
 */
package com.galvabex.fangzhengmaster.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.BingShiListBean
import com.galvabex.fangzhengmaster.bean.GeRenXinXiBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.SingleSelectCallBack
import com.galvabex.fangzhengmaster.utils.showMultipleSelectDialog
import com.galvabex.fangzhengmaster.utils.showSingleSelectDialog
import com.fenroren.myteacher.activity.activity.DataConvertManager

class GeRenXinXiActivity : BaseActivity() {

    /**
     * Holds "1" while nan_iv is selected and "2" while nv_iv is selected, and is sent as-is by the
     * confirm handler; it starts as "1" until the profile response sets it.
     */
    var sex = "1"
    /**
     * Maps each history title shown in the picker to its history_id; a repeated title keeps the id
     * of its last occurrence in the response.
     */
    var diseaseMap = HashMap<String, String>()

    override fun setLayoutId(): Int {
        return R.layout.activity_gerenxinxi
    }

    override fun startAction() {
        setTitleCenter("个人信息")
        showLeftBackButton()
        // Until the profile has loaded, confirming only asks the user to wait
        findViewById<TextView>(R.id.querenxiugai_tv).setOnClickListener {
            Toast.makeText(this, "未获取到个人信息，请稍等", Toast.LENGTH_SHORT).show()
        }
        getData()
    }

    private fun getData() {
        // Expects a stored user; the !! on the next line throws if getUserInfo returns null.
        val userInfo = BaseApplication.getUserInfo(this)
        val token = userInfo!!.user_token
        ApiMapper.getMyInfo(
            token,
            object : OkGoStringCallBack<GeRenXinXiBean>(this, GeRenXinXiBean::class.java, false) {
                override fun onSuccess2Bean(bean: GeRenXinXiBean) {
                    findViewById<EditText>(R.id.xingming_et).setText(bean.data.user_name)
                    findViewById<EditText>(R.id.nianling_et).setText(bean.data.user_age)
                    findViewById<EditText>(R.id.shengao_et).setText(bean.data.user_height)
                    findViewById<EditText>(R.id.tizhong_et).setText(bean.data.user_weight)
                    // Any sex value other than "1", including null or empty, is shown as nv_iv
                    // selected and stored as "2".
                    if (bean.data.sex == "1") {
                        findViewById<ImageView>(R.id.nan_iv).setImageResource(R.mipmap.xinxi_sel)
                        findViewById<ImageView>(R.id.nv_iv).setImageResource(R.mipmap.xinxi_unsel)
                        sex = "1"
                    } else {
                        findViewById<ImageView>(R.id.nv_iv).setImageResource(R.mipmap.nv_xuanze)
                        findViewById<ImageView>(R.id.nan_iv).setImageResource(R.mipmap.xinxi_unsel)
                        sex = "2"
                    }
                    findViewById<ImageView>(R.id.nan_iv).setOnClickListener {
                        findViewById<ImageView>(R.id.nan_iv).setImageResource(R.mipmap.xinxi_sel)
                        findViewById<ImageView>(R.id.nv_iv).setImageResource(R.mipmap.xinxi_unsel)
                        sex = "1"
                    }
                    findViewById<ImageView>(R.id.nv_iv).setOnClickListener {
                        findViewById<ImageView>(R.id.nv_iv).setImageResource(R.mipmap.nv_xuanze)
                        findViewById<ImageView>(R.id.nan_iv).setImageResource(R.mipmap.xinxi_unsel)
                        sex = "2"
                    }

                    findViewById<EditText>(R.id.zhiye_et).setText(bean.data.work)
                    // The label comes from the int-keyed map looked up by doctor_grade, while the
                    // picker below uses getDoctorMap keyed by label, so the shown text and duty_id
                    // are converted in opposite directions.
                    findViewById<TextView>(R.id.zhicheng_et).setText(
                        DataConvertManager.get()
                            .getDoctorMapWithIntKey().get(bean.data.doctor_grade)
                    )
                    findViewById<TextView>(R.id.bingshi_et).setText(bean.data.medical_history)


                    // Captured by both the picker and confirm closures, so a grade chosen in the
                    // dialog is what confirm sends; if the user never opens the picker, the
                    // server's original doctor_grade is sent back unchanged.
                    var duty_id = bean.data.doctor_grade
                    val zhichengMap = DataConvertManager.get().getDoctorMap()

                    findViewById<TextView>(R.id.zhicheng_et).setOnClickListener {
                        val set = zhichengMap.keys
                        showSingleSelectDialog(
                            set,
                            "选择医师职称",
                            this@GeRenXinXiActivity,
                            object : SingleSelectCallBack {
                                override fun getSelect(s: String?) {
                                    findViewById<TextView>(R.id.zhicheng_et).setText(s)
                                    // The picked label must be a key of zhichengMap, which holds
                                    // because the dialog offers exactly zhichengMap.keys.
                                    duty_id = zhichengMap.get(s)!!
                                }
                            })
                    }



                    // Reads every field at click time rather than at load, so edits made after the
                    // profile loaded are what gets submitted.
                    findViewById<TextView>(R.id.querenxiugai_tv).setOnClickListener {
                        val userInfo = BaseApplication.getUserInfo(this@GeRenXinXiActivity)
                        val token = userInfo!!.user_token
                        val userName = findViewById<EditText>(R.id.xingming_et).text.toString()
                        val age = findViewById<EditText>(R.id.nianling_et).text.toString()
                        val height = findViewById<EditText>(R.id.shengao_et).text.toString()
                        val weight = findViewById<EditText>(R.id.tizhong_et).text.toString()
                        val trade = findViewById<EditText>(R.id.zhiye_et).text.toString()
                        val doctor_grade = duty_id
                        // The history is sent as the displayed text, for example "A;B", not as ids
                        // from diseaseMap.
                        val bingshi = findViewById<TextView>(R.id.bingshi_et).text.toString()

                        ApiMapper.updateInfo(
                            token,
                            userName,
                            age,
                            height,
                            weight,
                            sex,
                            trade,
                            doctor_grade,
                            bingshi,
                            object : OkGoStringCallBack<BaseBean>(
                                this@GeRenXinXiActivity,
                                BaseBean::class.java,
                                false
                            ) {
                                override fun onSuccess2Bean(bean: BaseBean) {
                                    Toast.makeText(
                                        this@GeRenXinXiActivity,
                                        "修改成功",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // Closes the screen only on a successful update; no other
                                    // branch is handled here.
                                    finish()
                                }
                            })
                    }
                }
            })
        // Starts immediately after getMyInfo is issued, so the two responses may arrive in either
        // order; each callback only touches its own views and listeners.
        getBingshiInfo()
    }

    private fun getBingshiInfo() {
        ApiMapper.getHistoryList("", "", object :
            OkGoStringCallBack<BingShiListBean>(this@GeRenXinXiActivity, BingShiListBean::class.java, false) {
            override fun onSuccess2Bean(bean: BingShiListBean) {
                for (i in bean.data) {
                    diseaseMap.put(i.history_title, i.history_id)
                }
                // Until this response arrives, tapping bingshi_et does nothing, because no
                // listener is set on it earlier.
                findViewById<TextView>(R.id.bingshi_et).setOnClickListener {
                    val set = diseaseMap.keys
                    showMultipleSelectDialog(set, "选择病史", this@GeRenXinXiActivity,
                        object : SingleSelectCallBack {
                            override fun getSelect(s: String?) {
                                // An empty or null result, such as a cancelled or empty selection,
                                // leaves the current text untouched.
                                if (s.isNullOrEmpty()) return
                                val list = arrayListOf<String>()
                                // The multi-select result joins titles with ";", so "A;B" splits
                                // into "A" and "B"; each must be a diseaseMap key or the !!
                                // throws.
                                for (i in s!!.split(";")) {
                                    list.add(diseaseMap.get(i)!!)
                                }
                                findViewById<TextView>(R.id.bingshi_et).setText(s)
                            }
                        })
                }
            }
        })

    }
}
