/*
 * Form for adding or editing a shared medical record with a title, author, source, condition name
 * and full text. startAction wires both buttons to fabu, which differ only in the flag they pass,
 * then calls setInitData to load an existing record when the intent carries an id. fabu picks the
 * edit or add request by whether that id is set, and closes the screen after a successful reply.
 */
package com.galvabex.fangzhengmaster.activity

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.MedicalEditBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import kotlinx.android.synthetic.main.activity_xinxifenxiangfabu.*

class XinXiFengXiangFaBuActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_xinxifenxiangfabu
    }
    var medicalId=""
    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("信息分享")
        baocun.setOnClickListener { fabu("0") }
        fabu.setOnClickListener { fabu("1") }
        setInitData()
    }

    private fun setInitData() {
        try{
        // Without a "data" extra, the null fails this non-null assignment and the catch below
        // swallows it. medicalId stays empty, so no record is fetched.
        medicalId= intent.getStringExtra("data")
        if(medicalId!=null){
            // The reply fills each field so the user edits the stored values. A tap before the
            // reply arrives still sends an edit, since the id is already set.
            ApiMapper.getEditMedicalInfo(BaseApplication.getUserInfo(this)!!.user_token,medicalId,object : OkGoStringCallBack<MedicalEditBean>(this,MedicalEditBean::class.java,false){
                override fun onSuccess2Bean(bean: MedicalEditBean) {
                    biaoti.setText(bean.data.medical_title)
                    zuozhe.setText(bean.data.medical_author)
                    chuchu.setText(bean.data.medical_from)
                    bingzheng.setText(bean.data.medical_name)
                    quanwen.setText(bean.data.medical_content)
                }
            })

        }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun fabu(isup:String) {
        // An existing id means the record is edited, otherwise a new one is added
        if(medicalId.isNotEmpty()){
            ApiMapper.editMedical(BaseApplication.getUserInfo(this)!!.user_token,medicalId,biaoti.text.toString(),
                    bingzheng.text.toString(),quanwen.text.toString(),zuozhe.text.toString(),chuchu.text.toString(),isup,
                    object : OkGoStringCallBack<BaseBean>(this,BaseBean::class.java,false){
                        override fun onSuccess2Bean(bean: BaseBean) {
                            // The form closes only from this success callback, and the add branch
                            // below does the same.
                            finish()
                        }
                    })
        }else{
            ApiMapper.addMedical(BaseApplication.getUserInfo(this)!!.user_token,biaoti.text.toString(),bingzheng.text.toString(),
                    quanwen.text.toString(),zuozhe.text.toString(),chuchu.text.toString(),isup,object : OkGoStringCallBack<BaseBean>(this,BaseBean::class.java,false){
                override fun onSuccess2Bean(bean: BaseBean) {
                    finish()
                }
            })
        }
    }

}
