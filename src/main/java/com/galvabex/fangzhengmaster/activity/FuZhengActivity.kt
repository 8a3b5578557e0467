/*
 * Builds a follow-up visit screen from a semicolon-separated symptom string and a prescription id
 * passed in the launching Intent. Each initial symptom gets a row with four choices. A tap stores
 * a code from "0" to "3" in chushiMap, and chushiViewMap keeps the row so unanswered ones can be
 * highlighted. Extra symptoms come back from XuanZeBingZhengActivity through onActivityResult, are
 * appended to zhengzhuanglist and shown as removable chips. The dialog opens only once every
 * initial symptom has a code, and confirming it drops symptoms coded "0" and starts
 * AiKaiFangLoadingActivity with an AiKaiFangInfoBean.
 */
package com.galvabex.fangzhengmaster.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.bean.AiKaiFangInfoBean
import com.galvabex.fangzhengmaster.config.FUZHENGKEY
import com.galvabex.fangzhengmaster.utils.SPUtils
import com.nex3z.flowlayout.FlowLayout

class FuZhengActivity : BaseActivity() {
    var zhengzhuang = ""  //接收到的 症状 字符串
    var kaifangid = ""      //接收到的 开方id
    var zhengzhuanglist = arrayListOf<String>()

    var chushiMap = hashMapOf<String, String>()//判断是否选择了 初始症状值
    var chushiViewMap = hashMapOf<String, View>()//改变初始症状view背景


