/*
 * Shows a paged list of battle invitations from ApiMapper.getTestingList and can open the first
 * invitation directly. startAction reads the "start" extra, sets up the list with setRecyclerView,
 * then loads page 0 through onRefresh. Pull-to-refresh clears the adapter and resets page to 0,
 * and reaching the end increments page; both go through getMessage, whose callback appends the
 * returned items. When startStr is "1", the first page's callback also fetches the other user's
 * profile and opens AiDuiZhanActivity with that user's id, name and avatar and the test id.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.YaoQingDuiZhanAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.GeRenXinXiBean
import com.galvabex.fangzhengmaster.bean.YaoQingListBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.ERecycleView

class YaoQingListActivity : BaseActivity() , SwipeRefreshLayout.OnRefreshListener , RecyclerArrayAdapter.OnLoadMoreListener {

     /**
      * Zero-based page index, sent as a string; only onRefresh sets it back to 0.
      */
     var page=0
     lateinit var adapter: YaoQingDuiZhanAdapter
     /**
      * Holds the "start" extra; only "1" asks for the one-time jump.
      */
     var startStr=""

    override fun startAction() {
        setTitleCenter("对战邀请")
        showLeftBackButton()
        try {
            // If the extra is absent, getStringExtra gives null and assigning it to this non-null
            // String throws, so the catch leaves startStr as "".
            startStr=intent.getStringExtra("start")
        } catch (e: Exception) {
        }
        // Must run before onRefresh, which calls adapter.clear() on the lateinit adapter and would
        // throw if it were not set yet.
        setRecyclerView()
        onRefresh()
    }

    //初始化Recyclerview
    private fun setRecyclerView(){
        adapter= YaoQingDuiZhanAdapter(this)

        findViewById<ERecycleView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        findViewById<ERecycleView>(R.id.recyclerView).setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore,null))
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshListener(this)
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.easy_recycle_view_more,this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshingColorResources(R.color.mainblue)
        findViewById<ERecycleView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
    }

    //重载刷新
    override fun onRefresh() {
        adapter.clear()
        page=0
        getMessage()
    }

    //重载加载
    override fun onLoadMore() {
        page++
        getMessage()
    }

    //获取数据
    private fun getMessage() {
        // The !! throws if getUserInfo returns null. After two load-mores, for example, the
        // request carries page "2".
        ApiMapper.getTestingList(BaseApplication.getUserInfo(this)!!.user_token,page.toString(),
                object : OkGoStringCallBack<YaoQingListBean>(this,YaoQingListBean::class.java,false){
                    override fun onSuccess2Bean(bean: YaoQingListBean) {
                        // Auto-jump only once, on the first page. It fetches the other user's name
                        // and avatar, then opens AiDuiZhanActivity for data[0]. An empty list makes
                        // data[0] throw, which the catch swallows.
                        if (startStr=="1" && page==0){
                           // Cleared before the request so a later pull-to-refresh, which puts
                           // page back to 0, does not open the activity again.
                           startStr = ""
                           try {
                               val listBeanInfo=bean.data[0]
                               // listBeanInfo is captured so the inner callback, whose bean
                               // shadows the outer one, can still read the invitation's ids.
                               ApiMapper.getUserInfo(BaseApplication.getUserInfo(this@YaoQingListActivity)!!.user_token,listBeanInfo.other_user_id,
                                       object : OkGoStringCallBack<GeRenXinXiBean>(this@YaoQingListActivity,GeRenXinXiBean::class.java,false){
                                           override fun onSuccess2Bean(bean: GeRenXinXiBean) {
                                               val intent = Intent(this@YaoQingListActivity,AiDuiZhanActivity::class.java)
                                               intent.putExtra("user_id",listBeanInfo.other_user_id)
                                               intent.putExtra("testid",listBeanInfo.test_id)
                                               intent.putExtra("user_name",bean.data.user_name)
                                               intent.putExtra("user_avatar",bean.data.avatar)
                                               startActivity(intent)
                                           }
                                       })

                           }catch (e: Exception){

                           }
                        }
                        // Runs whether or not the jump was started, so the list still fills; each
                        // page is appended after the items already shown.
                        adapter.addAll(bean.data)
                    }
                })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_yaoqinglist
    }

}
