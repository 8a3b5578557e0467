/*
 * Shows the detail screen for one prescription and lets its doses be edited and saved back to the
 * server. getId reads the id, getFangInfo fetches the record, and the success callback stores it
 * in beanData, runs the openMethod hook, fills the text fields and inflates one row per chufang
 * entry. Each row's EditText is registered in viewMap under the item name, and setEditMethod and
 * uploadData use that map to unlock the fields, read them back and lock them again. kaifangId
 * decides whether rows use the three-value or the four-value layout, and it is also sent on
 * upload.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.ChuFangXiangQingBean
import com.galvabex.fangzhengmaster.bean.SouSuoJieGuoBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.KeyBoardUtils
import com.galvabex.fangzhengmaster.utils.showCankaoDialog

/**
 * Open so that subclasses can override getId, to take ids from elsewhere, and openMethod, to act
 * once the data has arrived.
 */
open class FangJiXiangQingActivity : BaseActivity() {
    /**
     * 有无可编辑输入框的背景
     */
    var editBackground = false

    /**
     * Keyed by item name, so two chufang entries with the same name keep only the later row's
     * EditText, and uploadData then reads that one field for both entries.
     */
    var viewMap: HashMap<String, EditText> = HashMap()

    /**
     * True while rows are unlocked and the button shows the save label.
     */
    var isEdit = false

    /**
     * Read when each four-value row is built, so it must be set before the fetch succeeds to hide
     * the shijiL group.
     */
    var isJingfang = false

    /**
     * Assigned only in the fetch callback, so calling uploadData before the data arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var beanData: ChuFangXiangQingBean

    /**
     * Nothing in this class assigns it, so it stays empty unless an override of getId sets it
     * before the request goes out.
     */
    var kaifangId = ""

