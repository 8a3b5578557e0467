/*
 * Lists friends fetched page by page from the server, with pull-to-refresh, load-more on scroll
 * and a keyword search. startAction builds the list and its listeners, then triggers the first
 * fetch. Refresh, search and load-more each set the shared page counter and filter field before
 * calling getData, which appends the server's rows to the adapter. Clearing the list is left to
 * the callers.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.HaoYouLieBiaoAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.HaoYouBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.ERecycleView

class TianJiaHaoYouActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    lateinit var adapter: HaoYouLieBiaoAdapter
    /**
     * Zero-based page index, sent to the server as a string. It is reset to 0 on refresh and
     * search and incremented on each load-more.
     */
    var page = 0

    // Search keyword sent to the server; "-1" is used for the initial unfiltered list
    private var sousuoziduan = ""

    override fun startAction() {
        showLeftBackButton()
        setRecyclerView()

        // INVISIBLE hides the view but it still takes up its layout space.
        val base_lin_v = findViewById<View>(R.id.base_lin_v)
        base_lin_v.visibility = View.INVISIBLE

        val sousuo_et = findViewById<EditText>(R.id.sousuo_et)
        sousuo_et.hint = "请输入好友名称"

        findViewById<EditText>(R.id.sousuo_et).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // Returning false leaves the action unconsumed,
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    page = 0
                    startSouSuo()
                }

                return false
            }
        })

        // Set before onRefresh so that the very first request carries this filter rather than the
        // empty starting value.
        sousuoziduan = "-1"
        onRefresh()
    }

    private fun startSouSuo() {
        val sousuo_et = findViewById<EditText>(R.id.sousuo_et)

        // The typed text replaces the filter for this fetch and all later ones, pull-to-refresh
        // included, until the next search.
        sousuoziduan = sousuo_et.text.toString()

        adapter.clear()
        getData()
    }

    private fun setRecyclerView() {
        adapter = HaoYouLieBiaoAdapter(this)
        val recyclerView = findViewById<ERecycleView>(R.id.recyclerView)
        recyclerView.setAdapterWithProgress(adapter)
        findViewById<ERecycleView>(R.id.recyclerView).setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null))
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshListener(this)
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMore.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshingColorResources(R.color.mainblue)
        findViewById<ERecycleView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
    }

    override fun onRefresh() {
        adapter.clear()
        page = 0
        getData()
    }

    override fun onLoadMore() {
        // Incremented before fetching, so the first scroll to the end after the initial page 0
        // requests page 1.
        page++
        getData()
    }

    fun getData() {
        // Requires stored user info. If getUserInfo returns null, the !! throws.
        val user_token = BaseApplication.getUserInfo(this)!!.user_token

        ApiMapper.selectFriend(user_token, page.toString(), sousuoziduan, object : OkGoStringCallBack<HaoYouBean>(this, HaoYouBean::class.java, false) {
            override fun onSuccess2Bean(bean: HaoYouBean) {
                // Appends rather than replaces, which is why onRefresh and startSouSuo clear the
                // adapter first.
                adapter.addAll(bean.data)
            }
        })
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_tianjiahaoyou
    }
}
