/*
 * Builds a symptom picker with a left column of categories fetched from the server, up to four
 * sub-tabs per category, and a list of options whose taps add or remove chips in a flow layout.
 * The selection lives in viewMap. Every add or remove also rewrites the saved list through saveMap
 * and recounts through setTips. A search box fetches matching options into one list; tapping one
 * fetches its group into a second list, and EventSelectBean events are handled in
 * onEventMainThread. The confirm dialog opens only when sizeTooSmall allows it, and it hands the
 * ordered list on through querenAct.
 */
package com.galvabex.fangzhengmaster.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.AiKaiFangActivity
import com.galvabex.fangzhengmaster.activity.RenTiDaoZhengBingZhengActivity
import com.galvabex.fangzhengmaster.activity.WanShanXinXiActivity
import com.galvabex.fangzhengmaster.adapter.SouSuoKaiFangAdapter
import com.galvabex.fangzhengmaster.adapter.SouSuoKaiFangJieGuoAdapter
import com.galvabex.fangzhengmaster.bean.AiTypeInfoListBean
import com.galvabex.fangzhengmaster.bean.AiTypeListBean
import com.galvabex.fangzhengmaster.bean.EventSelectBean
import com.galvabex.fangzhengmaster.config.BINGZHENGKEY
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.SPUtils
import com.galvabex.fangzhengmaster.utils.startMyActivity
import com.galvabex.fangzhengmaster.view.ERecycleView
import com.nex3z.flowlayout.FlowLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Symptom picker screen. A symptom counts as selected exactly when its text is a key in viewMap,
 * and each key's value is the chip shown in liebiao_fl_xianshi. Subclasses can change the setup
 * hook, the minimum count and the confirm action through init2, sizeTooSmall and querenAct.
 */
open class BFragment : Fragment(){

    /**
     * Sent as a string to getTypeList1 when the category list is requested. The two sex buttons
     * below set it and swap the highlight and the body image.
     */
    var currentSex: Int = 1//1 男、2女

    /**
     * Both adapters are assigned in setRecyclerView, which onViewCreated runs before the search
     * watcher is attached. Touching either one earlier throws.
     */
    lateinit var adapter: SouSuoKaiFangAdapter

    /**
     * Holds the group returned for a tapped suggestion: one EventSelectBean per option, carrying
     * its selected state at the time the reply arrived.
     */
    lateinit var infoAdapter: SouSuoKaiFangJieGuoAdapter

