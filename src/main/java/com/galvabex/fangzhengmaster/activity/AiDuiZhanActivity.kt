/*
 * Runs a timed multiple-choice match against either an AI, when no opponent user_id arrives in the
 * intent, or a friend. startAction reads the intent extras, fills both player panels, then getData
 * creates a test if none was passed and getTestInfoAndStart loads its questions. A Timer posts a
 * tick to handler every second, and handler counts `time` down, submitting the current choice when
 * it runs out. tiJiaoDaAn sends each answer; the server reply either ends the match in toFinish or
 * leads to nextQuestion, which pauses, advances currentCount and starts a fresh Timer.
 * currentCount, currentDaAn, examSum, time, timer and duiZhanBean are shared by all these steps,
 * and subclasses can override doctorInit and aiJieGuo.
 */
package com.galvabex.fangzhengmaster.activity

import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.DaAnBean
import com.galvabex.fangzhengmaster.bean.DuiZhanXinXiBean
import com.galvabex.fangzhengmaster.bean.GeRenXinXiBean
import com.galvabex.fangzhengmaster.bean.TianJiaDuiZhanBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.SingleSelectCallBack
import com.galvabex.fangzhengmaster.utils.addClickScale
import com.galvabex.fangzhengmaster.utils.showConfirmDialog
import com.galvabex.fangzhengmaster.utils.startMyActivityWithOneParam
import com.lzy.okgo.model.Response
import com.fenroren.myteacher.activity.activity.DataConvertManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_aiduizhan.*

open class AiDuiZhanActivity : BaseActivity() {
    // Number of questions, set once the question list loads; setCurrentQuestion compares it with
    // mIndex + 1 to spot the last question.
    var countDuiZhan: Int = 0
    // Zero-based index of the question on screen; only nextQuestion increments it.
    var currentCount: Int = 0
    // Assigned only after a non-empty question list arrives, so setCurrentQuestion must not run
    // before getTestInfoAndStart succeeds.
    lateinit var duiZhanBean: DuiZhanXinXiBean
    // False in this class; when true, setInfo puts the user's own profile into the first panel
    // instead of the second.
    var isDoctor = false
    var timer: Timer? = null
    // Seconds left for the current question; handler shows it and then decrements it on each tick.
    var time = 120
    // Per-question limit that `time` is reset to after a timeout and before each new question.
    var questionTime = 120
    // "0", the default, or an empty value makes isAi true.
    var user_id: String = "0"
    // Key of the selected option, or empty when nothing is selected; a timeout submits whatever it
    // holds, including empty.
    var currentDaAn = ""
    // Taken from the current question and sent together with the answer.
    var examSum: String = ""
    // Empty means getData must create a test on the server before questions can load.
    var testid = ""
    // Passed on to NanYiDuActivity when the user continues, unless it equals "zhishi".
    var type = ""

    // Prompt for the exit confirmation dialog opened by the back button.
    var tips = "对战进行中，是否退出？"


    override fun startAction() {
        root_view.fitsSystemWindows = false
        toolbar.visibility = View.GONE

        // getStringExtra gives null for a missing extra, and assigning that to a non-null String
        // throws, so the catch keeps the default value.
        try {
            user_id = intent.getStringExtra("user_id")
        } catch (e: Exception) {
        }

        try {
            testid = intent.getStringExtra("testid")
        } catch (e: Exception) {
        }

        try {
            type = intent.getStringExtra("type")
        } catch (e: Exception) {
        }

        // Must come after the extras are read, because isAi depends on user_id.
        if (isAi()) {
            duizhantitle.text = "AI对战"
            pkImg.visibility = View.GONE
            duizhanbase.setBackgroundResource(R.mipmap.aibg)
        } else {
            duizhantitle.text = "好友对战"
        }

        // Runs before setInfo and getData, so any state an override sets is in place before they
        // read it.
        doctorInit()

        setInfo()

        getData()

        // Any selection in the confirm dialog closes the screen; the Timer is then cancelled in
        // onDestroy.
        leftbt_iv.setOnClickListener {
            showConfirmDialog(tips, this@AiDuiZhanActivity, object : SingleSelectCallBack {
                override fun getSelect(sel: String?) {
                    finish()
                }

            })
        }
    }

