/*
 * Shows the results passed in through the intent extras "data" and "dataBean". It lists the names
 * parsed from the info bean as chips and draws at most five result cards. Each card can be ticked
 * on or off. Confirming sends the ticked ids to ApiMapper.tuiJian and, on success, opens
 * AiKaiFangJiLuActivity. startAction reads the extras before it builds the tabs and cards. Two
 * fields set during that pass are shared with the click handlers: kaifangResultList holds the
 * ticked ids and kaifangid holds the result id.
 */
package com.galvabex.fangzhengmaster.activity

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.AiKaiFangInfoBean
import com.galvabex.fangzhengmaster.bean.AiKaiFangJieGuoBean
import com.galvabex.fangzhengmaster.entity.TabEntity
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.copyText
import com.galvabex.fangzhengmaster.view.CustomStarView
import com.nex3z.flowlayout.FlowLayout

class AiKiaFangJieGuoActivity : BaseActivity() {
    /**
     * Filled once by initTab from tabbarTitles, so it holds one entry per title, in the same order
     * as the tab indices used in onTabSelect.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val tabbarTitles = listOf<String>("经方", "时方", "中成药")
    lateinit var dataBean: AiKaiFangJieGuoBean
    lateinit var aiKaiFangInfoBean: AiKaiFangInfoBean

    override fun startAction() {
        setTitleCenter("AI开方结果")
        showLeftBackButton()
        chongXinKaiFang()

        findViewById<View>(R.id.base_lin_v).visibility=View.GONE
        // Both extras must be present and of these types, otherwise the non-null cast throws
        // before any view is built; initTab and setData below depend on both beans.
        dataBean = intent.getSerializableExtra("data") as AiKaiFangJieGuoBean
        aiKaiFangInfoBean = intent.getSerializableExtra("dataBean") as AiKaiFangInfoBean
        initTab()
        setData()

        // Listeners are attached last, after setData has filled kaifangid, which the dialog's
        // submit call reads.
        setClick()
    }

    /**
     * The confirm button does nothing but warn while no card is ticked; otherwise it joins the
     * ticked ids into one comma-separated string.
     */
    private fun setClick() {
        findViewById<TextView>(R.id.queren).setOnClickListener {
            if (kaifangResultList.size==0){
                Toast.makeText(this,"请选择经方",Toast.LENGTH_SHORT).show()
            }else{
                var ids=""
                for (id in kaifangResultList){
                    // Only the first id is taken as is and each later one gets a leading comma, so
                    // ["a","b","c"] becomes "a,b,c" with no trailing separator.
                    if (ids.isEmpty()){
                        ids=id
                    }else{
                        ids=ids+","+id
                    }
                }
                showSelectDialog(ids,kaifangResultList.size)
            }
        }
    }

    private fun setData() {
        // bingzheng_names is itself a JSON array string, parsed here into a list of names; each
        // name becomes a read-only chip because its delete icon is hidden.
        val bingzhengnames = JSON.parseArray(aiKaiFangInfoBean.bingzheng_names, String::class.java)
        for (bingzheng in bingzhengnames){
            val view= LayoutInflater.from(this).inflate(R.layout.item_bingzheng,null)
            val tv=view.findViewById<TextView>(R.id.word_tv)
            val delete=view.findViewById<ImageView>(R.id.shanchu_iv)
            delete.visibility=View.GONE
            tv.text=bingzheng
            findViewById<FlowLayout>(R.id.liebiao_fl_xianshi).addView(view)
        }


        // Stored here so that both the title click in addItem and the submit in showSelectDialog
        // send the same id.
        kaifangid = dataBean.data.kaifang_id
        for (i in dataBean.data.kaifang_result.withIndex()) {
            val kaifangResultBean = i.value
            // Results past index 4 end setData early, so at most five cards are added, matching
            // the five icons chosen in addItem.
            if (i.index > 4) {
                return
            }
            addItem(i.index, kaifangResultBean)
        }
    }

    private fun addItem(index: Int, kaifangResultBean: AiKaiFangJieGuoBean.DataBean.KaifangResultBean) {
        // A failure while building one card is printed and only that card is left out; the loop in
        // setData goes on to the next result.
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.item_aikaifangjieguo, null)
            val jingfangview= view.findViewById<ImageView>(R.id.image)
            val itemtitle=view.findViewById<TextView>(R.id.title)
            val itemxingji=view.findViewById<CustomStarView>(R.id.customStar)
            val itemcontent=view.findViewById<TextView>(R.id.content)
            val selectItem=view.findViewById<ImageView>(R.id.selectItem)
            itemtitle.text=kaifangResultBean.name
            // sum is converted to an Int to set the number of stars, and the same sum is passed
            // unchanged as "count" when the title is tapped.
            itemxingji.setStarCount(kaifangResultBean.sum.toInt())
            itemcontent.text=kaifangResultBean.info
            // The icon depends only on the card's position in the list: index 0 gets the first
            // icon and index 4 the last. Higher indices never reach here.
            when(index){
                0->{jingfangview.setImageResource(R.mipmap.zhuangyuan_ic)}
                1->{jingfangview.setImageResource(R.mipmap.bangyan_ic)}
                2->{jingfangview.setImageResource(R.mipmap.tanhua_ic)}
                3->{jingfangview.setImageResource(R.mipmap.jinshi_ic)}
                4->{jingfangview.setImageResource(R.mipmap.juren_ic)}
            }
            itemtitle.setOnClickListener {
                val intent=Intent(this,JingFangXiangQingctivity::class.java)
                intent.putExtra("kaifangid",kaifangid)
                intent.putExtra("fangjiid",kaifangResultBean.mingfang_id)
                intent.putExtra("count",kaifangResultBean.sum)
                startActivity(intent)
            }
            // Tapping toggles the card: the contains check decides between removing and adding the
            // id, so an id is never in kaifangResultList twice. The icon is switched to match.
            selectItem.setOnClickListener {
                if (kaifangResultList.contains(kaifangResultBean.id)){
                    selectItem.setImageResource(R.mipmap.xinxi_unsel)
                    kaifangResultList.remove(kaifangResultBean.id)
                }else{
                    selectItem.setImageResource(R.mipmap.xinxi_sel)
                    kaifangResultList.add(kaifangResultBean.id)
                }
            }
            itemcontent.setOnLongClickListener {
                copyText(this@AiKiaFangJieGuoActivity, itemcontent.text.toString())
                // Returning false leaves the long click unconsumed after the text is copied.
                false
            }
            findViewById<LinearLayout>(R.id.lin).addView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The ids of the ticked cards, in the order they were ticked. addItem's toggles write it, and
     * setClick reads it to build the id string and count.
     */
    var kaifangResultList=arrayListOf<String>()