    var fangjiId = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_fangjixiangqing
    }

    override fun startAction() {
        showLeftBackButton()

        // Must run before the request, because fangjiId is sent with it.
        getId()

        // The !! throws if no user info is stored.
        ApiMapper.getFangInfo(BaseApplication.getUserInfo(this)!!.user_token, fangjiId, object : OkGoStringCallBack<ChuFangXiangQingBean>(this, ChuFangXiangQingBean::class.java, false) {
            override fun onSuccess2Bean(bean: ChuFangXiangQingBean) {
                beanData = bean
                // Runs after beanData is set but before the views are filled, so an override sees
                // the data but not the populated rows.
                openMethod()
                setTitleCenter(bean.data.fangming)
                findViewById<TextView>(R.id.zhuzhi).text = bean.data.zhuzhi0
                findViewById<TextView>(R.id.bingzheng).text = bean.data.zhuzhi1
                // With an empty kaifangId, the second column shows new_new and the EditText shows
                // old. Otherwise the EditText shows new_add_new and the extra chuantong column
                // shows old.
                if (kaifangId.isEmpty()) {
                    findViewById<TextView>(R.id.shiji).text = "传统剂量"
                    for (i in bean.data.chufang) {
                        addItem(i.name, i.new_new, i.old)
                    }
                } else {
                    for (i in bean.data.chufang) {
                        addItem(i.name, i.new_new, i.new_add_new, i.old)
                    }
                }
                findViewById<TextView>(R.id.jianzhu).text = bean.data.jianfu
                findViewById<TextView>(R.id.fuyong).text = bean.data.fuyong
                // Joins the two source fields on separate lines.
                findViewById<TextView>(R.id.chuchu).text = bean.data.chuchu0 + "\n" + bean.data.chuchu1
            }
        })

        findViewById<TextView>(R.id.cankao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCankaoDialog(this@FangJiXiangQingActivity)
            }

        })
    }

    /**
     * 获取页面id
     */
    open fun getId() {
        // If the extra is missing or is another type, the cast throws.
        var dataBean = intent.getSerializableExtra("data") as SouSuoJieGuoBean.DataBean.ListBean
        fangjiId = dataBean.mingfang_id
    }

    /**
     * 动态添加处方项目
     */
    protected fun addItem(chufang1S: String, chufang2S: String, chufang3S: String) {
        // Builds a read-only-looking row with its delete and plus/minus buttons hidden.
        // editBackground must be set before rows are added, because it is read only here.
        val view = LayoutInflater.from(this).inflate(R.layout.item_chufang, null)
        val del = view.findViewById<ImageView>(R.id.del)
        val jian_btn = view.findViewById<ImageView>(R.id.jian_btn)
        val jia_btn = view.findViewById<ImageView>(R.id.jia_btn)
        val chufang1 = view.findViewById<TextView>(R.id.chufang1)
        val chufang2 = view.findViewById<TextView>(R.id.chufang2)
        val chufang3 = view.findViewById<EditText>(R.id.chufang3)
        del.visibility = View.GONE
        jian_btn.visibility = View.GONE
        jia_btn.visibility = View.GONE
        chufang1.setBackgroundColor(ContextCompat.getColor(this, R.color.trans))
        chufang3.setBackgroundColor(ContextCompat.getColor(this, R.color.trans))
        if (editBackground) {
            chufang3.setBackgroundResource(R.drawable.grey_xiao_yuanjiao)
        } else {
            chufang3.setBackgroundColor(ContextCompat.getColor(this, R.color.trans))
        }
        chufang1.text = chufang1S
        chufang2.text = chufang2S
        chufang3.setText(chufang3S)
        // Registers the dose field so that the edit and upload steps can reach it by name.
        viewMap[chufang1S] = chufang3

        // Rows are appended in call order, so the list follows the chufang order from the server.
        findViewById<LinearLayout>(R.id.chufanglin).addView(view)
    }

    /**
     * 动态添加处方项目
     */
    protected fun addItem(chufang1S: String, chufang2S: String, chufang3S: String, chuantongS: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_chufang, null)
        val del = view.findViewById<ImageView>(R.id.del)
        val jian_btn = view.findViewById<ImageView>(R.id.jian_btn)
        val jia_btn = view.findViewById<ImageView>(R.id.jia_btn)
        val chufang1 = view.findViewById<TextView>(R.id.chufang1)
        val chufang2 = view.findViewById<TextView>(R.id.chufang2)
        val chufang3 = view.findViewById<EditText>(R.id.chufang3)
        val chuantong = view.findViewById<TextView>(R.id.chuantong)
        val shiJiL = view.findViewById<LinearLayout>(R.id.shijiL)

        // Hides the shijiL group in every row when isJingfang is set.
        if (isJingfang) {
            shiJiL.visibility = View.GONE
        }

        del.visibility = View.GONE
        jian_btn.visibility = View.GONE
        jia_btn.visibility = View.GONE
        // Only this variant shows the chuantong column.
        chuantong.visibility = View.VISIBLE
        chufang1.setBackgroundColor(ContextCompat.getColor(this, R.color.trans))
        chufang3.setBackgroundColor(ContextCompat.getColor(this, R.color.trans))
        if (editBackground) {
            chufang3.setBackgroundResource(R.drawable.grey_xiao_yuanjiao)
        } else {
            chufang3.setBackgroundColor(ContextCompat.getColor(this, R.color.trans))
        }
        chufang1.text = chufang1S
        chufang2.text = chufang2S
        chufang3.setText(chufang3S)
        chuantong.text = chuantongS
        viewMap[chufang1S] = chufang3

        findViewById<LinearLayout>(R.id.chufanglin).addView(view)
    }

    /**
     * 设置编辑按钮监听
     */
    protected fun setEditMethod() {
        findViewById<TextView>(R.id.bianji).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.e("asd", "---" + "isEdit:" + isEdit)
                //内部isEdit是上一次点击获得的值
                if (isEdit) {
                    MaterialDialog.Builder(this@FangJiXiangQingActivity)
                            .title("保存")
                            .content("是否确定保存修改剂量")
                            .positiveText("确定")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    findViewById<TextView>(R.id.bianji).text = "编辑"
                                    isEdit = !isEdit
                                    uploadData()
                                }
                            }).negativeText("取消")
                            .show()
                } else {
                    findViewById<TextView>(R.id.bianji).text = "保存"
                    for (i in viewMap.keys) {
                        // Making the fields focusable in touch mode lets them take typed input.
                        viewMap[i]!!.isFocusableInTouchMode = true
                        viewMap[i]!!.isClickable = true
                        viewMap[i]!!.isFocusable = true
                    }
                    isEdit = !isEdit
                }
            }
        })
    }

    /**
     * 收起软键盘并上传数据
     */
    protected fun uploadData() {
        // Uses the first row's field to hide the keyboard, so an empty chufang list throws
        // IndexOutOfBoundsException here.
        KeyBoardUtils.closeKeyboard(viewMap[beanData.data.chufang[0].name]!!, this)
        var list = ArrayList<ChuFangXiangQingBean.DataBean.ChufangBean>()
        for (i in beanData.data.chufang) {
            var chufangBean = ChuFangXiangQingBean.DataBean.ChufangBean()
            chufangBean.name = i.name
            chufangBean.old = i.old
            chufangBean.new_new = i.new_new
            // Only the typed value is new; name, old and new_new are copied from the fetched
            // record. beanData itself is never updated, so later saves still start from the
            // originally fetched values.
            chufangBean.new_add_new = viewMap[i.name]!!.text.toString()
            // Locks each field again after its value has been read.
            viewMap[i.name]!!.isFocusableInTouchMode = false
            viewMap[i.name]!!.isClickable = false
            viewMap[i.name]!!.isFocusable = false
            list.add(chufangBean)
        }

        // fastjson turns the list into a JSON array whose string form is sent as the payload.
        var array = JSON.toJSON(list)


        // The response body is ignored, and the screen is not reloaded after saving.
        ApiMapper.upFangInfo(BaseApplication.getUserInfo(this)!!.user_token, kaifangId, fangjiId, array.toString(), object : OkGoStringCallBack<BaseBean>(this, BaseBean::class.java, false) {
            override fun onSuccess2Bean(bean: BaseBean) {
            }
        })
    }


    /**
     * 获取数据后执行，供子类重写
     */
    open fun openMethod() {

    }

}
