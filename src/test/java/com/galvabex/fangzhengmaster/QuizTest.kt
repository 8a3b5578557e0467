/*
 * Robolectric tests for the quiz screens: AI battles, knowledge quizzes, doctor rating, friend
 * challenges, wrong-answer review, statistics and quitting mid-game. The question bank is read
 * from seed.json, so the helpers can work out the right answer for whatever question a screen
 * shows and choose a right or wrong option on purpose. answer and play drive a quiz screen one
 * question at a time through its UI. answerAll plays a whole test through the api alone to build
 * up history for the statistics. Submissions are counted in the test server's log to check that a
 * question is sent only once.
 */
package com.galvabex.fangzhengmaster

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fenroren.myteacher.activity.activity.DataConvertManager
import com.galvabex.fangzhengmaster.activity.*
import com.galvabex.fangzhengmaster.host.AppTestRunner
import com.galvabex.fangzhengmaster.view.CircleProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class QuizTest : AppTest() {
    /**
     * Each question has an id, its text, options (arrays whose first element is the option key),
     * the right key and a level.
     */
    private val questions = JSON.parseObject(javaClass.getResource("/seed.json")!!.readText()).getJSONArray("questions").map { it as JSONObject }
    /**
     * Answer button ids, indexed by option position.
     */
    private val daan = intArrayOf(R.id.daan1_tv, R.id.daan2_tv, R.id.daan3_tv, R.id.daan4_tv, R.id.daan5_tv)
    private val result = listOf(R.id.jieguo_title, R.id.zhengquelv_tv, R.id.jianglijifen_tv)

    private fun info(token: String) = api("My/getMyInfo", "user_token" to token).getJSONObject("data")
    private fun uid(token: String) = info(token).getString("user_id")
    /**
     * other "0" starts a game against the AI; a user id starts one against that friend.
     */
    private fun newTest(token: String, other: String, dif: String) =
        api("Test/addTest", "user_token" to token, "user_id" to other, "difficult" to dif).getJSONObject("data").getString("test_id")

    /**
     * Fetches the test's questions and answers them in order: the first rights of them with the
     * seed's right key, the rest with "X". Returns the data of the last reply. For example, rights
     * 3 on five questions gives three right answers and two "X", and the last reply carries
     * is_win.
     */
    private fun answerAll(token: String, id: String, rights: Int): JSONObject =
        api("Test/getTestInfo", "user_token" to token, "test_id" to id).getJSONArray("data").mapIndexed { i, q ->
            val sum = (q as JSONObject).getString("exam_sum")
            api("Test/addTestIng", "user_token" to token, "test_id" to id, "exam_sum" to sum,
                "answer" to if (i < rights) questions.first { it.getString("id") == sum }.getString("right") else "X")
        }.last().getJSONObject("data")

    private fun submits() = AppTestRunner.server.log.count { it.startsWith("api Test/addTestIng") }
    /**
     * Polls until ms of wall-clock time have passed since the call; the limit given to waitUntil
     * is one second longer, so the condition is reached first.
     */
    private fun idle(ms: Long) = System.currentTimeMillis().let { t0 -> waitUntil(ms + 1000) { System.currentTimeMillis() > t0 + ms } }
    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * If the dialog has no message view, this returns the string "null".
     */
    private fun message() = lastDialog().findViewById<TextView>(android.R.id.message)?.text.toString()
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun Activity.views(): List<View> = window.decorView.let { d ->
        d.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        d.layout(0, 0, 720, 4000)
        all(d)
    }
    private fun Activity.texts(id: Int) = views().filter { it.id == id }.map { (it as TextView).text.toString() }
    /**
     * Matches on text alone, across any id.
     */
    private fun Activity.textView(s: String) = views().firstOrNull { it is TextView && it.text.toString() == s }

    private inline fun <reified T : Activity> next(from: Activity): T {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return follow(from)
    }

    /**
     * Drops everything up to the first "." of the shown text, such as a number prefix, and looks
     * up the question with that text.
     */
    private fun shown(a: Activity) = questions.first { it.getString("text") == a.text(R.id.wenti_tv).substringAfter(".") }

    /** Answers the question shown; [holdMs] keeps the main thread busy that long after the tap. */
    private fun AiDuiZhanActivity.answer(right: Boolean, holdMs: Long = 0): Pair<JSONObject, String> {
        val q = shown(this)
        val keys = q.getJSONArray("options").map { (it as JSONArray).getString(0) }
        // A wrong answer takes the next option, wrapping around. For example, with the right key
        // at index 3 of four options, index 0 is chosen.
        val i = keys.indexOf(q.getString("right")).let { if (right) it else (it + 1) % keys.size }
        val n = text(R.id.biaohao_tv)
        click(daan[i])
        click(R.id.nextQ)
        Thread.sleep(holdMs)
        // Waits until the number changes or the result panel appears, so this also works for the
        // last question.
        waitUntil { text(R.id.biaohao_tv) != n || shows(R.id.result_ll) }
        return q to keys[i]
    }

    /**
     * Answers until the result panel shows; the first rights answers are right and the rest wrong.
     */
    private fun AiDuiZhanActivity.play(rights: Int): List<Pair<JSONObject, String>> {
        waitUntil { shows(R.id.question_ll) }
        val out = mutableListOf<Pair<JSONObject, String>>()
        while (!shows(R.id.result_ll)) out += answer(out.size < rights)
        return out
    }

    @Test // AI battle from the game tab: countdown, 您尚未作答, an answer sent as time runs out goes once, scoring, result against the AI
    fun aiBattle() {
        val (_, me) = loginNewUser()
        val my = launch<MyActivity>()
        my.cFragment.view!!.tap(R.id.aitiaozhan_ll)
        val rules = follow<NanYiDuActivity>(my)
        assertEquals("游戏规则", rules.text(R.id.nanyiduTitle))
        rules.click(R.id.kaishi_iv)
        assertTrue(rules.isFinishing)
        val ai = follow<AiDuiZhanActivity>(rules)
        // The clock starts at 120 and counts down once the question is shown.
        waitUntil { ai.text(R.id.time_tv) == "120" }
        waitUntil { ai.text(R.id.time_tv) == "119" }
        waitUntil { ai.text(R.id.mingzi2_tv) == info(me).getString("user_name") }
        assertEquals(listOf("AI对战", "AI", "1/5"), listOf(R.id.duizhantitle, R.id.mingzi1_tv, R.id.biaohao_tv).map(ai::text))
        // Going on without an answer is refused and stays on 1/5.
        ai.click(R.id.nextQ)
        assertEquals("您尚未作答", lastToast())
        assertEquals("1/5", ai.text(R.id.biaohao_tv))
        val sent = submits()
        // With one second left and the main thread held for 2.1 s after the tap, the answer and
        // the timeout come due together. The check below requires exactly one more submission and
        // a move to 2/5.
        ai.time = 1
        ai.answer(false, holdMs = 2100)
        waitUntil { ai.text(R.id.time_tv) == "120" }
        idle(1000)
        assertEquals(listOf("2/5", sent + 1), listOf(ai.text(R.id.biaohao_tv), submits()))
        // Four more right answers give 4/5 in total, since the first was wrong.
        ai.play(4)
        // The title depends on the server's is_win for this game, read from the first entry of the
        // history list.
        val won = api("Test/getUnderInfo", "user_token" to me, "page" to "0").getJSONArray("data").getJSONObject(0).getString("is_win")
        val title = mapOf("1" to "您很厉害，打败AI啦！", "0" to "继续努力，有朝一日您会打败AI的！", "2" to "恭喜您，与AI打成平手啦！")[won]
        // Each right answer is worth 10 points here: 4/5 gives 40.
        assertEquals(listOf(title, "正确率    4/5", "积分奖励：40分"), result.map(ai::text))
        ai.click(R.id.jixu_iv)
        assertEquals("ai", follow<NanYiDuActivity>(ai).intent.getStringExtra("type"))
    }

    @Test // 信息问答 from the search home: own profile, result 完成, kept as a knowledge quiz on the server
    fun knowledgeQuiz() {
        val (_, me) = loginNewUser()
        val my = launch<MyActivity>()
        my.zhongFragment.view!!.tap(R.id.zhishiwenda)
        val quiz = follow<ZhiShiWenDaActivity>(my)
        assertEquals("信息问答", quiz.text(R.id.duizhantitle))
        waitUntil { quiz.text(R.id.mingzi1_tv) == info(me).getString("user_name") }
        quiz.play(5)
        assertEquals(listOf("完成", "正确率    5/5", "积分奖励：50分"), result.map(quiz::text))
        // A knowledge quiz shows no result image, continuing opens no screen, and it is stored in
        // neither battle list.
        assertFalse(quiz.shows(R.id.jieguo_iv))
        quiz.click(R.id.jixu_iv)
        assertTrue(quiz.isFinishing)
        assertNull(shadowOf(quiz).nextStartedActivity)
        // 5/5 gives 50 points, and they are added to game_grade.
        assertEquals("50", info(me).getString("game_grade"))
        for (list in listOf("Test/getUnderInfo", "Test/getDoctorTestingList"))
            assertEquals(0, api(list, "user_token" to me, "page" to "0").getJSONArray("data").size)
    }

    @Test // 医师评级 from the tab after a 信息问答 and from the home tile; level, badge, grade history
    fun doctorRating() {
        val (_, me) = loginNewUser()
        val my = launch<MyActivity>()
        my.zhongFragment.view!!.tap(R.id.zhishiwenda)
        // Takes the intent started by the quiz tile, so the next follow finds the rating screen.
        shadowOf(my).nextStartedActivity
        my.dFragment.view!!.tap(R.id.kaishi_iv)
        val tab = follow<DoctorQuestionActivity>(my)
        waitUntil { tab.text(R.id.time_tv) == "180" }
        waitUntil { tab.text(R.id.time_tv) == "179" }
        waitUntil { tab.text(R.id.mingzi1_tv) == info(me).getString("user_name") }
        assertEquals("医师评级", tab.text(R.id.duizhantitle))
        tab.play(5)
        // 5/5 in a rating gives 上工, 20 points and the 上 badge; 2/5 gives 下工 and the 下 badge.
        assertEquals(listOf("上工", "积分奖励：20分"), listOf(R.id.nowLevel, R.id.jianglijifen_tv).map(tab::text))
        assertEquals(R.mipmap.dengji_shang, tab.image(R.id.docotrjieguo_iv))
        my.aFragment.view!!.tap(R.id.yishipingji_iv)
        val rules = follow<NanYiDuActivity>(my)
        assertEquals("评级规则", rules.text(R.id.nanyiduTitle))
        rules.click(R.id.kaishi_iv)
        val tile = follow<DoctorQuestionActivity>(rules)
        tile.play(2)
        assertEquals("下工", tile.text(R.id.nowLevel))
        assertEquals(R.mipmap.dengji_xia, tile.image(R.id.docotrjieguo_iv))
        my.aFragment.view!!.tap(R.id.toMyIv)
        val mine = follow<MyFragmentActivity>(my)
        // After both rating games the profile shows 8, and the grade list shows 8 above 20.
        waitUntil { mine.findViewById<TextView>(R.id.dengji_tv)?.text.toString() == "8" }
        mine.click(R.id.tv2)
        val grades = follow<DoctorGradeListActivity>(mine)
        waitUntil { grades.texts(R.id.content) == listOf("8", "20") }
    }

    @Test // find a user by phone and add them (添加成功, 已添加); the friend list then offers 邀请
    fun addFriend() {
        loginNewUser()
        val (tel, other) = newUser()
        val name = info(other).getString("user_name")
        val list = Robolectric.buildActivity(HaoYouLieBiaoActivity::class.java).setup()
        list.get().click(R.id.right_text)
        val add = follow<TianJiaHaoYouActivity>(list.get())
        waitUntil { add.texts(R.id.mingzi_tv).isNotEmpty() }
        settle()
        // Searches by phone number through the keyboard's done action.
        add.findViewById<EditText>(R.id.sousuo_et).apply { setText(tel) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitUntil { add.texts(R.id.mingzi_tv) == listOf(name) }
        // A found user offers +好友; after adding, the button reads 已添加, and the friend list offers
        // 邀请.
        assertEquals(listOf("+好友"), add.texts(R.id.yaoqing_tv))
        add.findViewById<View>(R.id.yaoqing_tv).performClick()
        waitUntil { lastToast() == "添加成功" }
        assertEquals(listOf("已添加"), add.texts(R.id.yaoqing_tv))
        add.finish()
        list.pause().resume()
        waitUntil { list.get().texts(R.id.mingzi_tv) == listOf(name) }
        assertEquals(listOf("邀请"), list.get().texts(R.id.yaoqing_tv))
    }

    /**
     * Opens the invitation list, waits for the row with the win or loss label, checks the single
     * score shown, opens that row's result and waits for its points.
     */
    private fun resultOf(label: String, score: String): ChaKanJieGuoActivity {
        val list = launch<YaoQingListActivity>()
        waitUntil { list.textView(label) != null }
        assertEquals(listOf(score), list.texts(R.id.score))
        (list.textView(label)!!.parent as View).performClick()
        return follow<ChaKanJieGuoActivity>(list).also { r -> waitUntil { r.text(R.id.jianglijifen_tv).isNotEmpty() } }
    }

    @Test // challenge a friend at 高级场; the friend answers the invitation; both see the result
    fun challengeFriend() {
        val (_, a) = loginNewUser()
        val (_, b) = newUser()
        val (aName, bName) = listOf(a, b).map { info(it).getString("user_name") }
        api("Friend/addFriend", "user_token" to a, "friend_user_id" to uid(b))
        val my = launch<MyActivity>()
        my.cFragment.view!!.tap(R.id.haiyouduizhan_ll)
        val rules = follow<NanYiDuActivity>(my)
        // you_iv moves to the 高级场, whose questions all have level "2".
        rules.click(R.id.you_iv)
        assertEquals("高级场", rules.text(R.id.changciming_tv))
        rules.click(R.id.kaishi_iv)
        val friends = follow<HaoYouLieBiaoActivity>(rules)
        waitUntil { friends.textView(bName) != null }
        (friends.textView(bName)!!.parent as View).tap(R.id.yaoqing_tv)
        val aGame = follow<AiDuiZhanActivity>(friends)
        assertEquals(listOf("好友对战", bName), listOf(R.id.duizhantitle, R.id.mingzi1_tv).map(aGame::text))
        assertEquals(setOf("2"), aGame.play(5).map { it.first.getString("level") }.toSet())
        assertEquals("等待结果..", aGame.text(R.id.jieguo_tv))

        // As the friend, the home screen asks about the new invitation; accepting leads through
        // the invitation list to the game.
        loginAs(b)
        val bMy = launch<MyActivity>()
        waitUntil { message() == "有新的对战邀请，是否前往查看？" }
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val bGame = next<AiDuiZhanActivity>(next<YaoQingListActivity>(bMy))
        assertEquals(aName, bGame.text(R.id.mingzi1_tv))
        // The friend answers every question wrong: 0/5, the loss image, and 初级医师 as the result
        // text.
        bGame.play(0)
        assertEquals(R.mipmap.shibai_ic, bGame.image(R.id.jieguo_iv))
        assertEquals(listOf("初级医师", "正确率    0/5"), listOf(R.id.jieguo_tv, R.id.zhengquelv_tv).map(bGame::text))
        // The friend sees a loss at 0:50 with no points; the challenger sees a win at 50:0 with 50
        // points.
        val bSees = resultOf("负", "0:50")
        assertEquals(listOf(aName, "积分奖励：0分"), listOf(R.id.mingzi1_tv, R.id.jianglijifen_tv).map(bSees::text))
        assertEquals(R.mipmap.shibai_ic, bSees.image(R.id.jieguo_iv))

        loginAs(a)
        val aSees = resultOf("胜", "50:0")
        assertEquals(listOf(bName, "积分奖励：50分"), listOf(R.id.mingzi1_tv, R.id.jianglijifen_tv).map(aSees::text))
        assertEquals(R.mipmap.shengli_ic, aSees.image(R.id.jieguo_iv))
    }

    @Test // after a 信息问答 from the game tab, 错题集 ticks the right answer and crosses the user's; unanswered shows 未作答
    fun wrongAnswers() {
        loginNewUser()
        val my = launch<MyActivity>()
        my.cFragment.view!!.tap(R.id.zhishiwenda_ll)
        val quiz = follow<ZhiShiWenDaActivity>(my)
        waitUntil { quiz.shows(R.id.question_ll) }
        val (wrong, picked) = quiz.answer(false)
        // Keeps the second question, then sets the clock to 0 so that it ends unanswered and the
        // quiz moves to 3/5.
        val skipped = shown(quiz)
        quiz.time = 0
        waitUntil { quiz.text(R.id.biaohao_tv) == "3/5" }
        quiz.play(3)
        assertEquals("正确率    3/5", quiz.text(R.id.zhengquelv_tv))
        quiz.click(R.id.fenxiang_iv)
        val list = follow<WrongQuestionActivity>(quiz)
        waitUntil { list.texts(R.id.questionTitle).size == 2 }
        for ((q, mine) in listOf(wrong to picked, skipped to "")) {
            val row = list.textView(q.getString("text"))!!.parent as View
            val lin = row.findViewById<ViewGroup>(R.id.lin)
            val marks = (0 until lin.childCount).map { lin.getChildAt(it) }.associate { line ->
                val mark = line.findViewById<ImageView>(R.id.cuoOrDui)
                line.findViewById<TextView>(R.id.questionAnswer).text.toString().substringBefore(":") to
                    if (mark.visibility == View.VISIBLE) shadowOf(mark.drawable).createdFromResId else 0
            }
            val keys = q.getJSONArray("options").map { (it as JSONArray).getString(0) }
            // Expected marks: 0 for every key, the tick on the right key, and the cross on the
            // user's key. For a skipped question the user's key is "", so its entry is added and
            // then removed. For keys A–D with B right and C picked, the map is A 0, B tick, C
            // cross, D 0.
            assertEquals(keys.associateWith { 0 } + (q.getString("right") to R.mipmap.dui_ic) + (mine to R.mipmap.cuo_ic) - "", marks)
            assertEquals(mine.isEmpty(), row.findViewById<View>(R.id.unsel).visibility == View.VISIBLE)
        }
    }

    @Test // game tab summary, weekly leaderboard and battle statistics computed from the games played
    fun statistics() {
        val (_, me) = loginNewUser()
        val (_, friend) = newUser()
        val before = api("Test/getGameList", "user_token" to me).getJSONObject("data").getJSONObject("game_info")
        // Eleven AI games with it % 6 right answers: 0–5 and then 0–4, 25 in all. The friend game
        // adds 3, for 28 right answers and 280 points.
        val results = (0..10).map { answerAll(me, newTest(me, "0", "1"), it % 6).getString("is_win") }.toMutableList()
        val draw = newTest(me, uid(friend), "2")
        answerAll(me, draw, 3)
        answerAll(friend, draw, 3)
        // Both players answer 3 of 5 in the friend game, which is recorded as a draw ("2").
        results += "2"
        val wins = results.count { it == "1" }
        val id = "ID:" + uid(me)

        val my = launch<MyActivity>()
        val c = my.cFragment.view!!
        waitUntil { c.findViewById<TextView>(R.id.jinbi_stv).text.toString() == "280" }
        // The AI count rises by one for this user; the friend count rises by two, one for each
        // player.
        assertEquals(listOf(info(me).getString("user_name"), "0", "${before.getIntValue("ai") + 1}人参加", "${before.getIntValue("friend") + 2}人玩过"),
            listOf(R.id.mingzi_tv, R.id.doctor_stv, R.id.airenshu_tv, R.id.haoyourenshu_tv).map { c.findViewById<TextView>(it).text.toString() })
        val board = c.findViewById<ViewGroup>(R.id.bangdan_ll)
        fun rows() = (0 until board.childCount).map { i -> listOf(R.id.paiming_tv, R.id.id_tv, R.id.defen_tv).map { board.getChildAt(i).findViewById<TextView>(it).text.toString() } }
        waitUntil { rows().any { it[1] == id } }
        val rows = rows()
        val at = rows.indexOfFirst { it[1] == id }
        assertEquals(listOf("${at + 1}", id, "280"), rows[at])
        // Ranks run 1..n with no gaps, and scores never increase down the board.
        assertEquals((1..rows.size).map { "$it" }, rows.map { it[0] })
        assertEquals(rows.map { it[2].toInt() }.sortedDescending(), rows.map { it[2].toInt() })
        settle()
        // Rebuilding the tab's view must not add leaderboard rows twice.
        val all = board.childCount
        remakeView(my.cFragment)
        settle()
        assertEquals(all, my.cFragment.view!!.findViewById<ViewGroup>(R.id.bangdan_ll).childCount)

        my.aFragment.view!!.tap(R.id.toMyIv)
        val mine = follow<MyFragmentActivity>(my)
        waitUntil { mine.findViewById<View>(R.id.duizhanxinxi_tv) != null }
        mine.click(R.id.duizhanxinxi_tv)
        val stats = follow<DuiZhanXinXiActivity>(mine)
        waitUntil { stats.text(R.id.all_tv) == "28道" }
        // Twelve games of five questions make 60; 28 were right and 32 were not. Losses are
        // expected to be 12 minus wins, so the single draw falls there.
        assertEquals(listOf("${wins}场", "${12 - wins}场", "32道"), listOf(R.id.win_tv, R.id.lose_tv, R.id.win_all_tv).map(stats::text))
        val ring = CircleProgressBar::class.java.getDeclaredField("progress").apply { isAccessible = true }
        // Integer percent of wins. For example, 5 wins gives 500 / 12 = 41.
        assertEquals(wins * 100 / 12, ring.getInt(stats.findViewById(R.id.circlebar)))
        waitUntil { stats.texts(R.id.shengfu_tv).size == 12 }
        assertEquals(results.map { mapOf("1" to "胜", "2" to "平")[it] ?: "负" }.sorted(), stats.texts(R.id.shengfu_tv).sorted())
    }

    @Test // a quiz that has ended, or was quit via its exit dialog or with Back right after an answer, submits nothing more while its clock runs on
    fun endedQuizStaysQuiet() {
        loginNewUser()
        // Sets the difficulty that the rules screen would normally set, since this activity is
        // launched directly.
        DataConvertManager.get().currentDif = "1"
        val ai = Intent().putExtra("user_id", "0").putExtra("type", "ai")
        val ended = launch<AiDuiZhanActivity>(ai)
        waitUntil { ended.shows(R.id.question_ll) }
        repeat(4) { ended.answer(true) }
        // The last answer is sent with the clock still running, so the clock keeps going after the
        // result shows.
        ended.time = 2
        ended.answer(true)
        assertTrue(ended.shows(R.id.result_ll))
        val back = Robolectric.buildActivity(AiDuiZhanActivity::class.java, ai).setup()
        waitUntil { back.get().shows(R.id.question_ll) }
        // A one-second question timer, an answer, then Back at once; the activity is then
        // destroyed.
        back.get().questionTime = 1
        back.get().click(daan[0])
        back.get().click(R.id.nextQ)
        back.get().onBackPressed()
        back.pause().stop().destroy()
        settle()
        // Takes the submission count and the back-quit game's clock as they stand after teardown.
        val (sent, time) = submits() to back.get().time
        val quit = Robolectric.buildActivity(AiDuiZhanActivity::class.java, ai).setup()
        waitUntil { quit.get().shows(R.id.question_ll) }
        quit.get().time = 2
        // Quitting through the exit button asks for confirmation first.
        quit.get().click(R.id.leftbt_iv)
        assertEquals("对战进行中，是否退出？", message())
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { quit.get().isFinishing }
        quit.pause().stop().destroy()
        idle(4000)
        // After four seconds of real time, nothing more has been submitted and the clock of the
        // game quit with Back has not moved.
        assertEquals(listOf(sent, time), listOf(submits(), back.get().time))
    }
}
