/*
 * Shows a paged news list fetched through ApiMapper.getNewList. onViewCreated builds the recycler
 * and then loads page 0. Each load-more increments page and appends that page's items. No refresh
 * listener is set, so rows only accumulate until the view is recreated.
 */
package com.galvabex.fangzhengmaster.customer.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.ShouYeZiXunAdapter
import com.galvabex.fangzhengmaster.bean.NewsBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.ERecycleView

class CustomerAFragment : Fragment() , RecyclerArrayAdapter.OnLoadMoreListener{

    /**
     * Assigned in setRecyclerView, which runs before the first getMessage.
     */
    lateinit var adapter: ShouYeZiXunAdapter
    /**
     * Only ever increases here: 0 for the first request, then 1, 2, and so on.
     */
    var page = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.cust_fragment_a, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
        getMessage()
    }

    private fun setRecyclerView(){
        // context!! throws if the fragment is detached; during onViewCreated it is attached.
        adapter = ShouYeZiXunAdapter(context!!)
        // view!! relies on the view that onCreateView returned.
        val recyclerView = view!!.findViewById(R.id.recyclerView) as ERecycleView
        recyclerView.setAdapterWithProgress(adapter)
        recyclerView.setEmptyView(LayoutInflater.from(context)
                .inflate(R.layout.easy_recycle_view_nomore,null))
        // Makes reaching the list end call onLoadMore.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        recyclerView.setRefreshingColorResources(R.color.mainblue)
        recyclerView.setLayoutManager(LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false))

    }


    override fun onLoadMore() {
        // Incremented before the request, so the first load-more sends "1".
        page += 1
        getMessage()
    }

    private fun getMessage() {
        // The page goes out as a string, and context!! is read when the request is built.
        ApiMapper.getNewList(page.toString() , object : OkGoStringCallBack<NewsBean>(context!! , NewsBean::class.java, false) {
            override fun onSuccess2Bean(bean: NewsBean) {
                // addAll appends without clearing, so each successful page adds to the rows
                // already shown.
                adapter.addAll(bean.data)
            }
        })
    }
}
