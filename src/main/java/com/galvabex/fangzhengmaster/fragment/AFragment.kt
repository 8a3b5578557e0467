/*
 * Builds the home screen: icon buttons that switch the sliding tabs of the hosting MyActivity or
 * open other screens, and a paged news list filled from ApiMapper.getNewList. onViewCreated wires
 * the buttons and then calls setRecyclerView before getMessage. That order is needed because the
 * response callback adds items into the adapter that setRecyclerView creates. Each load-more
 * raises the page counter before the next fetch, and each response is appended, so earlier pages
 * stay in the list.
 */
package com.galvabex.fangzhengmaster.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.MyActivity
import com.galvabex.fangzhengmaster.activity.MyFragmentActivity
import com.galvabex.fangzhengmaster.activity.NanYiDuActivity
import com.galvabex.fangzhengmaster.adapter.ShouYeZiXunAdapter
import com.galvabex.fangzhengmaster.bean.NewsBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.startMyActivity
import com.galvabex.fangzhengmaster.utils.startMyActivityWithOneParam
import com.galvabex.fangzhengmaster.view.ERecycleView

class AFragment : Fragment() ,RecyclerArrayAdapter.OnLoadMoreListener{
    lateinit var adapter: ShouYeZiXunAdapter
    /**
     * Page number sent to the server: 0 for the first load, then one higher for each load-more
     * request.
     */
    var page=0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_a, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MyActivity; the three tab buttons select tabs 2, 3 and 1.
        this.view!!.findViewById<ImageView>(R.id.aikaifang_iv).setOnClickListener {
            (activity as MyActivity).slidingtabscurrentTab(2)
        }
        this.view!!.findViewById<ImageView>(R.id.youxiduizhan_iv).setOnClickListener {
            (activity as MyActivity).slidingtabscurrentTab(3)
        }
        this.view!!.findViewById<ImageView>(R.id.yianxuexi_iv).setOnClickListener {
            (activity as MyActivity).slidingtabscurrentTab(1)
        }
        this.view!!.findViewById<ImageView>(R.id.yishipingji_iv).setOnClickListener {
            startMyActivityWithOneParam(context!!,NanYiDuActivity::class.java,"type","doctor")
        }

        this.view!!.findViewById<ImageView>(R.id.toMyIv).setOnClickListener {
            startMyActivity(context!!,MyFragmentActivity::class.java)
        }
        setRecyclerView()
        getMessage()
    }

    private  fun setRecyclerView() {
        // Must run before getMessage, because the lateinit adapter is read inside the response
        // callback.
        adapter = ShouYeZiXunAdapter(context!!)
        view!!.findViewById<ERecycleView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        view!!.findViewById<ERecycleView>(R.id.recyclerView).setEmptyView(LayoutInflater.from(
            context).inflate(R.layout.easy_recycle_view_nomore,null))
        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore; the no-more footer reuses the same layout as the empty view.
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        view!!.findViewById<ERecycleView>(R.id.recyclerView).setRefreshingColorResources(R.color.mainblue)
        view!!.findViewById<ERecycleView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    }

    /**
     * Raises page before fetching, so the first load-more after the initial page 0 requests page
     * 1.
     */
    override fun onLoadMore() {
        page++
        getMessage() //这里获取更多
    }
  /**
   * Sends the current page as a string; the reply is parsed into NewsBean, and onSuccess2Bean
   * appends its data items without clearing the earlier ones.
   */
  private  fun  getMessage(){
      ApiMapper.getNewList(page.toString(),
          object :OkGoStringCallBack<NewsBean>(context!!,NewsBean::class.java,false){
      override fun onSuccess2Bean(bean: NewsBean) {
          adapter.addAll(bean.data)
      }

      })
   }

    }
