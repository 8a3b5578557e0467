/*
 * Drives a search home screen made of the sousuo_et box, a hot-word list in fl_xianshi and a
 * search-history list in fl_xianshi2. Every search path starts SouSuoJieGuoActivity with the text
 * under the extra "content": keyboard Done, a wanchengic tap, or a tap on a hot or history word.
 * Each onResume calls getData, which fetches both lists with the stored user_token through
 * ApiMapper.getSelect and rebuilds the two FlowLayouts. History rows can be deleted one at a time,
 * and shanchulishi_iv uses the token-only delHistory and empties fl_xianshi2. Other taps open
 * GaoJiSouSuoActivity or ZhiShiWenDaActivity.
 */
package com.galvabex.fangzhengmaster.fragment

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
import android.widget.EditText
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
import com.nex3z.flowlayout.FlowLayout
import com.fenroren.myteacher.activity.activity.DataConvertManager
import com.galvabex.fangzhengmaster.utils.requireView

class ZhongFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_zhong, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.sousuo_et).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // Only IME_ACTION_DONE is handled here; other editor actions, such as Search or Next,
            // fall through without starting a search.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                //按下键盘完成键时执行搜索
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // getText().toString() is never null, so this check only catches an empty box.
                    // A string of spaces such as "  " counts as content and is sent to the results
                    // screen unchanged.
                    if (requireView().findViewById<EditText>(R.id.sousuo_et).getText()
                            .toString().isNullOrEmpty()
                    ) {
                        Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show()
                    } else {
                        val intent = Intent(context, SouSuoJieGuoActivity::class.java)
                        intent.putExtra(
                            "content",
                            requireView().findViewById<EditText>(R.id.sousuo_et).getText()
                                .toString()
                        )
                        requireContext().startActivity(intent)
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of the key still runs after the search is started.
                return false
            }
        })


        requireView().findViewById<EditText>(R.id.sousuo_et).addTextChangedListener(object :
            TextWatcher {

            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        requireView().findViewById<ImageView>(R.id.shanchulishi_iv).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val context = requireContext()
                val userInfo = BaseApplication.getUserInfo(context)
                // Requires saved user info; if getUserInfo returns null, the !! throws a
                // NullPointerException here.
                val user_token = userInfo!!.user_token
                // Uses the token-only overload of delHistory. fl_xianshi2 is emptied only inside
                // onSuccess2Bean, not before the request, so if that callback never fires the rows
                // stay on screen.
                ApiMapper.delHistory(user_token, object :
                    OkGoStringCallBack<BaseBean>(requireContext(), BaseBean::class.java, false) {
                    override fun onSuccess2Bean(data: BaseBean) {
                        requireView().findViewById<FlowLayout>(R.id.fl_xianshi2).removeAllViews()
                    }

                })

            }
        })

        requireView().findViewById<ImageView>(R.id.wanchengic).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Runs the same empty-text check and launch as the keyboard Done path, triggered
                // by a tap on wanchengic.
                if (requireView().findViewById<EditText>(R.id.sousuo_et).getText().toString()
                        .isNullOrEmpty()
                ) {
                    Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(context, SouSuoJieGuoActivity::class.java)
                    intent.putExtra(
                        "content",
                        requireView().findViewById<EditText>(R.id.sousuo_et).getText().toString()
                    )
                    requireContext().startActivity(intent)
                }
            }
        })


        // Visibility is set in code, so the advanced-search entry shows whatever visibility
        // fragment_zhong gives it.
        requireView().findViewById<TextView>(R.id.gaojiSousuo).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.gaojiSousuo).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, GaoJiSouSuoActivity::class.java)
                startActivity(intent)
            }
        })

        requireView().findViewById<TextView>(R.id.zhishiwenda).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Writes "0" into the same shared field that DoctorFragment sets to "3", then
                // passes user_id "0" and type "zhishi" to ZhiShiWenDaActivity.
                DataConvertManager.get().currentDif = "0"
                var intent = Intent(context, ZhiShiWenDaActivity::class.java);
               intent.putExtra("user_id","0");
                intent.putExtra("type","zhishi");
                startActivity(intent)
            }
        })
    }

    /**
     * Calling getData here, rather than once in onViewCreated, reloads both lists each time the
     * fragment returns to the foreground, for example after coming back from a results screen.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData() {
        // Like the delete handlers, this needs stored user info; a null from getUserInfo throws at
        // the !! below.
        val userInfo = BaseApplication.getUserInfo(requireContext())
        val user_token = userInfo!!.user_token
        ApiMapper.getSelect(user_token, object :
            OkGoStringCallBack<SouSuoLiShiBean>(requireContext(), SouSuoLiShiBean::class.java,false) {
            override fun onSuccess2Bean(data: SouSuoLiShiBean) {
                // A reply that comes after the view is gone has nothing to fill.
                if (view == null) return
                // Both FlowLayouts are cleared first because getData runs on every resume. Without
                // this, two resumes with a 3-word hot list would show 6 chips.
                requireView().findViewById<FlowLayout>(R.id.fl_xianshi).removeAllViews()
                requireView().findViewById<FlowLayout>(R.id.fl_xianshi2).removeAllViews()
                val hotList = data.data.hot_list
                for (bean in hotList) {
                    // This local name shadows the fragment's view property inside the loop.
                    // Inflating with a null root means item_word's own layout_ attributes are not
                    // applied, so FlowLayout gives the chip default params on addView.
                    val view: View =
                        LayoutInflater.from(context).inflate(R.layout.item_word, null)
                    val wordTv: TextView = view.findViewById(R.id.word_tv)
                    wordTv.setText(bean.select_txt)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val intent = Intent(context, SouSuoJieGuoActivity::class.java)
                            intent.putExtra("content", wordTv.getText().toString())
                            context!!.startActivity(intent)
                        }
                    })
                    requireView().findViewById<FlowLayout>(R.id.fl_xianshi).addView(view)
                }

                val historyList = data.data.history_list
                // Each history row has a text part that starts a search and a del icon that
                // deletes only that word.
                for (bean in historyList) {
                    val view: View =
                        LayoutInflater.from(context).inflate(R.layout.item_lishi_word, null)
                    val wordTv: TextView = view.findViewById(R.id.lishiword_tv)
                    val del: ImageView = view.findViewById(R.id.del)
                    wordTv.setText(bean.select_txt)
                    requireView().findViewById<FlowLayout>(R.id.fl_xianshi2).addView(view)
                    del.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val userInfo = BaseApplication.getUserInfo(context!!)
                            val user_token = userInfo!!.user_token
                            // Calls the delHistory overload that takes the word text, read from
                            // wordTv when the icon is clicked.
                            ApiMapper.delHistory(user_token, wordTv.getText().toString(),
                                object :
                                    OkGoStringCallBack<BaseBean>(context!!, BaseBean::class.java, false) {
                                    override fun onSuccess2Bean(data: BaseBean) {
                                        // this@ZhongFragment is needed here because a bare view
                                        // means the row inflated above. The check stops a late
                                        // reply from touching a fragment view that has already
                                        // been destroyed.
                                        if (this@ZhongFragment.view == null) return
                                        // view is the captured row, so only this word's row is
                                        // removed from fl_xianshi2; the other rows stay until the
                                        // next getData.
                                        requireView().findViewById<FlowLayout>(R.id.fl_xianshi2).removeView(view)

                                    }

                                })
                        }
                    })
                    wordTv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val intent = Intent(context, SouSuoJieGuoActivity::class.java)
                            intent.putExtra("content", wordTv.getText().toString())
                            context!!.startActivity(intent)
                        }
                    })
                }
            }

        })
    }
}
