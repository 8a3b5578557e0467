/*
 * Lists the user's own entries from ApiMapper.getMyMedicalList in a pull-to-refresh list, with one
 * tab for published entries and one for drafts. Each tab button restyles both tabs, sets is_up and
 * calls onRefresh, which clears the adapter and sends a new request. onResume also refreshes, so
 * coming back from the new-entry screen reloads the list. The counter loads tags each request so
 * that only the newest reply fills the list.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.XinXiFengXiangAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.XinXiFaBuBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.ERecycleView

class XinXinFenXiangActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener  {
    /**
     * Assigned in setRecyclerView. onRefresh reads it, so setRecyclerView must have run before the
     * first onResume or onRefresh throws.
     */
    lateinit var adapter:XinXiFengXiangAdapter
    /**
     * It is sent as the request filter and copied onto every returned item. Only selectFaBu and
     * selectCaoGao change it.
     */
    var is_up = "1"//0草稿,1发布
    /**
     * Counts the requests sent so far. For example, after two quick tab taps it is 2, and the
     * reply to request 1 is ignored.
     */
    private var loads = 0
    override fun startAction() {
        // This layout has its own header, so the base toolbar is hidden and the back icon closes
        // the screen.
        findViewById<LinearLayout>(R.id.root_view).fitsSystemWindows=false
        findViewById<Toolbar>(R.id.toolbar).visibility=View.GONE
        findViewById<ImageView>(R.id.myleft_icon).setOnClickListener { finish() }
        findViewById<TextView>(R.id.wodefabu).setOnClickListener {
            selectFaBu()
        }
        findViewById<TextView>(R.id.caogaoxiang).setOnClickListener {
            selectCaoGao()
        }
        // No result is awaited from the new-entry screen; the list reloads through onResume on
        // return.
        findViewById<TextView>(R.id.xinjian).setOnClickListener {
            var intent = Intent(this,XinXiFengXiangFaBuActivity::class.java)
            startActivity(intent)
        }
        setRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and on every return to the foreground.
        onRefresh()
    }
    /**
     * Fills the left tab and outlines the right one, then reloads. Tapping the tab that is already
     * selected still reloads.
     */
    private fun selectFaBu(){
        val wodefabu = findViewById<TextView>(R.id.wodefabu)
        val caogaoxiang = findViewById<TextView>(R.id.caogaoxiang)
        wodefabu.setTextColor(ContextCompat.getColor(this,R.color.white))
        wodefabu.setBackgroundResource(R.drawable.blue_zuo_yuanjiao)

        caogaoxiang.setTextColor(ContextCompat.getColor(this,R.color.mainblue))
        caogaoxiang.setBackgroundResource(R.drawable.blue_you_yuanjiao_biankuang)
        is_up="1"
        onRefresh()
    }
    private fun selectCaoGao(){
        val wodefabu = findViewById<TextView>(R.id.wodefabu)
        val caogaoxiang = findViewById<TextView>(R.id.caogaoxiang)
        wodefabu.setTextColor(ContextCompat.getColor(this,R.color.mainblue))
        wodefabu.setBackgroundResource(R.drawable.blue_zuo_yuanjiao_biankuang)

        caogaoxiang.setTextColor(ContextCompat.getColor(this,R.color.white))
        caogaoxiang.setBackgroundResource(R.drawable.blue_you_yuanjiao)
        is_up="0"
        onRefresh()
    }
    private fun setRecyclerView() {
        adapter = XinXiFengXiangAdapter(this)
        val recyclerView = findViewById<ERecycleView>(R.id.recyclerView)
        recyclerView.setAdapterWithProgress(adapter)
        // The empty view reuses the no-more layout.
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null))
        recyclerView.setRefreshListener(this)
        // No load-more listener is set, so the list holds only what a single request returns.
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        recyclerView.setRefreshingColorResources(R.color.mainblue)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    }
    override fun onRefresh() {
        // The list is cleared before the reply arrives, so it stays empty until the reply lands.
        adapter.clear()
        getMessage()
    }
    private fun getMessage(){
        // This request's ticket is captured here and compared with loads when the reply arrives.
        val load = ++loads
        // A logged-in user is assumed: the !! throws if getUserInfo returns null.
        ApiMapper.getMyMedicalList(BaseApplication.getUserInfo(this)!!.user_token,is_up
                ,object : OkGoStringCallBack<XinXiFaBuBean>(this,XinXiFaBuBean::class.java,false){
            override fun onSuccess2Bean(bean: XinXiFaBuBean) {
                // Only the reply to the latest request is listed, so is_up is still the filter it
                // was sent with; a reply the list was cleared of since is dropped.
                if (load != loads) return
                // Each item is stamped with the tab it was listed under.
                bean.data.forEach{item ->
                    item.is_up=is_up
                }
                adapter.addAll(bean.data)
            }
        })
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_xinxifenxiang
    }
}