    private fun setInfo() {


        // The own-profile request is asynchronous, so the opponent panel filled below usually
        // appears first.
        ApiMapper.getMyInfo(BaseApplication.getUserInfo(this)!!.user_token, object : OkGoStringCallBack<GeRenXinXiBean>(this, GeRenXinXiBean::class.java, false) {

            override fun onSuccess2Bean(bean: GeRenXinXiBean) {
                if (isDoctor) {
                    head1_sdv.setImageURI("http://203.0.113.10/fangzheng/" + bean.data.avatar)
                    mingzi1_tv.text = bean.data.user_name
                    nowLevel.text = bean.data.now_grade
                    maxLevel.text = bean.data.max_grade
                } else {
                    head2_sdv.setImageURI("http://203.0.113.10/fangzheng/" + bean.data.avatar)
                    mingzi2_tv.text = bean.data.user_name
                    if (isAi()) {
                        mingzi2_tv_temp.visibility = View.INVISIBLE
                    } else {
                        mingzi2_tv_temp.visibility = View.VISIBLE
                        mingzi2_tv_temp.text = bean.data.now_grade
                    }
                }

            }

        })

        // For an AI match the first panel gets a fixed icon and label; otherwise it uses the
        // user_avatar, user_name and doctor_level extras.
        if (isAi()) {
            head1_sdv.setImageResource(R.mipmap.ai_ic)
            mingzi1_tv.text = "AI"
        } else {
            head1_sdv
                    .setImageURI("http://203.0.113.10/fangzheng/" + intent.getStringExtra("user_avatar"))
            mingzi1_tv.text = intent.getStringExtra("user_name")
            mingzi1_tv_temp.text = intent.getStringExtra("doctor_level")
        }
    }

    private fun getData() {
        // With no test id, a match is created against user_id at the current difficulty; questions
        // load only after its id returns, and a failure closes the screen.
        if (testid.isEmpty()) {
            ApiMapper.addTest(BaseApplication.getUserInfo(this)!!.user_token, user_id, DataConvertManager.get().currentDif, object : OkGoStringCallBack<TianJiaDuiZhanBean>(this, TianJiaDuiZhanBean::class.java, false) {

                override fun onSuccess2Bean(bean: TianJiaDuiZhanBean) {
                    testid = bean.data.test_id
                    getTestInfoAndStart()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    finish()
                }

            })
        } else {
            getTestInfoAndStart()
        }
    }

    private fun getTestInfoAndStart() {
        ApiMapper.getTestInfo(BaseApplication.getUserInfo(this)!!.user_token, testid, object : OkGoStringCallBack<DuiZhanXinXiBean>(this, DuiZhanXinXiBean::class.java, false) {

            override fun onSuccess2Bean(bean: DuiZhanXinXiBean) {
                // An empty question list closes the screen before any countdown starts.
                if (bean.data.size == 0) {
                    Toast.makeText(this@AiDuiZhanActivity, "未找到题库", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    duiZhanBean = bean
                    countDuiZhan = bean.data.size

                    startDuiZhan()
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                finish()
            }

        })
    }

    // Each tick first displays `time` and then decrements it. With 120: the first tick shows 120,
    // the tick that shows 0 drops it to -1, and that tick cancels the Timer, resets `time` and
    // submits currentDaAn.
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            time_tv.text = time.toString()
            time--
            if (time < 0) {
                timer?.cancel()
                time = questionTime
                tiJiaoDaAn(currentDaAn)
            }
        }
    }

