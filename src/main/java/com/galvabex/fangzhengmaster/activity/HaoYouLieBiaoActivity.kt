/*
 * Shows the signed-in user's friend list in a pull-to-refresh, paged recycler view, with a search
 * box that filters by name and a header button that opens the add-friend screen. Every full reload
 * (resume, pull-down, search) goes through onRefresh, which empties the adapter and restarts at
 * page 0, while load-more only bumps the page. Both paths end in getMessage, which sends the
 * token, the page and the current search text, then appends the returned rows to the adapter.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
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

class HaoYouLieBiaoActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    override fun setLayoutId(): Int {
        return R.layout.activity_haoyouliebiao
    }

    /**
     * Zero-based page sent with each request: a fresh load asks for "0", then each load-more asks
     * for "1", "2" and so on.
     */
    var page = 0
    /**
     * Assigned in setRecyclerView; onRefresh and onLoadMore both use it, and reading a lateinit
     * before assignment throws, so the recycler setup must run first.
     */
    lateinit var adapter: HaoYouLieBiaoAdapter
    override fun startAction() {
        setTitleCenter("我的好友")
        showLeftBackButton()
        setRightText("+好友")
        var lineView = findViewById<View>(R.id.base_lin_v)
        lineView.setVisibility(View.GONE)
        setRecyclerView()
        var et = findViewById<EditText>(R.id.sousuo_et)
        et.setHint("请输入好友名称")
        (findViewById<TextView>(R.id.right_text)).setOnClickListener {
            var intent = Intent(this@HaoYouLieBiaoActivity, TianJiaHaoYouActivity::class.java)
            this@HaoYouLieBiaoActivity.startActivity(intent)
        }


        (findViewById<EditText>(R.id.sousuo_et)).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // Only the Done action starts a search; returning false leaves the action
                // unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    this@HaoYouLieBiaoActivity.page = 0
                    startSouSuo()
                }
                return false
            }

        }
        )
    }

    /**
     * Reloads from page 0 every time the screen returns to the foreground, so the list reflects
     * changes made on other screens such as the add-friend one.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun setRecyclerView() {
        adapter = HaoYouLieBiaoAdapter(this)
        findViewById<ERecycleView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        findViewById<ERecycleView>(R.id.recyclerView).setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null));
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshListener(this)
        adapter.setMore(R.layout.easy_recycle_view_more, this);
        adapter.setNoMore(R.layout.easy_recycle_view_nomore);
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshingColorResources(R.color.mainblue)
        findViewById<ERecycleView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this, OrientationHelper.VERTICAL, false))
    }

    /**
     * Search text sent with every request, load-more pages included, so paging stays within the
     * current filter; it changes only when a search is started with Done.
     */
    private var sousuoziduan = ""
    private fun startSouSuo() {
        sousuoziduan = findViewById<EditText>(R.id.sousuo_et).text.toString()
        onRefresh()
    }

    override fun onRefresh() {
        // Clearing before refetching keeps old rows from mixing with the page 0 results.
        adapter.clear()
        page = 0
        getMessage()
    }

    override fun onLoadMore() {
        page++
        getMessage()
    }

    private fun getMessage() {
        // Requires stored user info: the !! throws if getUserInfo returns null.
        var user_token = BaseApplication.getUserInfo(this)!!.user_token
        ApiMapper.getFriendList(user_token, "${page}", sousuoziduan, object : OkGoStringCallBack<HaoYouBean>(this, HaoYouBean::class.java, false) {

            override fun onSuccess2Bean(bean: HaoYouBean) {
                // Rows are appended rather than replaced, so load-more pages stack under earlier
                // ones; clearing is left to onRefresh.
                this@HaoYouLieBiaoActivity.adapter.addAll(bean.data)
            }

        })
    }
}
