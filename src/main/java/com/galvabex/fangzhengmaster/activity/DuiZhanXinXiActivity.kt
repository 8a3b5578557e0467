/*
 * Shows the logged-in user's battle record: a header with win and loss counts, question totals and
 * a circular accuracy gauge, above a pull-to-refresh, load-more list of past battles. startAction
 * wires the back and wrong-question buttons, fetches the header once, builds the list and then
 * triggers the first refresh. Both requests send the stored user token through ApiMapper. List
 * pages are tracked in page, which onRefresh resets and onLoadMore advances before each call to
 * getMessage.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.DuiZhanXinXiAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.DuiZhanXinXiTopBean
import com.galvabex.fangzhengmaster.bean.LiShiDuiZhanBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.startMyActivity
import com.galvabex.fangzhengmaster.view.CircleProgressBar
import com.galvabex.fangzhengmaster.view.ERecycleView

class DuiZhanXinXiActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {


    override fun setLayoutId(): Int {
        return R.layout.activity_duizhanxinxi
    }

    /**
     * Zero-based page index sent to the server as a string; after a refresh it is 0, and two
     * load-more events then request 1 and 2.
     */
    var page = 0
    lateinit var adapter: DuiZhanXinXiAdapter
    /**
     * setRecyclerView must run before onRefresh, because onRefresh uses the lateinit adapter and
     * would throw if it were not yet assigned.
     */
    override fun startAction() {
        findViewById<LinearLayout>(R.id.root_view).fitsSystemWindows = false
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        findViewById<ImageView>(R.id.leftbt_iv).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {

                finish()
            }

        })
         findViewById<TextView>(R.id.wrongQuestion).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(view: View?) {
                            startMyActivity(this@DuiZhanXinXiActivity, WrongQuestionActivity::class.java)
                        }
                    })
        getTopInfo()
        setRecyclerView()
        onRefresh()
    }

    private fun getTopInfo() {
        // The !! throws if no user info is stored, so this screen expects a logged-in user.
        ApiMapper.getTopInfo(BaseApplication.getUserInfo(this)!!.user_token, object : OkGoStringCallBack<DuiZhanXinXiTopBean>(this, DuiZhanXinXiTopBean::class.java, false) {
            override fun onSuccess2Bean(bean: DuiZhanXinXiTopBean) {
                findViewById<TextView>(R.id.win_tv).text = bean.data.win_sum + "场"
                findViewById<TextView>(R.id.lose_tv).text = bean.data.nowin_sum + "场"
                findViewById<TextView>(R.id.all_tv).text = bean.data.win_exam + "道"
                findViewById<TextView>(R.id.win_all_tv).text = bean.data.nowin_exam + "道"
                //正确率 百分比 88%
                var temp = bean.data.win_rate
                // win_rate arrives as a percent string such as 88%; stripping the sign leaves 88
                // for the gauge. The value must be a whole number, since parseInt rejects text
                // like 88.5.
                temp = temp.replace("%", "")

                findViewById<CircleProgressBar>(R.id.circlebar).setProgress(Integer.parseInt(temp))
                // This bar is set to 100 on every success, whatever the rate.
                findViewById<CircleProgressBar>(R.id.circlebarbase).setProgress(100)
            }

        })
    }


    private fun setRecyclerView() {
        // The adapter is created here and then reused for every refresh and page load. This
        // activity serves as both the refresh listener and the load-more listener.
        adapter = DuiZhanXinXiAdapter(this)
        findViewById<ERecycleView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        findViewById<ERecycleView>(R.id.recyclerView).setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null))
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshListener(this)
        //加载更多的数据布局
        adapter.setMore(R.layout.easy_recycle_view_more, this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshingColorResources(R.color.mainblue)
        findViewById<ERecycleView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
    }

    override fun onRefresh() {
        // Clearing before the request makes page 0's results replace the list rather than append
        // to it.
        adapter.clear()
        page = 0
        getMessage()
    }

    override fun onLoadMore() {
        // The page is advanced before the request, so each load fetches the page after the last
        // one requested.
        page++
        getMessage()
    }


    private fun getMessage() {
        ApiMapper.getUnderInfo(BaseApplication.getUserInfo(this)!!.user_token, page.toString(), object : OkGoStringCallBack<LiShiDuiZhanBean>(this, LiShiDuiZhanBean::class.java, false) {
            override fun onSuccess2Bean(bean: LiShiDuiZhanBean) {
                adapter.addAll(bean.data)
            }

        })
    }

}