    /**
     * Empty until setData copies kaifang_id from the result bean.
     */
    var kaifangid:String = ""
    private fun showSelectDialog(ids: String, size: Int) {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_xuanzefangji, null)
        val quxiao = dialogView.findViewById<TextView>(R.id.quxiao)
        val tijiao = dialogView.findViewById<TextView>(R.id.tijiao)
        val xunzetips = dialogView.findViewById<TextView>(R.id.xunzetips)
        // The count only picks the wording: one selection gets the single-item message, and any
        // other count is written into the text, e.g. 3 gives "您选择的是3个方剂".
        if (size==1){
            xunzetips.text="您选择的是单一方剂"
        }else{
            xunzetips.text="您选择的是${size}个方剂"
        }
        tijiao.setOnClickListener {
            // Needs a stored user; getUserInfo is force-unwrapped, so a null result throws here.
            ApiMapper.tuiJian(BaseApplication.getUserInfo(this)!!.user_token,kaifangid,ids,
                    object : OkGoStringCallBack<BaseBean>(this,BaseBean::class.java,false){
                        override fun onSuccess2Bean(bean: BaseBean) {
                            // The dialog is closed only in this success callback, after the next
                            // screen is started with the same info bean and showXiangQing set to
                            // true.
                            val intent=Intent(this@AiKiaFangJieGuoActivity,AiKaiFangJiLuActivity::class.java)
                            intent.putExtra("showXiangQing",true)
                            intent.putExtra("dataBean",aiKaiFangInfoBean)
                            startActivity(intent)
                            dialog.dismiss()
                        }

                    })
        }
        quxiao.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(dialogView)
        val dialogWindow = dialog.window
        // Centres the dialog on screen.
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        dialogWindow.attributes = lp
        dialog.show()
    }
    /**
     * 头部导航栏
     */
    private fun initTab() {
        // One tab entity is created per title, so the tab count follows tabbarTitles; the 0, 0
        // arguments are passed as given.
        val size = tabbarTitles.size
        for (i in 0..size - 1) {
            mTabEntities.add(TabEntity(tabbarTitles[i], 0, 0))
        }
        findViewById<CommonTabLayout>(R.id.kaifangsliding_tabs).setTabData(mTabEntities)
        //自定义字体颜色
        findViewById<CommonTabLayout>(R.id.kaifangsliding_tabs).textSelectColor = resources.getColor(R.color.mainblue)
        findViewById<CommonTabLayout>(R.id.kaifangsliding_tabs).textUnselectColor = resources.getColor(R.color.black)
        findViewById<CommonTabLayout>(R.id.kaifangsliding_tabs).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // All three titles are reset to 13f before the chosen one is enlarged to 16f, so
                // only one title is ever large. The fixed indices 0 to 2 rely on there being
                // exactly three tabs.
                findViewById<CommonTabLayout>(R.id.kaifangsliding_tabs).getTitleView(0).textSize=13f
                findViewById<CommonTabLayout>(R.id.kaifangsliding_tabs).getTitleView(1).textSize=13f
                findViewById<CommonTabLayout>(R.id.kaifangsliding_tabs).getTitleView(2).textSize=13f
                findViewById<CommonTabLayout>(R.id.kaifangsliding_tabs).getTitleView(position).textSize=16f
                when (position) {
                    // Only the first tab shows the card list and the confirm button. The other two
                    // tabs hide both and show the empty view, changing only the tip text.
                    0 -> {
                        findViewById<LinearLayout>(R.id.lin).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.queren).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.wuneirong).visibility=View.GONE
                        findViewById<TextView>(R.id.tips).text="AI为您推荐以下中医经方，仅供专业医师参考使用"
                    }
                    1 -> {
                        findViewById<LinearLayout>(R.id.lin).visibility=View.GONE
                        findViewById<TextView>(R.id.queren).visibility=View.GONE
                        findViewById<TextView>(R.id.wuneirong).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.tips).text="AI为您推荐以下中医时方，仅供专业医师参考使用"
                    }
                    2 -> {
                        findViewById<LinearLayout>(R.id.lin).visibility=View.GONE
                        findViewById<TextView>(R.id.queren).visibility=View.GONE
                        findViewById<TextView>(R.id.wuneirong).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.tips).text="AI为您推荐以下中医中成药，仅供专业医师参考使用"
                    }
                }

            }

            // Selecting the current tab again does nothing.
            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * Supplies the layout that holds every view id looked up in this activity.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_aikaifangjieguo
    }
}