    private fun startDuiZhan() {
        // The TimerTask runs on the Timer's own thread, so it only posts a message and leaves
        // every view change to handler; the delay of 0 makes the first tick immediate.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(1)
            }
        }, 0, 1000)
        question_ll.visibility = View.VISIBLE

        // currentCount is still 0 here, so the first question appears without the enlarge
        // animation.
        setCurrentQuestion(currentCount)
    }


    private fun noClick() {
    }

    // Resets all five options to the unselected style so that only one option ever looks selected.
    private fun initSelect() {
        daan1_tv.setBackgroundResource(R.drawable.grey_yuanjiao2)
        daan1_tv.setTextColor(ContextCompat.getColor(this, R.color.textblack))
        daan2_tv.setBackgroundResource(R.drawable.grey_yuanjiao2)
        daan2_tv.setTextColor(ContextCompat.getColor(this, R.color.textblack))
        daan3_tv.setBackgroundResource(R.drawable.grey_yuanjiao2)
        daan3_tv.setTextColor(ContextCompat.getColor(this, R.color.textblack))
        daan4_tv.setBackgroundResource(R.drawable.grey_yuanjiao2)
        daan4_tv.setTextColor(ContextCompat.getColor(this, R.color.textblack))
        daan5_tv.setBackgroundResource(R.drawable.grey_yuanjiao2)
        daan5_tv.setTextColor(ContextCompat.getColor(this, R.color.textblack))
    }

    fun setCurrentQuestion(mIndex: Int) {
        // Only questions after the first get the enlarge animation.
        if (mIndex != 0) {
            val animationEnlarge = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge)
            question_ll.startAnimation(animationEnlarge)
        }

        initSelect()

        // Cleared for each new question, so the next button refuses to submit until an option is
        // tapped.
        currentDaAn = ""

        // For example, index 0 of 5 questions shows "1/5".
        biaohao_tv.text = "${mIndex + 1}/$countDuiZhan"

        wenti_tv.text = "${(mIndex + 1)}." + duiZhanBean.data[mIndex].exam_text

        // The label is never set back, because indexes only grow during one match.
        if ((mIndex + 1) == countDuiZhan) {
            nextQ.text = "提交"
        }

        examSum = duiZhanBean.data[mIndex].exam_sum

        // A question with fewer options throws on the missing index and the catch hides that view;
        // with 3 options, daan4_tv and daan5_tv are hidden.
        try {
            daan1_tv.text = duiZhanBean.data[mIndex].answer_text[0].value

            // The listener captures mIndex, so it stores the key of this question's option even
            // after other questions have been shown.
            daan1_tv.setOnClickListener {
                noClick()

                initSelect()

                daan1_tv.setBackgroundResource(R.drawable.green_yuanjiao)
                daan1_tv.setTextColor(ContextCompat.getColor(this, R.color.white))

                currentDaAn = duiZhanBean.data[mIndex].answer_text[0].key
            }

            daan1_tv.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
            daan1_tv.visibility = View.GONE
        }

        try {
            daan2_tv.text = duiZhanBean.data[mIndex].answer_text[1].value

            daan2_tv.setOnClickListener {
                noClick()

                initSelect()

                daan2_tv.setBackgroundResource(R.drawable.green_yuanjiao)
                daan2_tv.setTextColor(ContextCompat.getColor(this, R.color.white))

                currentDaAn = duiZhanBean.data[mIndex].answer_text[1].key
            }

            daan2_tv.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
            daan2_tv.visibility = View.GONE
        }

        try {
            daan3_tv.text = duiZhanBean.data[mIndex].answer_text[2].value


            daan3_tv.setOnClickListener {
                noClick()

                initSelect()

                daan3_tv.setBackgroundResource(R.drawable.green_yuanjiao)
                daan3_tv.setTextColor(ContextCompat.getColor(this, R.color.white))

                currentDaAn = duiZhanBean.data[mIndex].answer_text[2].key
            }

            daan3_tv.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
            daan3_tv.visibility = View.GONE
        }

        try {
            daan4_tv.text = duiZhanBean.data[mIndex].answer_text[3].value

            daan4_tv.setOnClickListener {
                noClick()

                initSelect()

                daan4_tv.setBackgroundResource(R.drawable.green_yuanjiao)
                daan4_tv.setTextColor(ContextCompat.getColor(this, R.color.white))

                currentDaAn = duiZhanBean.data[mIndex].answer_text[3].key
            }

            daan4_tv.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
            daan4_tv.visibility = View.GONE
        }

        try {
            daan5_tv.text = duiZhanBean.data[mIndex].answer_text[4].value

            daan5_tv.setOnClickListener {
                noClick()

                initSelect()

                daan5_tv.setBackgroundResource(R.drawable.green_yuanjiao)
                daan5_tv.setTextColor(ContextCompat.getColor(this, R.color.white))

                currentDaAn = duiZhanBean.data[mIndex].answer_text[4].key
            }
            daan5_tv.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
            daan5_tv.visibility = View.GONE
        }

        // The listener is removed and the countdown stopped before submitting, so neither a second
        // tap nor the timeout can send the same answer twice. setCurrentQuestion sets the listener
        // again for the next question, and nextQuestion starts a new countdown.
        nextQ.setOnClickListener {
            // Without a choice only a toast appears, and the countdown keeps running.
            if (currentDaAn.isEmpty()) {
                Toast.makeText(this, "您尚未作答", Toast.LENGTH_SHORT).show()
            } else {
                nextQ.setOnClickListener(null)
                timer?.cancel()
                tiJiaoDaAn(currentDaAn)
            }
        }

        nextQ.addClickScale()
        // Scrolls back to the top so each new question starts at its beginning.
        srcollB.scrollTo(0, 0)
    }

    // An AI match is assumed whenever no real opponent id was passed.
    private fun isAi(): Boolean {
        if (user_id == "0" || user_id.isEmpty()) {
            return true
        }
        return false
    }

    // Hook with an empty body here; startAction calls it once before the profile and question
    // requests.
    open fun doctorInit() {

    }

    // is_win "1" means a win, "0" a loss, and any other value is treated as a draw.
    open fun aiJieGuo(bean: DaAnBean) {
        if (bean.data.is_win == "1") {
            jieguo_title.text = "您很厉害，打败AI啦！"
        } else if (bean.data.is_win == "0") {
            jieguo_title.text = "继续努力，有朝一日您会打败AI的！"
        } else {
            jieguo_title.text = "恭喜您，与AI打成平手啦！"
        }
    }

    // Stops the countdown and swaps the question panel for the result panel.
    private fun toFinish(bean: DaAnBean) {
        timer?.cancel()
        result_ll.visibility = View.VISIBLE
        question_ll.visibility = View.GONE
        if (isAi()) {
            jieguo_tv.visibility = View.GONE
            jieguo_iv.visibility = View.GONE
            jieguo_title.visibility = View.VISIBLE

            aiJieGuo(bean)
        } else {
            // In a friend match, is_wait "1" shows a waiting state; otherwise the icon follows
            // is_win and the text is the doctor_grade label looked up in the DataConvertManager
            // map.
            if (bean.data.is_wait == "1") {
                jieguo_iv.setImageResource(R.mipmap.dengdai_ic)
                jieguo_tv.text = "等待结果.."
            } else {
                if (bean.data.is_win == "1") {
                    jieguo_iv.setImageResource(R.mipmap.shengli_ic)

                    jieguo_tv.text = DataConvertManager.get().getDoctorMapWithIntKey()[bean.data.doctor_grade]
                } else if (bean.data.is_win == "0") {
                    jieguo_iv.setImageResource(R.mipmap.shibai_ic)

                    jieguo_tv.text = DataConvertManager.get().getDoctorMapWithIntKey()[bean.data.doctor_grade]
                } else {
                    jieguo_iv.setImageResource(R.mipmap.pingju_ic)

                    jieguo_tv.text = DataConvertManager.get().getDoctorMapWithIntKey()[bean.data.doctor_grade]
                }
            }
        }
        // For example, 3 correct out of 5 shows "3/5".
        zhengquelv_tv.text = "正确率    ${bean.data.win_sum}/${bean.data.all_exam_sum}"
        jianglijifen_tv.text = "积分奖励：${bean.data.grade}分"

        // Closes this screen and, unless type is "zhishi", opens the difficulty screen again with
        // the same type.
        jixu_iv.setOnClickListener {
            finish()

            if (type != "zhishi") {
                startMyActivityWithOneParam(this, NanYiDuActivity::class.java, "type", type)
            }
        }

        // Opens the wrong-answer list for this test id.
        fenxiang_iv.setOnClickListener {
            startMyActivityWithOneParam(this, WrongQuestionActivity::class.java, "testid", testid)
        }
    }

    private fun tiJiaoDaAn(answer: String) {
        // The reply decides the flow: is_end "1" ends the match, and any other value moves on to
        // the next question.
        ApiMapper.addTestIng(BaseApplication.getUserInfo(this)!!.user_token, testid, examSum, answer, object : OkGoStringCallBack<DaAnBean>(this, DaAnBean::class.java, false) {

            override fun onSuccess2Bean(bean: DaAnBean) {
                if (bean.data.is_end == "1") {
                    toFinish(bean)
                } else {
                    nextQuestion()
                }
            }

        })
    }

    // The running Timer is cancelled first so the old countdown cannot submit again during the
    // pause. A cancelled Timer cannot be rescheduled, so a new one is created in onComplete, unless
    // the screen was closed meanwhile.
    private fun nextQuestion() {
        timer?.cancel()
        // Sleeps 500 ms on an io thread and delivers completion on the main thread, so the views
        // change after a short pause without blocking the UI.
        Observable.create<String> { e ->
            Thread.sleep(500)
            e.onComplete()
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<String> {
            override fun onComplete() {
                if (isFinishing || isDestroyed) return
                // Incremented before setCurrentQuestion so the index points at the next question.
                currentCount++
                setCurrentQuestion(currentCount)

                // Reset before the new Timer because its first tick fires at once and displays
                // `time`.
                time = questionTime
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(1)
                    }
                }, 0, 1000)
            }

            // The source emits no items and no error path is expected, so only onComplete does any
            // work.
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: String) {
            }

            override fun onError(e: Throwable) {

            }

        })
    }

    // Layout that supplies all the synthetic view references used above.
    override fun setLayoutId(): Int {
        return R.layout.activity_aiduizhan
    }

    override fun onDestroy() {
        // Stops the ticks so handler receives no more messages once the screen is gone.
        timer?.cancel()
        super.onDestroy()
    }
}