    override fun startAction() {
        setTitleCenter("复诊")
        showLeftBackButton()

        // Both extras are required, because a missing extra gives null, which cannot be assigned
        // to these non-null String fields.
        zhengzhuang = intent.getStringExtra("zhengzhuang")
        kaifangid = intent.getStringExtra("kaifangid")
        // A trailing separator leaves an empty entry, so "a;b;" splits to [a, b, ""]. remove("")
        // drops only the first empty entry, and the loop below skips any others, such as the one
        // from "a;;b".
        zhengzhuanglist = ArrayList(zhengzhuang.split(";"))
        zhengzhuanglist.remove("")
        for (str in zhengzhuanglist) {
            if (str.isEmpty()) {
                continue
            }
            var itemView = LayoutInflater.from(this).inflate(R.layout.item_zhengzhuang, null)
            var zhengzhuangTv = itemView.findViewById<TextView>(R.id.zhengzhuangTv)
            var xiaoshi = itemView.findViewById<TextView>(R.id.xiaoshi)
            var gaishan = itemView.findViewById<TextView>(R.id.gaishan)
            var bubian = itemView.findViewById<TextView>(R.id.bubian)
            var yanzhong = itemView.findViewById<TextView>(R.id.yanzhong)
            zhengzhuangTv.setText(str)

            // An empty value marks the symptom as unanswered. A symptom listed twice shares one
            // key, so both rows write the same code and only the later row is kept in
            // chushiViewMap.
            chushiMap.put(str, "")


            // Each of the four listeners turns only its own label blue and clears the unanswered
            // highlight to white. They record xiaoshi as "0", gaishan as "1", bubian as "2" and
            // yanzhong as "3". Only "0" is acted on later, where it removes the symptom from what
            // is sent.
            xiaoshi.setOnClickListener {
                xiaoshi.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.ai_blue))
                gaishan.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                bubian.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                yanzhong.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                itemView.setBackgroundColor(ContextCompat.getColor(this@FuZhengActivity, R.color.white))
                chushiMap.put(str, "0")

            }
            gaishan.setOnClickListener {
                xiaoshi.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                gaishan.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.ai_blue))
                bubian.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                yanzhong.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                itemView.setBackgroundColor(ContextCompat.getColor(this@FuZhengActivity, R.color.white))
                chushiMap.put(str, "1")

            }
            bubian.setOnClickListener {
                xiaoshi.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                gaishan.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                bubian.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.ai_blue))
                yanzhong.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                itemView.setBackgroundColor(ContextCompat.getColor(this@FuZhengActivity, R.color.white))
                chushiMap.put(str, "2")
            }
            yanzhong.setOnClickListener {
                xiaoshi.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                gaishan.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                bubian.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.textblack))
                yanzhong.setTextColor(ContextCompat.getColor(this@FuZhengActivity, R.color.ai_blue))
                itemView.setBackgroundColor(ContextCompat.getColor(this@FuZhengActivity, R.color.white))
                chushiMap.put(str, "3")

            }

            // Lets checkChuShiSelect recolour this row when it has no choice.
            chushiViewMap.put(str, itemView)

            findViewById<LinearLayout>(R.id.lin).addView(itemView)
        }
        // The current list is saved before picking more. onActivityResult does not check request
        // code 999; any RESULT_OK result is handled.
        findViewById<TextView>(R.id.xinzeng).setOnClickListener {
            saveMap()
            startActivityForResult(Intent(this, XuanZeBingZhengActivity::class.java), 999)
        }


        findViewById<TextView>(R.id.aikaifang).setOnClickListener {
            if (checkChuShiSelect()) {
                showWanChengDialog()
            } else {
                Toast.makeText(this, "请对每一个初始症状的变化情况进行选择", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Stores the whole list, added symptoms included, under FUZHENGKEY. Nothing in this class
     * reads it back.
     */
    fun saveMap() {
        SPUtils.putSerializable(this, FUZHENGKEY, zhengzhuanglist)
    }

    /**
     * It does not stop at the first gap, so every unanswered row is marked with fuzheng_unsel in
     * one pass. It returns true when the map is empty.
     */
    private fun checkChuShiSelect(): Boolean {
        var result = true
        for (it in chushiMap.keys) {
            Log.e("asd", "---chushiMap[it]:${chushiMap[it]}")

            if (chushiMap[it].isNullOrEmpty()) {

                chushiViewMap[it]!!.setBackgroundColor(ContextCompat.getColor(this@FuZhengActivity, R.color.fuzheng_unsel))
                result = false

            }
        }
        return result
    }


    override fun setLayoutId() = R.layout.activity_fuzheng


    /**
     * On RESULT_OK, data must be non-null and carry "bing" as an ArrayList<String>.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            Log.e("asd", "---" + data!!.getStringExtra("other").toString())
            Log.e("asd", "---" + data!!.getSerializableExtra("bing").toString())
            var list = data!!.getSerializableExtra("bing") as ArrayList<String>
            // add starts as a copy of the result and loses each name already present, so chips are
            // made only for new symptoms. With a current list [a, b] and a result [b, c], c is
            // appended and gets the only chip. A result [c, c] adds c once, and the second c
            // removes one copy from add, so one chip is made.
            var add = arrayListOf<String>()
            add.addAll(list)
            for (it in list) {
                if (!zhengzhuanglist.contains(it)) {
                    zhengzhuanglist.add(it)
                } else {
                    add.remove(it)
                }
            }
            for (str in add) {
                var wordlayout = LayoutInflater.from(this).inflate(R.layout.item_xinzengzhengzhuang, null)
                var wordTv = wordlayout.findViewById<TextView>(R.id.word_tv)
                var shanchuIv = wordlayout.findViewById<ImageView>(R.id.shanchu_iv)
                // Deleting a chip removes the view and the name. Added symptoms never enter
                // chushiMap, so they need no choice.
                shanchuIv.setOnClickListener {
                    findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).removeView(wordlayout)
                    zhengzhuanglist.remove(str)
                }
                wordTv.setText(str)
                findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(wordlayout)
            }

        }
    }


    /**
     * Shows a confirmation dialog listing the symptoms that will be sent.
     */
    private fun showWanChengDialog() {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_querenzhengzhaugn, null)
        var quxiao = dialogview.findViewById<TextView>(R.id.quxiao)
        var queren = dialogview.findViewById<TextView>(R.id.queren)
        var zhengzhuang_fl_xianshi = dialogview.findViewById<FlowLayout>(R.id.zhengzhuang_fl_xianshi)
        // The dialog works on a copy, so cancelling leaves zhengzhuanglist unchanged. Confirm also
        // leaves the "0" rows out of a copy, so a later confirm still has every symptom.
        var list = arrayListOf<String>()
        list.addAll(zhengzhuanglist)
        // For example, a list [a, b, c] with a coded "0" previews b and c.
        for (it in chushiMap.keys) {
            if (chushiMap[it] == "0") {
                list.remove(it)
            }
        }
        for (it in list) {
            var wordlayout = LayoutInflater.from(this).inflate(R.layout.item_zhengzhuangword, null)
            var wordTv = wordlayout.findViewById<TextView>(R.id.word_tv)
            wordTv.setText(it)
            zhengzhuang_fl_xianshi.addView(wordlayout)
        }
        queren.setOnClickListener {
            // The list is rebuilt from zhengzhuanglist when the button is tapped, using the same
            // "0" rule as the preview.
            val sent = ArrayList(zhengzhuanglist)
            for (it in chushiMap.keys) {
                if (chushiMap[it] == "0") {
                    sent.remove(it)
                }
            }


            // Every patient field is sent as an empty string. Only bingzheng_names and kaifang_id
            // carry data.
            var bean = AiKaiFangInfoBean()
            bean.data = ""
            bean.is_my = ""
            bean.name = ""
            bean.age = ""
            bean.height = ""
            bean.weight = ""
            bean.sex = ""
            bean.job = ""
            bean.blood_sugar = ""
            bean.blood_pressure_min = ""
            bean.blood_pressure_max = ""
            bean.history = ""
            bean.tel = ""
            bean.other_data = ""
            // fastjson serialises the names as a JSON array, so [b, c] becomes the string
            // ["b","c"].
            bean.bingzheng_names = JSON.toJSONString(sent)
            bean.kaifang_id = kaifangid
            var intent = Intent(this@FuZhengActivity, AiKaiFangLoadingActivity::class.java)
            intent.putExtra("data", bean)
            startActivity(intent)
            dialog!!.dismiss()
        }
        quxiao.setOnClickListener {

            dialog!!.dismiss()
        }
        // The dialog is centred. The window attributes are read and set back unchanged.
        dialog!!.setContentView(dialogview)
        val window = dialog!!.getWindow()
        window!!.setGravity(Gravity.CENTER)
        //获得窗体的属性
        val lp = window.getAttributes()
        window.setAttributes(lp)
        dialog!!.show()
    }
}
