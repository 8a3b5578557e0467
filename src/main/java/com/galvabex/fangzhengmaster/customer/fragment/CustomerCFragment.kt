/*
 * Search screen: the IME done action and the wanchengic icon both open SouSuoJieGuoActivity with
 * the typed text, and two buttons open the advanced search and knowledge Q&A screens. On every
 * onResume, getData asks ApiMapper.getSelect for the user's terms and rebuilds two tag areas:
 * fl_xianshi holds hot terms and fl_xianshi2 holds history terms. Tapping any term searches it
 * again. The row delete icon and shanchulishi_iv call ApiMapper.delHistory, then remove one row or
 * every history row locally without fetching the list again.
 */
package com.galvabex.fangzhengmaster.customer.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.GaoJiSouSuoActivity
import com.galvabex.fangzhengmaster.activity.SouSuoJieGuoActivity
import com.galvabex.fangzhengmaster.activity.ZhiShiWenDaActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.bean.SouSuoLiShiBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.fenroren.myteacher.activity.activity.DataConvertManager
import kotlinx.android.synthetic.main.fragment_zhong.view.*
import com.galvabex.fangzhengmaster.utils.requireView

class CustomerCFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The result of super is discarded; attachToRoot is false because the fragment manager
        // adds the returned view to container itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_zhong, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The done key repeats the wanchengic click logic, so the two must be changed together.
        requireView().sousuo_et.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {

               // Only IME_ACTION_DONE starts a search; any other editor action falls through to
               // the return.
               if (actionId == EditorInfo.IME_ACTION_DONE) {
                   // The check is on the raw text, so input of only spaces is not empty and is
                   // sent as the search content.
                   if (requireView().sousuo_et.text.toString().isEmpty()){
                       Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT)
                           .show()
                   }else{
                       val intent = Intent(context, SouSuoJieGuoActivity::class.java)
                       intent.putExtra("content",requireView().sousuo_et.text.toString())
                       context!!.startActivity(intent)
                   }
               }

                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs after the activity is started.
                return false
            }

        })
        //输入框监听
        requireView().sousuo_et.addTextChangedListener(object : TextWatcher {
            // All three hooks are empty, so typing starts nothing until done or the icon is used.
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // This call passes only the token, unlike the row delete, which also passes the word. On
        // success all history rows are cleared from the screen.
        requireView().shanchulishi_iv.setOnClickListener {
            ApiMapper.delHistory(
                BaseApplication.getUserInfo(context!!)!!.user_token,

                object : OkGoStringCallBack<BaseBean>(context!!, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        if (view == null) return
                        requireView().fl_xianshi2.removeAllViews()
                    }
                }
            )
        }

        //完成图标监听
        requireView().wanchengic.setOnClickListener {
            if (requireView().sousuo_et.text.toString().isEmpty()){
                Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT)
                    .show()
            }else{
                val intent = Intent(context, SouSuoJieGuoActivity::class.java)
                intent.putExtra("content",requireView().sousuo_et.text.toString())
                context!!.startActivity(intent)
            }
        }

        // Set from code, so the button shows whatever visibility the layout declares.
        requireView().gaojiSousuo.visibility = View.VISIBLE

        requireView().gaojiSousuo.setOnClickListener {

            val intent = Intent(context, GaoJiSouSuoActivity::class.java)
            startActivity(intent)
        }


        requireView().zhishiwenda.setOnClickListener {
            // Shared state is set on the object from DataConvertManager.get() before launch;
            // user_id "0" and type "zhishi" travel as extras.
            DataConvertManager.get().currentDif = "0"

            val intent = Intent(context, ZhiShiWenDaActivity::class.java)

            intent.putExtra("user_id", "0")

            intent.putExtra("type", "zhishi")

            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here refreshes both lists each time the user comes back, such as after a search
        // screen closes.
        getData()
    }

    private fun getData() {
        ApiMapper.getSelect(
            BaseApplication.getUserInfo(context!!)!!.user_token,
            object : OkGoStringCallBack<SouSuoLiShiBean>(
                context!!,
                SouSuoLiShiBean::class.java,
                false
            ) {
                // Both areas are emptied first so repeated onResume replies do not stack duplicate
                // rows.
                override fun onSuccess2Bean(bean: SouSuoLiShiBean) {
                    // A reply that comes after the view is gone has nothing to fill.
                    if (view == null) return
                    //热门搜索
                    requireView().fl_xianshi.removeAllViews()
                    requireView().fl_xianshi2.removeAllViews()
                    for (i in bean.data.hot_list) {
                        // With a null parent, the item root's layout params are dropped and
                        // addView gives it the container's defaults.
                        val view = LayoutInflater.from(context)
                            .inflate(R.layout.item_word, null)
                        val word_tv =
                            view.findViewById<TextView>(R.id.word_tv)

                        word_tv.text = i.select_txt
                        // Each listener reads its own word_tv, so every chip searches only its own
                        // term.
                        view.setOnClickListener {
                            val intent = Intent(context, SouSuoJieGuoActivity::class.java)
                            intent.putExtra("content", word_tv.text.toString())
                            context!!.startActivity(intent)
                        }

                        requireView().fl_xianshi.addView(view)
                    }

                    //历史搜索

                    for (i in bean.data.history_list) {
                        // History rows get a text view plus a delete icon, and each row is handled
                        // on its own.
                        val view = LayoutInflater.from(context)
                            .inflate(R.layout.item_lishi_word, null)
                        val word_tv =
                            view.findViewById<TextView>(R.id.lishiword_tv)
                        val del =
                            view.findViewById<ImageView>(R.id.del)

                        word_tv.text = i.select_txt
                        requireView().fl_xianshi2.addView(view)
                        del.setOnClickListener {

                            ApiMapper.delHistory(
                                BaseApplication.getUserInfo(context!!)!!.user_token,
                                word_tv.text.toString(),
                                object :
                                    OkGoStringCallBack<BaseBean>(
                                        context!!,
                                        BaseBean::class.java,
                                        false
                                    ) {
                                    override fun onSuccess2Bean(bean: BaseBean) {
                                        // The explicit label is needed because the local row, also
                                        // named view, hides the fragment's view property here.
                                        if (this@CustomerCFragment.view == null) return
                                        // view is the row captured in this loop pass, so only the
                                        // deleted term leaves fl_xianshi2.
                                        requireView().fl_xianshi2.removeView(view)

                                    }
                                }
                            )
                        }

                        // The text searches again, while the del icon only deletes, so the two
                        // taps never overlap.
                        word_tv.setOnClickListener {
                            val intent = Intent(context, SouSuoJieGuoActivity::class.java)
                            intent.putExtra("content", word_tv.text.toString())
                            context!!.startActivity(intent)
                        }

                    }

                }


            })
    }
}
