/*
 * Shows a pull-to-refresh vertical list of wrong-answer entries for the signed-in user.
 * startAction reads two optional ids from the launching intent and sets up the list with this
 * activity as its refresh listener. It then triggers onRefresh, which empties the adapter and
 * requests the entries, and the response callback appends them.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.LayoutInflater
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.WrongQuestionAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.WrongQuestionBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import kotlinx.android.synthetic.main.activity_xuexijilu.*

class WrongQuestionActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_xuexijilu
    }
    // Created in setRecyclerView. onRefresh and the response callback both use it, so setup must
    // run first or access fails as uninitialized.
    lateinit var adapter:WrongQuestionAdapter
    var page=0
    var testid=""
    var testingid=""
    override fun startAction() {
        setTitleCenter("错题集")
        showLeftBackButton()
        // A missing extra returns null, which fails the assignment to this non-null field, and the
        // catch keeps the empty-string default.
        try{testid= intent.getStringExtra("testid")}catch (e:Exception){}
        try{testingid= intent.getStringExtra("testingid")}catch (e:Exception){}
        setRecyclerView()
        onRefresh()
    }

    private fun setRecyclerView() {
        adapter= WrongQuestionAdapter(this)
        recyclerView.setAdapterWithProgress(adapter)
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null))
        recyclerView.setRefreshListener(this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        recyclerView.setRefreshingColorResources(R.color.mainblue)
        recyclerView.setLayoutManager(LinearLayoutManager(this, OrientationHelper.VERTICAL, false))
    }

    // Runs at start and on each pull. Clearing first matters because the response callback only
    // appends.
    override fun onRefresh() {
        adapter.clear()
        getMessage()
    }

    private fun getMessage() {
        ApiMapper.getUserExamList(BaseApplication.getUserInfo(this)!!.user_token,testingid,testid,object :OkGoStringCallBack<WrongQuestionBean>(this,WrongQuestionBean::class.java,false){
            override fun onSuccess2Bean(bean: WrongQuestionBean) {
                   adapter.addAll(bean.data);
            }
        })
    }


}
