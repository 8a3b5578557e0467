/*
 * Paged list of the user's past grade records, loaded with getDoctorTestingList. Pull-to-refresh
 * clears the adapter and reloads from page 0. Scrolling to the end requests the next page and
 * appends it. page is the only state shared by both paths, and getMessage sends it as a string.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.DoctorGradeListAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.LiShiDuiZhanBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.ERecycleView

class DoctorGradeListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    /**
     * Zero-based page index sent to the server; onRefresh resets it and onLoadMore advances it.
     */
    var page = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_doctorgrade;
    }

    override fun startAction() {
        setTitleCenter("历史等级");
        showLeftBackButton();
        setRecyclerView();
        // onRefresh is called directly for the first load, so the adapter must already exist;
        // setRecyclerView has to run first.
        onRefresh()

    }

    lateinit var adapter: DoctorGradeListAdapter



    private fun setRecyclerView() {
        adapter = DoctorGradeListAdapter(this)

        val recyclerView = findViewById(R.id.recyclerView) as ERecycleView
        recyclerView.setAdapterWithProgress(adapter)
        // The "no more" layout also serves as the empty view, shown when a load adds no rows.
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null))
        recyclerView.setRefreshListener(this)
        // The adapter calls onLoadMore when the user scrolls to the end of the loaded rows.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        recyclerView.setRefreshingColorResources(R.color.mainblue)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }


    /**
     * Clearing before resetting page stops old rows from mixing with the fresh page 0 results.
     */
    override fun onRefresh() {
        adapter.clear()
        page = 0
        getMessage()


    }

    override fun onLoadMore() {
        // Increments before the request, so the first load-more asks for page 1.
        page++
        getMessage()


    }

    private fun getMessage() {
        ApiMapper.getDoctorTestingList(BaseApplication.getUserInfo(this)!!.user_token, page.toString(), object : OkGoStringCallBack<LiShiDuiZhanBean>(this@DoctorGradeListActivity, LiShiDuiZhanBean::class.java, false) {
            override fun onSuccess2Bean(bean: LiShiDuiZhanBean) {
                // addAll appends, so each page lands after the rows already shown; only onRefresh
                // removes them.
                adapter.addAll(bean.data)


            }
        })
    }
}
