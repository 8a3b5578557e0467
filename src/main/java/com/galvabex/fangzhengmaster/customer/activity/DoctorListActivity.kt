/*
 * Shows a searchable, paged list of doctors, with pull-to-refresh and load-more. onRefresh resets
 * page to 0 and clears the adapter. onLoadMore advances page. Both then call getMessage, and page,
 * keywords and isCollect are the state those paths share. setRecyclerView must run before any
 * refresh, because every path touches the lateinit adapter. When isCollect is "1", the first load
 * is left to onResume and not to startAction.
 */
package com.galvabex.fangzhengmaster.customer.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.customer.adapter.DoctorAdapter
import com.galvabex.fangzhengmaster.view.ERecycleView

class DoctorListActivity : BaseActivity() , SwipeRefreshLayout.OnRefreshListener , RecyclerArrayAdapter.OnLoadMoreListener{

    /**
     * Assigned only in setRecyclerView; onRefresh or onLoadMore before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: DoctorAdapter
    /**
     * Zero-based page index: 0 after a refresh, plus one per load-more.
     */
    var page = 0
    /**
     * Latest search field text, replaced on every keystroke.
     */
    var keywords = ""
    /**
     * "1" selects the collection mode; anything else, including the default "0", is the normal
     * list.
     */
    var isCollect = "0"
    override fun setLayoutId(): Int {
        return R.layout.cust_activity_doctorlist
    }

    override fun startAction() {
        (findViewById(R.id.toolbar) as Toolbar).visibility = View.GONE
        findViewById<View>(R.id.base_lin_v).visibility = View.GONE
        try{
            // If the extra is missing, the null fails Kotlin's non-null check on this String
            // field, and the catch leaves the default "0".
            isCollect = intent.getStringExtra("isCollect")
        }catch (e:Exception){
            e.printStackTrace()
        }

        (findViewById(R.id.back) as ImageView).setOnClickListener { finish() }

        // Must come before the text watcher and the first onRefresh, since both use the adapter.
        setRecyclerView()


        (findViewById(R.id.searchEt) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change restarts from page 0, so typing three characters triggers three
                // refreshes.
                keywords = (findViewById(R.id.searchEt) as EditText).text.toString()
                onRefresh()
            }
        })

        // the collection list is loaded in onResume instead
        if(isCollect != "1"){
            onRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the collection list is rebuilt each time, not
        // just once.
        if(isCollect == "1"){
            onRefresh()
        }
    }

     private fun setRecyclerView(){
        adapter = DoctorAdapter(this)
         val recyclerView = findViewById(R.id.recyclerView) as ERecycleView
         recyclerView.setAdapterWithProgress(adapter)
         recyclerView.setEmptyView(LayoutInflater.from(this)
                 .inflate(R.layout.easy_recycle_view_nomore,null))
         recyclerView.setRefreshListener(this)
         // Registers this activity so that scrolling to the end calls onLoadMore.
         adapter.setMore(R.layout.easy_recycle_view_more, this)
         adapter.setNoMore(R.layout.easy_recycle_view_nomore)
         recyclerView.setRefreshingColorResources(R.color.mainblue)
         recyclerView.setLayoutManager(LinearLayoutManager(this,
                 LinearLayoutManager.VERTICAL, false))
    }

    override fun onRefresh() {
        page = 0
        // Clears before fetching, so the new results replace the old rows rather than adding to
        // them.
        adapter.clear()
        getMessage()
    }

    override fun onLoadMore() {
        // Incremented before the fetch, so the first load-more asks for page 1.
        page += 1
        getMessage()
    }

    private fun getMessage() {
    }
}