    var currentDaoZheng = "1"//1 人体、0列表

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Paired with the unregister in onDestroy. While registered, EventSelectBean events reach
        // onEventMainThread on the main thread. A view made again keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_b, container, false)
    }

    /**
     * Wiring order matters. setRecyclerView creates the adapters that the search watcher later
     * needs, and init2 runs last so a subclass sees every view already wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens AiKaiFangActivity without passing any selection.
        getView()!!.findViewById<TextView>(R.id.nextStep).setOnClickListener {
            startMyActivity(context!!, AiKaiFangActivity::class.java)
        }

        // This entry and the two below only show a short toast.
        getView()!!.findViewById<LinearLayout>(R.id.xinguan).setOnClickListener {
            Toast.makeText(context,"该内容正进一步完善中", Toast.LENGTH_SHORT).show()
        }

        getView()!!.findViewById<LinearLayout>(R.id.gongneng1).setOnClickListener {
            Toast.makeText(context,"该内容正进一步完善中", Toast.LENGTH_SHORT).show()
        }

        getView()!!.findViewById<LinearLayout>(R.id.gongneng2).setOnClickListener {
            Toast.makeText(context,"该内容正进一步完善中", Toast.LENGTH_SHORT).show()
        }

        getView()!!.findViewById<TextView>(R.id.nan_tv).setOnClickListener {
            currentSex = 1
            // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
            // they are set from the minimum size first or the icon would not show.
            val drawable = resources.getDrawable(R.mipmap.sex_nan_sel)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            getView()!!.findViewById<TextView>(R.id.nan_tv).setTextColor(resources.getColor(R.color.mainblue))
            getView()!!.findViewById<TextView>(R.id.nan_tv).setCompoundDrawables(drawable, null, null, null)

            val drawable2 = resources.getDrawable(R.mipmap.sex_nv_unsel)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            getView()!!.findViewById<TextView>(R.id.nv_tv).setTextColor(resources.getColor(R.color.texthui))
            getView()!!.findViewById<TextView>(R.id.nv_tv).setCompoundDrawables(drawable2, null, null, null)

            // Only the highlight and the body image change here; the category list was requested
            // once, in onViewCreated.
            getView()!!.findViewById<ImageView>(R.id.rentutu).setImageResource(R.mipmap.nan_rentitu)
        }

        getView()!!.findViewById<TextView>(R.id.nv_tv).setOnClickListener {
            // Mirror of the male button: the female icon and text are highlighted, the male ones
            // greyed, and the female body image is shown.
            currentSex = 2
            val drawable = resources.getDrawable(R.mipmap.sex_nan_unsel)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            getView()!!.findViewById<TextView>(R.id.nan_tv).setTextColor(resources.getColor(R.color.texthui))
            getView()!!.findViewById<TextView>(R.id.nan_tv).setCompoundDrawables(drawable, null, null, null)

            val drawable2 = resources.getDrawable(R.mipmap.sex_nv_sel)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            getView()!!.findViewById<TextView>(R.id.nv_tv).setTextColor(resources.getColor(R.color.mainblue))
            getView()!!.findViewById<TextView>(R.id.nv_tv).setCompoundDrawables(drawable2, null, null, null)


            getView()!!.findViewById<ImageView>(R.id.rentutu).setImageResource(R.mipmap.nv_rentitu)
        }

        //列表导诊
        lieBiaoDaoZhengData()

        setRecyclerView()

        setLeftSelect()

        setRentiSelect()

        // Toggles between the body view and the list view. The label names the mode a tap switches
        // to, so in list mode it reads 图像导诊.
        getView()!!.findViewById<TextView>(R.id.daozheng_type_tv).setOnClickListener {
            if (currentDaoZheng == "1") {
                currentDaoZheng = "0"
                getView()!!.findViewById<View>(R.id.liebiao_ll).visibility = View.VISIBLE
                getView()!!.findViewById<View>(R.id.renti_ll).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.daozheng_type_tv).text = "图像导诊"
            } else {
                currentDaoZheng = "1"
                getView()!!.findViewById<View>(R.id.liebiao_ll).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.renti_ll).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.daozheng_type_tv).text = "列表导诊"
            }
        }

        //全部删除
        getView()!!.findViewById<TextView>(R.id.delAll).setOnClickListener {
            // Clears every selection: the map, the saved list (now empty), the chips, and the
            // count, which setTips then reads from the empty flow layout as 0.
            viewMap.clear()
            saveMap()
            getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).removeAllViews()
            setTips()
        }

        getView()!!.findViewById<EditText>(R.id.sousuoEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty box returns to the picker, and anything else shows the suggestions. A
                // request is sent in both cases; an empty box sends an empty query.
                if (getView()!!.findViewById<EditText>(R.id.sousuoEt).text.toString().isEmpty()) {
                    hideSousuo()
                } else {
                    showSousuo()
                }

                getTextChangeData()

            }

        })

        getView()!!.findViewById<TextView>(R.id.sousuoCancle).setOnClickListener {
            // Clearing the text fires onTextChanged, which already hides the search and sends a
            // request; hideSousuo then runs once more.
            getView()!!.findViewById<EditText>(R.id.sousuoEt).setText("")
            hideSousuo()
        }

        init2()

    }

    /**
     * Key is the symptom text and value is its chip in liebiao_fl_xianshi. HashMap iteration does
     * not follow selection order, so only the 舌苔脉 split in getOrderZhengZhuangList shapes the
     * saved order.
     */
    var viewMap: HashMap<String, View> = HashMap()
    /**
     * These three lists are filled side by side, one entry per category row, so index n in each
     * refers to the nth category of the server's list.
     */
    var tagList: ArrayList<View> = ArrayList()
    var tagTextList: ArrayList<TextView> = ArrayList()
    var tagLineList: ArrayList<View> = ArrayList()
    /**
     * Suggestion texts in adapter order. The item click reads this list by position, so it must be
     * refilled together with the adapter.
     */
    var sousuoList: ArrayList<String> = ArrayList()
    /**
     * Every option under the 舌苔脉 category. It is filled only when that category is fetched; until
     * then no chip is treated as a 舌苔脉 item.
     */
    var sheTaiMaiList: ArrayList<String> = ArrayList()


    fun resetFirst() {
        getView()!!.findViewById<View>(R.id.first).visibility = View.VISIBLE
        getView()!!.findViewById<LinearLayout>(R.id.second).visibility = View.GONE
    }


    /**
     * 设置 部位选择
     */
    private fun setLeftSelect() {
        // Each left entry maps to a fixed category position. For example, tv3 selects index 10,
        // the eleventh category returned by getTypeList1. An index past the loaded list is caught
        // in selectItemByCount.
        getView()!!.findViewById<TextView>(R.id.tv11).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(0)
        })
        getView()!!.findViewById<TextView>(R.id.tv2).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(1)
        })
        getView()!!.findViewById<TextView>(R.id.tv3).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(10)
        })
        getView()!!.findViewById<TextView>(R.id.tv4).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(8)
        })
        getView()!!.findViewById<TextView>(R.id.tv5).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(9)
        })
        getView()!!.findViewById<TextView>(R.id.tv6).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(11)
        })
        getView()!!.findViewById<TextView>(R.id.tv7).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(12)
        })
    }

    /**
     * 设置人体导诊切换
     */
    private fun setRentiSelect() {
        // Body regions map onto category positions, several to one. bozi, zuoxiong and youxiong
        // all open 4; xiazhi, zuogebo, yougebo, zuoshou and youshou open 7; fubu and shengzhiqi
        // open 6.
        getView()!!.findViewById<View>(R.id.tou).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(2)
        })
        getView()!!.findViewById<View>(R.id.wuguan).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(3)
        })
        getView()!!.findViewById<View>(R.id.bozi).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(4)
        })
        getView()!!.findViewById<View>(R.id.zuoxiong).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(4)
        })
        getView()!!.findViewById<View>(R.id.youxiong).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(4)
        })
        getView()!!.findViewById<View>(R.id.xiaohuadao).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(5)
        })
        getView()!!.findViewById<View>(R.id.fubu).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(6)
        })
        getView()!!.findViewById<View>(R.id.shengzhiqi).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(6)
        })
        getView()!!.findViewById<View>(R.id.xiazhi).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(7)
        })
        getView()!!.findViewById<View>(R.id.zuogebo).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(7)
        })
        getView()!!.findViewById<View>(R.id.yougebo).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(7)
        })
        getView()!!.findViewById<View>(R.id.zuoshou).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(7)
        })
        getView()!!.findViewById<View>(R.id.youshou).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(7)
        })
        getView()!!.findViewById<View>(R.id.youmailuo).setOnClickListener(OnClickListener {
            showLieBiao()
            selectItemByCount(11)
        })
    }

    /**
     * 显示列表导诊
     */
    private fun showLieBiao() {

        // Any body-region or left-entry tap switches to list mode, so closing a later search
        // returns to the list.
        currentDaoZheng = "0"

        getView()!!.findViewById<View>(R.id.liebiao_ll).visibility = View.VISIBLE
        getView()!!.findViewById<View>(R.id.renti_ll).visibility = View.GONE
        getView()!!.findViewById<TextView>(R.id.daozheng_type_tv).text = "图像导诊"

    }

    /**
     * 显示搜索
     */
    private fun showSousuo() {
        // Search hides both picker views and the symptom area and shows the suggestion list. The
        // result list stays hidden until a suggestion is tapped.
        getView()!!.findViewById<View>(R.id.renti_ll).visibility = View.GONE
        getView()!!.findViewById<LinearLayout>(R.id.bingzhengLin).visibility = View.GONE
        getView()!!.findViewById<View>(R.id.liebiao_ll).visibility = View.GONE
        getView()!!.findViewById<View>(R.id.sousuoLin).visibility = View.VISIBLE
        getView()!!.findViewById<ImageView>(R.id.sousuoIv).visibility = View.GONE
        getView()!!.findViewById<TextView>(R.id.sousuoCancle).visibility = View.VISIBLE
        getView()!!.findViewById<ERecycleView>(R.id.recyclerView).visibility = View.VISIBLE
        getView()!!.findViewById<ERecycleView>(R.id.recyclerJieGuoView).visibility = View.GONE
    }

    /**
     * 隐藏搜索
     */
    private fun hideSousuo() {
        getView()!!.findViewById<LinearLayout>(R.id.bingzhengLin).visibility = View.VISIBLE
        getView()!!.findViewById<View>(R.id.liebiao_ll).visibility = View.GONE
        getView()!!.findViewById<View>(R.id.sousuoLin).visibility = View.GONE
        getView()!!.findViewById<View>(R.id.renti_ll).visibility = View.GONE
        // After the search is closed, currentDaoZheng decides which of the two views comes back.
        if (currentDaoZheng == "1") {
            getView()!!.findViewById<View>(R.id.renti_ll).visibility = View.VISIBLE
        } else {
            getView()!!.findViewById<View>(R.id.liebiao_ll).visibility = View.VISIBLE
        }
        getView()!!.findViewById<ImageView>(R.id.sousuoIv).visibility = View.VISIBLE
        getView()!!.findViewById<TextView>(R.id.sousuoCancle).visibility = View.GONE
    }

    /**
     * 获取搜索内容
     */
    private fun getTextChangeData() {
        // Both are cleared before the request, and again by the reply for the text now in the box;
        // replies for earlier text are dropped, so their results are not kept.
        adapter.clear()
        sousuoList.clear()
        val sousuo = getView()!!.findViewById<EditText>(R.id.sousuoEt).text.toString()

        // An empty first argument with the typed text as the second asks for options by keyword.
        // getTagInfo does the reverse, passing a category name and an empty keyword.
        ApiMapper.getTypeInfo1("", sousuo, object : OkGoStringCallBack<AiTypeInfoListBean>(context!!, AiTypeInfoListBean::class.java, false) {
            override fun onSuccess2Bean(bean: AiTypeInfoListBean) {
                if (getView()?.findViewById<EditText>(R.id.sousuoEt)?.text.toString() != sousuo) return
                adapter.clear()
                sousuoList.clear()
                // Every group's data_arr is flattened into one list in group order; for groups [a,
                // b] and [c] the list is a, b, c.
                for (tagBean in bean.data) {
                    sousuoList.addAll(tagBean.data_arr)
                }
                adapter.addAll(sousuoList)
            }
        })

    }

    /**
     * 初始化后部分
     */
    open fun init2() {
    }

    /**
     * 设置 温馨提示
     */
    fun setTips() {
        // Counts chips rather than viewMap entries; the two stay equal because each add or remove
        // path touches both. With three chips the text reads 已选3项症状，点击.
        val childCount = getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).childCount
        getView()!!.findViewById<TextView>(R.id.tips).text = "已选" + childCount + "项症状，点击"
    }

    /**
     * 获取 列表导诊信息
     */
    private fun lieBiaoDaoZhengData() {
        // The category list is requested with currentSex as it stands when the view is created.
        ApiMapper.getTypeList1(currentSex.toString(), object : OkGoStringCallBack<AiTypeListBean>(context!!, AiTypeListBean::class.java, false) {
            override fun onSuccess2Bean(bean: AiTypeListBean) {
                // A reply that comes after the view is gone has nothing to fill.
                if (view == null) return
                // Inside this loop, view is the inflated row, which shadows the fragment's view,
                // so the fragment layout is reached through getView().
                for ((index, tagString) in bean.data.withIndex()) {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_ai_tag, null)
                    val aiTagLin = view!!.findViewById<LinearLayout>(R.id.aiTagLin)
                    val aiTagValue = view.findViewById<TextView>(R.id.aiTagValue)
                    val tagLine = view.findViewById<View>(R.id.tagLine)

                    // Stored in server order so selectItemByCount can highlight a row by its
                    // index.
                    tagList.add(aiTagLin)
                    tagTextList.add(aiTagValue)
                    tagLineList.add(tagLine)

                    aiTagValue.text = tagString
                    // The first category starts highlighted and its options are fetched at once,
                    // so the right side is filled without a tap.
                    if (index == 0) {
                        aiTagValue.setTextColor(ContextCompat.getColor(context!!, R.color.textbrown2))
                        tagLine.visibility = View.VISIBLE
                        aiTagLin.setBackgroundColor(ContextCompat.getColor(context!!, R.color.aitagbg))
                        getTagInfo(tagString)
                    } else {
                        aiTagValue.setTextColor(ContextCompat.getColor(context!!, R.color.textblack))
                        aiTagLin.setBackgroundColor(ContextCompat.getColor(context!!, R.color.ai_grey))
                    }


                    aiTagLin.setOnClickListener {
                        // All rows are reset first, so only the tapped row shows the highlight and
                        // underline.
                        aiLeftTagReset()

                        tagLine.visibility = View.VISIBLE
                        aiTagLin.setBackgroundColor(ContextCompat.getColor(context!!, R.color.aitagbg))
                        aiTagValue.setTextColor(ContextCompat.getColor(context!!, R.color.textbrown2))

                        getTagInfo(tagString)
                    }

                    getView()!!.findViewById<LinearLayout>(R.id.aiTagListLin).addView(view)
                }

            }
        })

        //完成导诊
        getView()!!.findViewById<TextView>(R.id.xuanzewancheng_tv).setOnClickListener {
            showWanChengDialog()
        }
        getView()!!.findViewById<TextView>(R.id.xuanzewancheng2_tv).setOnClickListener {
            showWanChengDialog()
        }

    }

    /**
     * 最上指引选择
     */
    private fun selectItemByCount(index: Int) {
        // Highlights the category at index and fetches its options. If the list is not loaded yet
        // or index is too large, the out-of-range exception is caught and printed, and every row
        // is left reset. The highlight here uses a white background.
        try {
            aiLeftTagReset()
            tagList[index].setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
            tagTextList[index].setTextColor(ContextCompat.getColor(context!!, R.color.textbrown2))
            tagLineList[index].visibility = View.VISIBLE
            getTagInfo(tagTextList[index].text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 通过标签,装配右侧 关联类目信息
     */
    internal fun getTagInfo(s: String) {
        // Sends the category name as the first argument with an empty keyword. The reply replaces
        // the sub-tabs and the option list through tagInfoSet.
        ApiMapper.getTypeInfo1(s, "", object : OkGoStringCallBack<AiTypeInfoListBean>(context!!, AiTypeInfoListBean::class.java, false) {
            override fun onSuccess2Bean(bean: AiTypeInfoListBean) {
                // Each fetch of the 舌苔脉 category refreshes the list that decides chip position and
                // saved order.
                if (s == "舌苔脉") {
                    sheTaiMaiList.clear()
                    for (tagBean in bean.data) {
                        sheTaiMaiList.addAll(tagBean.data_arr)
                    }
                }

                // Here view is the fragment's own view. A reply that arrives after it is gone
                // still updates sheTaiMaiList but draws nothing.
                if (view != null) tagInfoSet(bean)
            }
        })
    }

    /**
     * Clears colours, labels and listeners on the four sub-tabs, then fills one tab per group, up
     * to four; groups past the fourth get no tab. The first group is highlighted and its options
     * are drawn at once. With no groups, every tab stays blank and the option list keeps what it
     * showed before.
     */
    private fun tagInfoSet(bean: AiTypeInfoListBean) {
        aiTagReset()
        aiTagValueReset()
        getView()!!.findViewById<TextView>(R.id.aiTag1).setOnClickListener(null)
        getView()!!.findViewById<TextView>(R.id.aiTag2).setOnClickListener(null)
        getView()!!.findViewById<TextView>(R.id.aiTag3).setOnClickListener(null)
        getView()!!.findViewById<TextView>(R.id.aiTag4).setOnClickListener(null)
        for ((index, tagBean) in bean.data.withIndex()) {
            when (index) {
                // Only the first tab is highlighted and drawn immediately. The others wait for a
                // tap, and each tap resets all four tabs before highlighting itself.
                0 -> {
                    getView()!!.findViewById<TextView>(R.id.aiTag1).setTextColor(ContextCompat.getColor(context!!, R.color.ai_blue))
                    getView()!!.findViewById<TextView>(R.id.aiTag1).setBackgroundColor(ContextCompat.getColor(context!!, R.color.aitagbg2))

                    aiTagInfoSet(tagBean)
                    getView()!!.findViewById<TextView>(R.id.aiTag1).text = tagBean.type_name
                    getView()!!.findViewById<TextView>(R.id.aiTag1).setOnClickListener {
                        aiTagReset()
                        getView()!!.findViewById<TextView>(R.id.aiTag1).setTextColor(ContextCompat.getColor(context!!, R.color.ai_blue))
                        getView()!!.findViewById<TextView>(R.id.aiTag1).setBackgroundColor(ContextCompat.getColor(context!!, R.color.aitagbg2))

                        aiTagInfoSet(tagBean)
                    }
                }
                1 -> {
                    getView()!!.findViewById<TextView>(R.id.aiTag2).text = tagBean.type_name
                    getView()!!.findViewById<TextView>(R.id.aiTag2).setOnClickListener {
                        aiTagReset()
                        getView()!!.findViewById<TextView>(R.id.aiTag2).setTextColor(ContextCompat.getColor(context!!, R.color.ai_blue))
                        getView()!!.findViewById<TextView>(R.id.aiTag2).setBackgroundColor(ContextCompat.getColor(context!!, R.color.aitagbg2))

                        aiTagInfoSet(tagBean)
                    }
                }
                2 -> {
                    getView()!!.findViewById<TextView>(R.id.aiTag3).text = tagBean.type_name
                    getView()!!.findViewById<TextView>(R.id.aiTag3).setOnClickListener {
                        aiTagReset()
                        getView()!!.findViewById<TextView>(R.id.aiTag3).setTextColor(ContextCompat.getColor(context!!, R.color.ai_blue))
                        getView()!!.findViewById<TextView>(R.id.aiTag3).setBackgroundColor(ContextCompat.getColor(context!!, R.color.aitagbg2))

                        aiTagInfoSet(tagBean)
                    }
                }
                3 -> {
                    getView()!!.findViewById<TextView>(R.id.aiTag4).text = tagBean.type_name
                    getView()!!.findViewById<TextView>(R.id.aiTag4).setOnClickListener {
                        aiTagReset()
                        getView()!!.findViewById<TextView>(R.id.aiTag4).setTextColor(ContextCompat.getColor(context!!, R.color.ai_blue))
                        getView()!!.findViewById<TextView>(R.id.aiTag4).setBackgroundColor(ContextCompat.getColor(context!!, R.color.aitagbg2))

                        aiTagInfoSet(tagBean)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the option rows for one group. Each row is ticked if its text is already a viewMap
     * key. A tap toggles it: deselecting removes the stored chip, selecting creates one, and both
     * paths then save and recount.
     */
    internal fun aiTagInfoSet(dataBean: AiTypeInfoListBean.DataBean) {

        getView()!!.findViewById<LinearLayout>(R.id.rentidaozheng_ll).removeAllViews()

        for (str in dataBean.getData_arr()) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_bingzheng_xuanxiang, null)
            val layout = view.findViewById<RelativeLayout>(R.id.bingzheng_rl)
            val mingchengTv = view.findViewById<TextView>(R.id.mingcheng_tv)
            val xuanzeIv = view.findViewById<ImageView>(R.id.xuanze_iv)
            if (checkItemIsSelected(str)) {
                xuanzeIv.setImageResource(R.mipmap.xuanze_ic)
            }
            mingchengTv.text = str
            layout.setOnClickListener {
                if (checkItemIsSelected(str)) {
                    // The chip is looked up in viewMap, so a chip that was added from a search
                    // result is removed here too.
                    getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).removeView(viewMap[str])
                    xuanzeIv.setImageResource(R.mipmap.weixuanze_ic)
                    viewMap.remove(str)
                } else {

                    val wordlayout = LayoutInflater.from(context).inflate(R.layout.item_bingzheng, null)
                    val wordTv = wordlayout.findViewById<TextView>(R.id.word_tv)
                    // The delete icon removes the chip and the key, clears the option's tick, then
                    // persists and recounts, the same as deselecting.
                    wordlayout.findViewById<ImageView>(R.id.shanchu_iv).setOnClickListener {
                        getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).removeView(wordlayout)
                        xuanzeIv.setImageResource(R.mipmap.weixuanze_ic)
                        viewMap.remove(str)
                        saveMap()
                        setTips()

                    }
                    wordTv.text = mingchengTv.text
                    // Ordinary symptoms go to the front of the flow layout and 舌苔脉 items to the
                    // end, so the newest ordinary chip shows first. If the indexed insert throws,
                    // the chip is appended instead.
                    try {
                        if (sheTaiMaiList.contains(mingchengTv.text.toString())) {
                            getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(wordlayout)
                        } else {
                            getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(wordlayout, 0)
                        }

                    } catch (e: Exception) {
                        getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(wordlayout)
                    }
                    // Registering the chip is what marks the symptom as selected, both for
                    // checkItemIsSelected and for saving.
                    viewMap[str] = wordlayout
                    xuanzeIv.setImageResource(R.mipmap.xuanze_ic)
                }


                // Runs after either branch, so the saved list and the count match the new
                // selection.
                saveMap()

                setTips()

            }

            getView()!!.findViewById<LinearLayout>(R.id.rentidaozheng_ll).addView(view)
        }
    }

    /** The key the selection is saved under; the follow-up picker keeps its own, FUZHENGKEY. */
    open val saveKey = BINGZHENGKEY

    fun saveMap() {
        // Saves the ordered list, with 舌苔脉 items last, under saveKey.
        SPUtils.putSerializable(context, saveKey, getOrderZhengZhuangList())
    }


    /**
     * Scans the keys one by one; the result is the same as viewMap.containsKey(str).
     */
    internal fun checkItemIsSelected(str: String): Boolean {
        for (key in viewMap.keys) {
            if (key == str) {
                return true
            }
        }
        return false
    }

    /**
     * Sets all four sub-tabs to the unselected colours; callers then highlight the chosen one.
     */
    internal fun aiTagReset() {
        getView()!!.findViewById<TextView>(R.id.aiTag1).setTextColor(ContextCompat.getColor(context!!, R.color.textblack))
        getView()!!.findViewById<TextView>(R.id.aiTag1).setBackgroundColor(ContextCompat.getColor(context!!, R.color.ai_grey))
        getView()!!.findViewById<TextView>(R.id.aiTag2).setTextColor(ContextCompat.getColor(context!!, R.color.textblack))
        getView()!!.findViewById<TextView>(R.id.aiTag2).setBackgroundColor(ContextCompat.getColor(context!!, R.color.ai_grey))
        getView()!!.findViewById<TextView>(R.id.aiTag3).setTextColor(ContextCompat.getColor(context!!, R.color.textblack))
        getView()!!.findViewById<TextView>(R.id.aiTag3).setBackgroundColor(ContextCompat.getColor(context!!, R.color.ai_grey))
        getView()!!.findViewById<TextView>(R.id.aiTag4).setTextColor(ContextCompat.getColor(context!!, R.color.textblack))
        getView()!!.findViewById<TextView>(R.id.aiTag4).setBackgroundColor(ContextCompat.getColor(context!!, R.color.ai_grey))
    }

    /**
     * Blanks the four labels so that tabs left unused by a reply with fewer groups show nothing.
     */
    private fun aiTagValueReset() {
        getView()!!.findViewById<TextView>(R.id.aiTag1).text = ""
        getView()!!.findViewById<TextView>(R.id.aiTag2).text = ""
        getView()!!.findViewById<TextView>(R.id.aiTag3).text = ""
        getView()!!.findViewById<TextView>(R.id.aiTag4).text = ""
    }

    /**
     * Puts every category row in the unselected look: underline hidden, grey background, black
     * text.
     */
    internal fun aiLeftTagReset() {
        for (view in tagLineList) {
            view.visibility = View.INVISIBLE
        }
        for (view in tagList) {
            view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.ai_grey))
        }
        for (view in tagTextList) {
            view.setTextColor(ContextCompat.getColor(context!!, R.color.textblack))
        }
    }


    /**
     * 配置搜索列表
     */
    private fun setRecyclerView() {
        // Suggestion list, shown while the search box has text.
        adapter = SouSuoKaiFangAdapter(context!!)
        getView()!!.findViewById<ERecycleView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        getView()!!.findViewById<ERecycleView>(R.id.recyclerView).setEmptyView(LayoutInflater.from(context).inflate(R.layout.easy_recycle_view_nomore, null))
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        getView()!!.findViewById<ERecycleView>(R.id.recyclerView).setRefreshingColorResources(R.color.mainblue)
        getView()!!.findViewById<ERecycleView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // it is the tapped position, read from sousuoList. The suggestion text is sent as the
        // keyword, and the reply's options fill the result list, each marked selected when it is
        // already a viewMap key.
        adapter.setOnItemClickListener {
            val item = sousuoList[it]
            ApiMapper.getTypeInfo1("", item, object : OkGoStringCallBack<AiTypeInfoListBean>(context!!, AiTypeInfoListBean::class.java, false) {
                override fun onSuccess2Bean(bean: AiTypeInfoListBean) {
                    // view is the fragment's view here. A reply that arrives after it is gone is
                    // dropped before infoAdapter is touched.
                    if (view == null) return

                    infoAdapter.clear()

                    // The symptom area is shown again, and the suggestion list is swapped for the
                    // result list.
                    getView()!!.findViewById<LinearLayout>(R.id.bingzhengLin).visibility = View.VISIBLE

                    getView()!!.findViewById<ERecycleView>(R.id.recyclerView).visibility = View.GONE
                    getView()!!.findViewById<ERecycleView>(R.id.recyclerJieGuoView).visibility = View.VISIBLE

                    for (data in bean.data) {
                        for (str in data.data_arr) {
                            val selected = checkItemIsSelected(str)
                            // This local bean shadows the reply bean; it wraps one option with its
                            // selected flag.
                            val bean = EventSelectBean(selected, str)
                            infoAdapter.add(bean)
                        }
                    }
                }
            })
        }

        // Result list for a tapped suggestion. It is assigned after the click listener, which only
        // reads it when a reply arrives.
        infoAdapter = SouSuoKaiFangJieGuoAdapter(context!!)
        getView()!!.findViewById<ERecycleView>(R.id.recyclerJieGuoView).setAdapterWithProgress(infoAdapter)
        getView()!!.findViewById<ERecycleView>(R.id.recyclerJieGuoView).setEmptyView(LayoutInflater.from(context).inflate(R.layout.easy_recycle_view_nomore, null))
        infoAdapter.setNoMore(R.layout.easy_recycle_view_nomore)
        getView()!!.findViewById<ERecycleView>(R.id.recyclerJieGuoView).setRefreshingColorResources(R.color.mainblue)
        getView()!!.findViewById<ERecycleView>(R.id.recyclerJieGuoView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Opens RenTiDaoZhengBingZhengActivity with the given string as buwei_id, under request code
     * 999 so its result reaches onActivityResult.
     */
    private fun itemSelect(str: String) {

        var intent = Intent(context, RenTiDaoZhengBingZhengActivity::class.java)
        intent.putExtra("buwei_id", str)

        startActivityForResult(intent, 999)

    }

    /**
     * Handles only a RESULT_OK reply to request 999, and only logs its bingzheng extra; the
     * selection is not changed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            Log.e("asd", "--病症：" + data?.getStringExtra("bingzheng").toString())
        }

    }

    /**
     * Ends the registration made in onCreateView, so EventBus delivers nothing to a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(selectInfo: EventSelectBean) {
        // Only the picker on screen takes a search toggle; the hidden ones (MyActivity's tab, a
        // picker under the follow-up one) keep their chips and their saved selection.
        if (!isResumed) return

        // A true select adds a chip and a key the same way as tapping an unticked option, with the
        // same front-or-end placement; false removes the stored chip and key. Both paths save, and
        // the count is refreshed at the end.
        if (selectInfo.select) {
            val wordlayout = LayoutInflater.from(context).inflate(R.layout.item_bingzheng, null)
            val wordTv = wordlayout.findViewById<TextView>(R.id.word_tv)
            // The chip's delete icon undoes the selection. No option row is involved here, so
            // there is no tick to clear.
            wordlayout.findViewById<ImageView>(R.id.shanchu_iv).setOnClickListener {
                getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).removeView(wordlayout)
                viewMap.remove(selectInfo.value)
                saveMap()
                setTips()
            }
            wordTv.text = selectInfo.value
            try {
                if (sheTaiMaiList.contains(selectInfo.value)) {
                    getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(wordlayout)
                } else {
                    getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(wordlayout, 0)
                }

            } catch (e: Exception) {
                getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(wordlayout)
            }

            viewMap[selectInfo.value] = wordlayout
            saveMap()
        } else {
            getView()!!.findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).removeView(viewMap[selectInfo.value])
            viewMap.remove(selectInfo.value)
            saveMap()
        }

        setTips()
    }

    //大小是否小于 2
    open fun sizeTooSmall(): Boolean {
        // For example, one selected symptom gives 1 < 2, so the confirm dialog is refused with a
        // toast.
        return viewMap.size < 2
    }


    //显示 完善信息之前的 确认症状dialog
    private fun showWanChengDialog() {
        if (sizeTooSmall()) {
            Toast.makeText(context, "请您选择至少两个症状", Toast.LENGTH_SHORT).show()
            return
        }

        // The dialog lists the symptoms in saved order. Confirm runs querenAct and then closes the
        // dialog; cancel only closes it.
        val dialog = Dialog(context!!, R.style.ActionSheetDialogStyle)
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_querenzhengzhaugn, null)

        val quxiaoTv = inflate.findViewById<TextView>(R.id.quxiao)
        val querenTv = inflate.findViewById<TextView>(R.id.queren)
        val zhengzhuangFl = inflate.findViewById<FlowLayout>(R.id.zhengzhuang_fl_xianshi)

        for (str in getOrderZhengZhuangList()) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_zhengzhuangword, null)
            val tv = view.findViewById<TextView>(R.id.word_tv)
            tv.text = str
            zhengzhuangFl.addView(view)
        }


        //确认
        querenTv.setOnClickListener {
            querenAct()
            dialog.dismiss()
        }

        quxiaoTv.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(inflate)
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.CENTER)  //此处可以设置dialog显示的位置为居中
        dialogWindow.attributes = dialogWindow.attributes  //获取窗口属性

        dialog.show()

    }

    //确认 按钮动作
    open fun querenAct() {
        // Passes the ordered list as bing, which goes as a Serializable extra because it is an
        // ArrayList<String>, and the free text from qita as other.
        var intent = Intent(context, WanShanXinXiActivity::class.java)
        intent.putExtra("bing", getOrderZhengZhuangList())
        intent.putExtra("other", getView()!!.findViewById<EditText>(R.id.qita).text.toString())
        startActivity(intent)
    }

    //整理 症状信息  舌苔脉 置后
    fun getOrderZhengZhuangList(): ArrayList<String> {

        // Non-舌苔脉 keys come first, in HashMap iteration order, followed by 舌苔脉 keys. With keys 头痛,
        // 舌红 and 咳嗽, and 舌红 in sheTaiMaiList, the result is 头痛 and 咳嗽 in map order, then 舌红.
        var orderList = ArrayList<String>()
        var beihouList = ArrayList<String>()
        for (key in viewMap.keys) {
            if (sheTaiMaiList.contains(key)) {
                beihouList.add(key)
            } else {
                orderList.add(key)
            }
        }

        orderList.addAll(beihouList)

        return orderList

    }
}
