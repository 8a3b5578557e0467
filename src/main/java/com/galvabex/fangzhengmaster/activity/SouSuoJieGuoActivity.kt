/*
 * Runs a paged search: the query from the intent or the search box, plus eight keyword extras,
 * goes to ApiMapper.getMedicalList with a zero-based page number. Each successful reply replaces
 * the list held by SouSuoJieGuoAdapter. The page and allpage fields are shared by the
 * previous/next buttons, the request and yeMaXianShi, which hides any button that would step
 * outside 0..allpage-1. startAction sets up the adapter and keywords before the first request
 * because getData and its callback use them.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.adapter.SouSuoJieGuoAdapter
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.SouSuoJieGuoBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.view.ERecycleView

/**
 * 搜索结果 窗口
 */
class SouSuoJieGuoActivity : BaseActivity() {

    /**
     * Zero-based page number sent to the server; the user sees it as page + 1.
     */
    var page: Int = 0
    /**
     * Total page count from the last successful reply; it stays 0 until a reply arrives.
     */
    var allpage: Int = 0
    private var sousuoziduan: String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_sousuojieguo
    }

    override fun startAction() {
        showLeftBackButton()
        setRecyclerView()

        var lin_v = findViewById<View>(R.id.base_lin_v)
        lin_v.visibility = View.INVISIBLE

        sousuoziduan = intent.getStringExtra("content")
        findViewById<EditText>(R.id.sousuo_et).setText(sousuoziduan)

        // Keywords are loaded before startSouSuo, since getData sends them with every request.
        getMyKeywords()
        startSouSuo()

        // Only the Done action starts a new search from page 0; returning false lets the editor
        // also run its default handling.
        findViewById<EditText>(R.id.sousuo_et).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                page = 0
                startSouSuo()
            }
            false
        }

        yeMaClick()

    }


    var keyw1:String=""
    var keyw2:String=""
    var keyw3:String=""
    var keyw4:String=""
    var keyw5:String=""
    var keyw6:String=""
    var keyw7:String=""
    var keyw8:String=""
    /**
     * Reads the extras in order; a missing one gives null, and assigning it to a non-null field
     * throws, so the catch logs it and that keyword and every later one keep their earlier values.
     */
    private fun getMyKeywords() {
        try{
            keyw1= intent.getStringExtra("keyw1")
            keyw2= intent.getStringExtra("keyw2")
            keyw3= intent.getStringExtra("keyw3")
            keyw4= intent.getStringExtra("keyw4")
            keyw5= intent.getStringExtra("keyw5")
            keyw6= intent.getStringExtra("keyw6")
            keyw7= intent.getStringExtra("keyw7")
            keyw8= intent.getStringExtra("keyw8")
        } catch (e :Exception){
            Log.e("asd","getMyKeywords err:"+e.message)
        }
    }

    lateinit var adapter: SouSuoJieGuoAdapter
    /**
     * Resets to the first page and takes the query from the box, so an edited query is never
     * requested with an old page number.
     */
    private fun startSouSuo() {
        page = 0
        var sousuo_et = findViewById<EditText>(R.id.sousuo_et)
        sousuoziduan = sousuo_et.text.toString()
        var sousuoziduan_tv = findViewById<TextView>(R.id.sousuoziduan_tv)
        sousuoziduan_tv.text = sousuoziduan
        getData()
    }

    private fun setRecyclerView() {
        adapter = SouSuoJieGuoAdapter(this)
        findViewById<ERecycleView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        findViewById<ERecycleView>(R.id.recyclerView).setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_nomore, null))
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        findViewById<ERecycleView>(R.id.recyclerView).setRefreshingColorResources(R.color.mainblue)
        findViewById<ERecycleView>(R.id.recyclerView).setLayoutManager(
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

    }


    /**
     * 获取搜索结果
     */
    fun getData() {
        ApiMapper.getMedicalList(BaseApplication.getUserInfo(this)!!.user_token, sousuoziduan, page.toString()
        , keyw1,keyw2,keyw3,keyw4,keyw5,keyw6,keyw7,keyw8
                , object : OkGoStringCallBack<SouSuoJieGuoBean>(this, SouSuoJieGuoBean::class.java, false) {
            override fun onSuccess2Bean(bean: SouSuoJieGuoBean) {
                // Clearing before adding makes each reply replace the shown list instead of
                // appending to it.
                adapter.clear()
                adapter.addAll(bean.data.list)
                // Stored before yeMaXianShi runs, because that method reads allpage to decide
                // which buttons show.
                allpage = bean.data.all_page.toInt()
                yeMaXianShi()
                findViewById<TextView>(R.id.yeshu_tv).setText("第" + (page + 1) + "页")
            }
        })
    }

    fun yeMaClick() {

        findViewById<TextView>(R.id.shangyiye_tv).setOnClickListener {
            // The page changes before the request is sent, so if it fails the number stays changed
            // while the label and buttons still show the old page.
            page--
            getData()
        }

        findViewById<TextView>(R.id.xiayiye_tv).setOnClickListener {
            page++
            getData()
        }

    }


    /**
     * 根据当前页和总页数显示或隐藏翻页按钮
     */
    fun yeMaXianShi() {
        // Next shows only when there is more than one page and page (zero-based) is not the last;
        // with allpage 1 it is always hidden.
        if (1 < allpage && page < allpage - 1) {
            findViewById<TextView>(R.id.xiayiye_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.xiayiye_tv).visibility = View.GONE
        }

        // Previous is hidden on page 0, so this button cannot take page below zero; with allpage
        // 3, page 0 shows only next, page 1 shows both and page 2 shows only previous.
        if (page == 0) {
            findViewById<TextView>(R.id.shangyiye_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.shangyiye_tv).visibility = View.VISIBLE
        }
    }

}
