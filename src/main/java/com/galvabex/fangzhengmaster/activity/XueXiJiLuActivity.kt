/*
 * Lists the user's study records from ApiMapper.getMyStudy, page by page, in a pull-to-refresh
 * list that loads more at the end. page is the shared cursor: onRefresh clears the adapter and
 * resets it to 0, onLoadMore raises it, and getMessage sends its current value and appends the
 * reply. startAction calls setRecyclerView before onRefresh, because onRefresh reads the lateinit
 * adapter.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.XueXiJiLuAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.XueXiJiLuBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.ERecycleView

/**
 * 检索历史
 */
class XueXiJiLuActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener  {
    lateinit var adapter:XueXiJiLuAdapter
    /**
     * Pages are numbered from zero. The first load requests page 0, and two later load-mores
     * request 1 and then 2.
     */
    var page = 0
    override fun startAction() {
        setTitleCenter("检索记录")
        showLeftBackButton()
        findViewById<View>(R.id.base_lin_v).visibility=View.GONE
        setRecyclerView()
        onRefresh()
    }
    private fun setRecyclerView() {
        adapter = XueXiJiLuAdapter(this)
        val recyclerView = findViewById<ERecycleView>(R.id.recyclerView)
        recyclerView.setAdapterWithProgress(adapter)
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null))
        recyclerView.setRefreshListener(this)
        // Registers this activity as the load-more listener, so reaching the end shows the more
        // footer and calls onLoadMore.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        recyclerView.setRefreshingColorResources(R.color.mainblue)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    }
    override fun onRefresh() {
        adapter.clear()
        // Reset together with the clear so that paging starts again from the first page.
        page = 0
        getMessage()
    }
    override fun onLoadMore() {
        page++
        getMessage()
    }
    private fun getMessage(){
        // page is read when the request is sent, and each reply is appended in the order it
        // arrives. The !! assumes a logged-in user.
        ApiMapper.getMyStudy(BaseApplication.getUserInfo(this)!!.user_token,page.toString()
                ,object : OkGoStringCallBack<XueXiJiLuBean>(this,XueXiJiLuBean::class.java,false){
            override fun onSuccess2Bean(bean: XueXiJiLuBean) {
                adapter.addAll(bean.data)
            }
        })
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_xuexijilu
    }
}
