/*
 * Lists the user's prescription records page by page and can jump straight into the first record's
 * detail screen. startAction reads the intent extras and builds the recycler view. onResume,
 * pull-to-refresh and the load-more footer all call getMessage, which uses the shared page
 * counter; a refresh resets it to 0 and a load-more raises it. Each response is appended to the
 * adapter, and when showXiangQing is set the first response opens BingLiXiangQingActivity.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.AiKaiFangJiLuAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.AiKaiFangInfoBean
import com.galvabex.fangzhengmaster.bean.AiKaiFangJiLuBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.ERecycleView

class AiKaiFangJiLuActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    lateinit var adapter: AiKaiFangJiLuAdapter

    var page: Int = 0
    var showXiangQing = false //直接进入详情页

    override fun startAction() {
        setTitleCenter("我的开方记录")
        showLeftBackButton()
        chongXinKaiFang()
        findViewById<View>(R.id.base_lin_v).visibility = View.GONE

        try {
            // getBooleanExtra already defaults to false, so showXiangQing stays false when the
            // extra is absent.
            showXiangQing = intent.getBooleanExtra("showXiangQing", false)
        } catch (e: Exception) {
        }
        try {
            // If the extra is missing, the cast throws and aiKaiFangInfoBean stays uninitialized.
            // Reading it later in getMessage then throws inside that method's try, so the detail
            // screen is not opened.
            aiKaiFangInfoBean = intent.getSerializableExtra("dataBean") as AiKaiFangInfoBean
        } catch (e: Exception) {
        }

        setRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the list is cleared and fetched again from page
        // 0.
        onRefresh()
    }

    /**
     * Must run before any onRefresh, because adapter is lateinit and is created here.
     */
    private fun setRecyclerView() {
        //设置数据适配器
        adapter = AiKaiFangJiLuAdapter(this)
        findViewById<ERecycleView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        findViewById<ERecycleView>(R.id.recyclerView).emptyView =
                LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null)
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshListener(this)
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshingColorResources(R.color.mainblue)
        findViewById<ERecycleView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun onRefresh() {
        adapter.clear()
        page = 0
        getMessage()
    }

    override fun onLoadMore() {
        // Pages count from 0: a refresh asks for 0 and each load-more asks for the next number.
        page++
        getMessage()
    }

    /**
     * Guards the automatic jump so it happens once per activity instance, even though onResume
     * fetches again after returning from the detail screen.
     */
    var firstIn = true
    lateinit var aiKaiFangInfoBean: AiKaiFangInfoBean
    fun getMessage() {
        ApiMapper.getFangList(BaseApplication.getUserInfo(this)!!.user_token, page.toString(), object
        : OkGoStringCallBack<AiKaiFangJiLuBean>(this, AiKaiFangJiLuBean::class.java, false) {
            override fun onSuccess2Bean(bean: AiKaiFangJiLuBean) {
                adapter.addAll(bean.data)

                if (firstIn && showXiangQing) {
                    // Cleared before the lookups. If the first response has no
                    // data[0].list[0].kaifang_result[0], the index error is caught and no later
                    // response retries the jump.
                    firstIn = false
                    try {
                        val dataBean = bean.data[0].list[0].kaifang_result[0]
                        val intent = Intent(context, BingLiXiangQingActivity::class.java)
                        intent.putExtra("kaifangid", bean.data[0].list[0].kaifang_id)
                        intent.putExtra("id", bean.data[0].list[0].kaifang_result_mingfang_id)
                        intent.putExtra("time", dataBean.time)
                        intent.putExtra("zhengzhuang", " 症状   " + dataBean.info1)
                        intent.putExtra("canEdit", true)
                        intent.putExtra("dataBean", aiKaiFangInfoBean)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_aikaifangjilu
    }
}
