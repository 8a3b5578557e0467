/*
 * Home screen fragment with image shortcuts above a paged news list. Three shortcuts cast the host
 * to CustomerMyActivity and switch its tab, which throws a ClassCastException on tap under any
 * other host. Two shortcuts start activities instead. The list mirrors the news feed: page 0 loads
 * on view creation, and each load-more appends the next page. Nothing clears or refreshes it.
 */
package com.galvabex.fangzhengmaster.customer.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.customer.activity.CustomerMyActivity
import com.galvabex.fangzhengmaster.activity.MyFragmentActivity
import com.galvabex.fangzhengmaster.activity.NanYiDuActivity
import com.galvabex.fangzhengmaster.adapter.ShouYeZiXunAdapter
import com.galvabex.fangzhengmaster.bean.NewsBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.startMyActivity
import com.galvabex.fangzhengmaster.utils.startMyActivityWithOneParam
import com.galvabex.fangzhengmaster.view.ERecycleView

class CustomerBFragment : Fragment() , RecyclerArrayAdapter.OnLoadMoreListener{

    /**
     * Lateinit; set by setRecyclerView before getMessage first runs.
     */
    lateinit var adapter: ShouYeZiXunAdapter
    /**
     * Zero-based page counter that only grows in this fragment.
     */
    var page = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The returned view must contain every image id and the recyclerView id looked up in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_a, container, false)
    }

    /**
     * The tab shortcuts switch tabs of the host, CustomerMyActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The shortcut lambdas read activity and context when tapped, not when registered, so the
        // casts and !! checks fail only on a tap after detaching or under the wrong host.
        super.onViewCreated(view, savedInstanceState)

        (this.view!!.findViewById(R.id.aikaifang_iv) as ImageView).setOnClickListener {
            (activity as CustomerMyActivity).slidingtabscurrentTab(2)
        }

        (this.view!!.findViewById(R.id.youxiduizhan_iv) as ImageView).setOnClickListener {
            (activity as CustomerMyActivity).slidingtabscurrentTab(3)
        }

        (this.view!!.findViewById(R.id.yianxuexi_iv) as ImageView).setOnClickListener {
            (activity as CustomerMyActivity).slidingtabscurrentTab(1)
        }

        (this.view!!.findViewById(R.id.yishipingji_iv) as ImageView).setOnClickListener {
          // Unlike the tab shortcuts, this one leaves the host and passes "type" = "doctor" as the
          // single extra.
          startMyActivityWithOneParam(context!!, NanYiDuActivity::class.java ,"type" , "doctor")
        }

        (this.view!!.findViewById(R.id.toMyIv) as ImageView).setOnClickListener {
          // Opens MyFragmentActivity with no extras.
          startMyActivity(context!!, MyFragmentActivity::class.java)
        }
        // The recycler must be set up before getMessage, whose callback writes into the adapter.
        setRecyclerView()
        getMessage()
    }

    private fun setRecyclerView(){
        adapter = ShouYeZiXunAdapter(context!!)
        val recyclerView = view!!.findViewById(R.id.recyclerView) as ERecycleView
        recyclerView.setAdapterWithProgress(adapter)
        recyclerView.setEmptyView(LayoutInflater.from(context)
                .inflate(R.layout.easy_recycle_view_nomore,null))
        // Registers this fragment as the load-more listener for the list end.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        recyclerView.setRefreshingColorResources(R.color.mainblue)
        recyclerView.setLayoutManager(LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false))

    }

    override fun onLoadMore() {
        // Incremented first, so the first load-more requests page "1".
        page += 1
        getMessage()
    }

    private fun getMessage() {
        // context!! is evaluated here when the request is built, not when the response arrives.
        ApiMapper.getNewList(page.toString() , object : OkGoStringCallBack<NewsBean>(context!! , NewsBean::class.java, false) {
            override fun onSuccess2Bean(bean: NewsBean) {
                // Appends each page's data to the rows already shown.
                adapter.addAll(bean.data)
            }
        })
    }
}
