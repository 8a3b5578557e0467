/*
 * Shows the return-visit records for one prescription, whose id arrives as the "kaifangid" intent
 * extra, as a vertical list of rows. startAction reads that id and then calls getMessage, which
 * fetches the records and inflates one row per record into the container with id lin. Each row has
 * a delete action that removes it from the screen once the server call succeeds, plus actions that
 * open the case-detail screen and the return-visit screen. Every network call needs the stored
 * user info, because it reads user_token through a non-null assertion.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.FuZhengJiLuBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class FuZhengJiLuActivity : BaseActivity() {
    var kaifangId = ""
    override fun setLayoutId(): Int = R.layout.activity_fuzhengjilu
    override fun startAction() {
        setTitleCenter("复诊记录")
        showLeftBackButton()
        // The base layout's base_lin_v view is hidden on this screen only.
        findViewById<View>(R.id.base_lin_v).visibility = View.GONE
        // The caller must put the "kaifangid" extra on the starting intent, and it is sent
        // unchanged as the query key.
        kaifangId = intent.getStringExtra("kaifangid")
        getMessage()
    }

    fun getMessage() {
        ApiMapper.getFangOneList(BaseApplication.getUserInfo(this)!!.user_token, kaifangId,
                object : OkGoStringCallBack<FuZhengJiLuBean>(this, FuZhengJiLuBean::class.java, false) {
                    // Rows are appended in the order the server returns them, and nothing clears
                    // the container first, so a second call to getMessage would add duplicate
                    // rows.
                    override fun onSuccess2Bean(bean: FuZhengJiLuBean) {
                        val dataList=bean.data
                        for (item in dataList) {
                            val itemView = LayoutInflater.from(context).inflate(R.layout.item_item_aikaifangjilu, null)
                            val title = itemView.findViewById<TextView>(R.id.title)
                            val del = itemView.findViewById<ImageView>(R.id.del)
                            val zhengzhuang = itemView.findViewById<TextView>(R.id.zhengzhuang)
                            val shijian = itemView.findViewById<TextView>(R.id.shijian)
                            val binglixiangqing = itemView.findViewById<TextView>(R.id.binglixiangqing)
                            val fuzhengjilu = itemView.findViewById<TextView>(R.id.fuzhengjilu)

                            // Only the first result of each record is shown, so every record must
                            // carry at least one kaifang_result entry.
                            var valueBean = item.kaifang_result[0]

                            title.text = "【" + valueBean.name + "】"
                            // The id is captured per iteration, so the delete and return-visit
                            // listeners of each row act on their own record.
                            val id=item.kaifang_id
                            del.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    ApiMapper.delData(BaseApplication.getUserInfo(context)!!.user_token,id,object : OkGoStringCallBack<BaseBean>(context, BaseBean::class.java, false) {
                                        override fun onSuccess2Bean(bean: BaseBean) {
                                            // Only this row's view is removed after a successful
                                            // delete; the list is not reloaded, so the other rows
                                            // keep their state.
                                            this@FuZhengJiLuActivity.findViewById<LinearLayout>(R.id.lin).removeView(itemView)
                                        }
                                    })
                                }
                            })
                            zhengzhuang.text = " 症状   " + valueBean.info1
                            shijian.text = valueBean.time
                            binglixiangqing.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    val it = Intent(context, BingLiXiangQingActivity::class.java)
                                    it.putExtra("id", valueBean.mingfang_id)
                                    it.putExtra("time", valueBean.time)
                                    // This sends the displayed label, prefix included (for example
                                    // " 症状   头痛"), while the return-visit screen gets the raw
                                    // info1 value instead.
                                    it.putExtra("zhengzhuang", zhengzhuang.text.toString())
                                    context.startActivity(it)
                                }
                            })
                            fuzhengjilu.text ="复　　诊"
                            fuzhengjilu.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    val it = Intent(context, FuZhengActivity::class.java)
                                    it.putExtra("zhengzhuang", valueBean.info1)
                                    // The return visit is linked to this record's kaifang_id, not
                                    // to the kaifangId this screen was opened with.
                                    it.putExtra("kaifangid", id)
                                    context.startActivity(it)
                                }
                            })
                            this@FuZhengJiLuActivity.findViewById<LinearLayout>(R.id.lin).addView(itemView)
                        }
                    }
                })
    }
}
