/*
 * Shows the entry screen for the doctor quiz mode. onCreateView inflates activity_nanyidu, and
 * onViewCreated then adjusts that layout, fills in the title and rules text, and wires the start
 * image to open DoctorQuestionActivity with extra "type" = "doctor". The shared
 * DataConvertManager.get() field currentDif is set to "3" when the view is created and again on
 * every tap.
 */
package com.galvabex.fangzhengmaster.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.DoctorQuestionActivity
import com.galvabex.fangzhengmaster.utils.startMyActivityWithOneParam
import com.fenroren.myteacher.activity.activity.DataConvertManager
import com.galvabex.fangzhengmaster.utils.requireView

class DoctorFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.activity_nanyidu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides leftbt_iv in the inflated layout; doctorIntrL is revealed below, so this screen
        // shows the intro block without that image.
        requireView().findViewById<ImageView>(R.id.leftbt_iv).visibility= View.GONE
        DataConvertManager.get().currentDif = "3"
        requireView().findViewById<TextView>(R.id.nanyiduTitle).text = "评级规则"
        requireView().findViewById<TextView>(R.id.youxiguize).text = "用户对系统随机产生的20个医案进行开方。\n每道题答题时间180秒。\n开方结果与临床用方一致的得一分。"
        requireView().findViewById<LinearLayout>(R.id.doctorIntrL).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.kaishi_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This is set again at click time because other screens write the same shared
                // field. For example, ZhongFragment sets it to "0" before opening
                // ZhiShiWenDaActivity, and without this line a tap made after visiting that screen
                // would launch with "0".
                DataConvertManager.get().currentDif = "3"
                startMyActivityWithOneParam(
                    requireContext(),
                    DoctorQuestionActivity::class.java, "type", "doctor"
                )
            }
        })

    }
}
