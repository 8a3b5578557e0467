/*
 * Shows one prescription's herbs and the patient's details, and in edit mode lets the user change
 * doses, add or remove herbs and save the result. startAction reads the intent extras and fills
 * the header, either from the passed AiKaiFangInfoBean in edit mode or from the user's profile
 * fetched with getMyInfo. It then fetches the prescription with getFangInfo and builds one row per
 * herb through addItem. addItem registers each row's dose field in viewMap (herbs loaded from the
 * server) or viewAddMap (herbs the user added), and the plus and minus buttons keep those maps and
 * systemDelNameList in step. uploadData reads the same maps and beanData to build the list it
 * posts, so it needs getFangInfo to have answered first.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.AiKaiFangInfoBean
import com.galvabex.fangzhengmaster.bean.ChuFangXiangQingBean
import com.galvabex.fangzhengmaster.bean.GeRenXinXiBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.KeyBoardUtils
import com.galvabex.fangzhengmaster.utils.copyText
import com.galvabex.fangzhengmaster.utils.showCankaoDialog

class BingLiXiangQingActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_binglixiangqing
    }

    lateinit var aiKaiFangInfoBean: AiKaiFangInfoBean


    /**
     * Taken from the "canEdit" extra; it picks between editable rows with save and add buttons and
     * a read-only view.
     */
    var canEdit = false
    var isEdit = false

    /**
     * Dose fields of rows loaded from the server, keyed by the herb name as loaded, so a second
     * row with the same name replaces the first entry. In read-only mode every row lands here.
     */
    var viewMap = HashMap<String, EditText>()
    /**
     * Dose fields of rows the user added, keyed by the row's own name field so the name is read as
     * typed when copying or saving. Deleting the row or counting it down to zero drops its entry.
     */
    var viewAddMap = HashMap<EditText, EditText>()

    /**
     * kaifangId comes from the "kaifangid" extra and fangjiId from "id"; both are sent with the
     * upload.
     */
    var kaifangId = ""
    var fangjiId = ""
    /**
     * Set when getFangInfo succeeds; uploadData reads its herb list.
     */
    lateinit var beanData: ChuFangXiangQingBean
    /**
     * Names of server rows counted down to zero, which uploadData leaves out. A name can appear
     * more than once, because pressing minus again at 0克 adds it again.
     */
    var systemDelNameList = ArrayList<String>()

    override fun startAction() {
        setTitleCenter("病例详情")
        showLeftBackButton()

        // Each extra is read in its own try block, so a failure on one still lets the others be
        // read.
        try {
            canEdit = intent.getBooleanExtra("canEdit", false)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        try {
            val zhengzhuang = findViewById<TextView>(R.id.zhengzhuang)
            zhengzhuang.text = intent.getStringExtra("zhengzhuang")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        try {
            val kaijuriqi = findViewById<TextView>(R.id.kaijuriqi)
            kaijuriqi.text = "开具日期：" + intent.getStringExtra("time")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        try {
            kaifangId = intent.getStringExtra("kaifangid")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }



        try {
            aiKaiFangInfoBean = intent.getSerializableExtra("dataBean") as AiKaiFangInfoBean
        } catch (ex: Exception) {
        }

        // In edit mode the header comes from the passed bean, with a null or empty value shown as
        // ***.
        if (canEdit) {
            setTitleCenter("处方加减")
            val bianji = findViewById<TextView>(R.id.bianji)
            bianji.visibility = View.VISIBLE
            findViewById<TextView>(R.id.bianji).setOnClickListener {
                uploadData()
            }

            val addNewChuFang = findViewById<TextView>(R.id.addNewChuFang)
            addNewChuFang.visibility = View.VISIBLE
            val addNewChuFangL = findViewById<LinearLayout>(R.id.addNewChuFangL)
            addNewChuFangL.visibility = View.VISIBLE
            findViewById<TextView>(R.id.addNewChuFang).setOnClickListener {
                // A new custom row starts with an empty name and 10克 as both base and current
                // dose.
                addItem("", "10克", "10克", false)
            }

            val xingming = findViewById<TextView>(R.id.xingming)
            var xingming1 =  if (aiKaiFangInfoBean.name.isNullOrEmpty()) "***" else aiKaiFangInfoBean.name
            xingming.text =  "姓名：" + xingming1


            val xingbie = findViewById<TextView>(R.id.xingbie)
            var xingbie1 = aiKaiFangInfoBean.sex
            if (xingbie1.isNullOrEmpty()) {
                xingbie1 = "***"
            } else {
                // "1" shows 男 and "2" shows 女; any other non-empty value is shown as it came.
                if (xingbie1 == "1") xingbie1 = "男"
                else if (xingbie1 == "2") xingbie1 = "女"
            }
            xingbie.text = "性别：" + xingbie1

            val nianling = findViewById<TextView>(R.id.nianling)

            var nianling1 =  if (aiKaiFangInfoBean.age.isNullOrEmpty()) "***" else aiKaiFangInfoBean.age
            nianling.text = "年龄：$nianling1"


        } else {
            // In read-only mode the header shows the current user's own profile, and any sex other
            // than "1" shows 女.
            ApiMapper.getMyInfo(BaseApplication.getUserInfo(this)!!.user_token, object : OkGoStringCallBack<GeRenXinXiBean>(this, GeRenXinXiBean::class.java, false) {
                override fun onSuccess2Bean(bean: GeRenXinXiBean) {
                    val xingming = findViewById<TextView>(R.id.xingming)
                    xingming.text = "姓名：" + bean.data.user_name
                    val xingbie = findViewById<TextView>(R.id.xingbie)
                    var xingbie1 = if (bean.data.sex == "1") "男" else "女"
                    xingbie.text = "性别：" + xingbie1


                    val nianling = findViewById<TextView>(R.id.nianling)
                    nianling.text = "年龄：" + bean.data.user_age
                }
            })

        }

        fangjiId = intent.getStringExtra("id")
        // Each herb becomes a server row: new_new fills the base column and new_add_new the
        // editable dose.
        ApiMapper.getFangInfo(BaseApplication.getUserInfo(this)!!.user_token, fangjiId, object : OkGoStringCallBack<ChuFangXiangQingBean>(this, ChuFangXiangQingBean::class.java, false) {
            override fun onSuccess2Bean(bean: ChuFangXiangQingBean) {
                beanData = bean
                for (item in bean.data.chufang!!) {
                    addItem(item.name, item.new_new, item.new_add_new, true)
                }

                //治疗、复用情况
                val jianzhu = findViewById<TextView>(R.id.jianzhu)
                jianzhu.text = bean.data.jianfu

                val fuyong = findViewById<TextView>(R.id.fuyong)
                fuyong.text = bean.data.fuyong

                //复制方剂
                findViewById<TextView>(R.id.fuzhi).setOnClickListener {
                    // Builds name, dose and ";" per row, for example "A10克;B5克;". Order follows
                    // HashMap iteration, not screen order, and rows at 0克 are still included.
                    var duizhaoStr = ""
                    for (name in viewMap.keys) {
                        duizhaoStr += name + viewMap.get(name)!!.text.toString() + ";"
                    }
                    for (name in viewAddMap.keys) {
                        duizhaoStr += name.text.toString() + viewAddMap.get(name)!!.text.toString() + ";"
                    }
                    copyText(this@BingLiXiangQingActivity, duizhaoStr)
                }
            }
        })

        findViewById<TextView>(R.id.cankao).setOnClickListener {
            showCankaoDialog(this)
        }

    }


    /**
     * Inflates one herb row with its name, base dose (chufang2) and current dose (chufang3), wires
     * its buttons for the current mode and appends it to chufanglin. isSystem marks rows that came
     * from the server.
     */
    fun addItem(chufang1S: String, chufang2S: String, chufang3S: String, isSystem: Boolean) {
        val item_chufangView = LayoutInflater.from(this).inflate(R.layout.item_chufang, null)
        val delView = item_chufangView.findViewById<ImageView>(R.id.del)
        val jianBtn = item_chufangView.findViewById<ImageView>(R.id.jian_btn)
        val jiaBtn = item_chufangView.findViewById<ImageView>(R.id.jia_btn)
        val chufang1 = item_chufangView.findViewById<EditText>(R.id.chufang1)
        val chufang2 = item_chufangView.findViewById<TextView>(R.id.chufang2)
        val chufang3 = item_chufangView.findViewById<EditText>(R.id.chufang3)

        chufang1.setText(chufang1S)
        chufang2.setText(chufang2S)
        chufang3.setText(chufang3S)
        if (canEdit) {
            // Server rows get no delete button; only their dose changes through the plus and minus
            // buttons.
            if (isSystem) {
                //系统方剂
                delView.visibility = View.GONE
                chufang1.setBackgroundColor(ContextCompat.getColor(this@BingLiXiangQingActivity, R.color.trans))
                viewMap.put(chufang1S, chufang3)
            } else {
                //自定义方剂
                chufang1.setFocusableInTouchMode(true)
                chufang1.setClickable(true)
                chufang1.setFocusable(true)
                delView.setOnClickListener {
                    viewAddMap.remove(chufang1)
                    findViewById<LinearLayout>(R.id.chufanglin).removeView(item_chufangView)
                }
                viewAddMap.put(chufang1, chufang3)
            }

            jianBtn.setOnClickListener {
                try {
                    // Strips 克 and spaces before parsing: "10克" gives 10 and becomes "9克". At 1 or
                    // below the field shows "0克" and the row is dropped from the upload while
                    // staying on screen. Text that does not parse shows the Code901 toast.
                    var nowNum = chufang3.text.toString().replace("克", "").replace(" ", "").toInt()
                    if (nowNum>1){
                        nowNum--
                        chufang3.setText(nowNum.toString() + "克")
                    }else{
                        chufang3.setText("0克")
                        viewAddMap.remove(chufang1)
                        if (isSystem) systemDelNameList.add(chufang1S)
                    }
                } catch (ex: Exception) {
                    Toast.makeText(this, "错误：Code901", Toast.LENGTH_SHORT).show()
                }
            }
            jiaBtn.setOnClickListener {
                try {
                    var nowNum = chufang3.text.toString().replace("克", "").replace(" ", "").toInt()
                    // From 0 a custom row is put back in viewAddMap and a system row taken off
                    // systemDelNameList before counting up, so each is uploaded again as it was.
                    if (nowNum==0){
                        // removeAll clears every copy of the name that repeated minus presses
                        // added.
                        if (isSystem) systemDelNameList.removeAll { it == chufang1S } else viewAddMap.put(chufang1, chufang3)
                    }
                    nowNum++
                    chufang3.setText(nowNum.toString() + "克")
                } catch (ex: Exception) {
                    Toast.makeText(this, "错误：Code902", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // Read-only rows hide all buttons and flatten both fields, but still go into viewMap
            // so the copy button can read them.
            delView.visibility = View.GONE
            jianBtn.visibility = View.GONE
            jiaBtn.visibility = View.GONE
            chufang1.setBackgroundColor(ContextCompat.getColor(this@BingLiXiangQingActivity, R.color.trans))
            chufang3.setBackgroundColor(ContextCompat.getColor(this@BingLiXiangQingActivity, R.color.trans))
            viewMap.put(chufang1S, chufang3)
        }

        findViewById<LinearLayout>(R.id.chufanglin).addView(item_chufangView)
    }

    private fun uploadData() {

        // Asks for confirmation; only on confirm is the list built and posted.
        MaterialDialog.Builder(this)
                .title("保存")
                .content("是否确定保存")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    KeyBoardUtils.closeKeyboard(viewMap.get(beanData.data.chufang[0].name)!!, this@BingLiXiangQingActivity)

                    var tempList = ArrayList<ChuFangXiangQingBean.DataBean.ChufangBean>()
                    // Server rows keep server order, skip names in systemDelNameList, keep old and
                    // new_new, and take new_add_new from the dose field.
                    for (itemBean in beanData.data.chufang) {
                        if (!systemDelNameList.contains(itemBean.name)){
                            var new_chufangBean = ChuFangXiangQingBean.DataBean.ChufangBean()
                            new_chufangBean.name = itemBean.name
                            new_chufangBean.old = itemBean.old
                            new_chufangBean.new_new = itemBean.new_new
                            new_chufangBean.new_add_new = viewMap.get(itemBean.name)!!.text.toString()
                            tempList.add(new_chufangBean)
                        }
                    }
                    // Custom rows take their name from the field as typed, with old and new_new
                    // fixed at 10克.
                    for (name in viewAddMap.keys) {
                        var new_chufangBean = ChuFangXiangQingBean.DataBean.ChufangBean()
                        new_chufangBean.name = name.text.toString()
                        new_chufangBean.old = "10克"
                        new_chufangBean.new_new = "10克"
                        new_chufangBean.new_add_new = viewAddMap.get(name)!!.text.toString()
                        tempList.add(new_chufangBean)
                    }


                    // fastjson turns the list into a JSON array, whose string form is posted with
                    // kaifangId and fangjiId.
                    val parseObject = JSON.toJSON(tempList)

                    ApiMapper.upFangInfo(BaseApplication.getUserInfo(this@BingLiXiangQingActivity)!!.user_token, kaifangId, fangjiId, parseObject.toString(), object : OkGoStringCallBack<BaseBean>(this@BingLiXiangQingActivity, BaseBean::class.java, false) {
                        override fun onSuccess2Bean(bean: BaseBean) {
                            // The screen closes only after the upload reports success.
                            finish()
                        }
                    })
                }
                .show()
    }


}
