// Stand-in for the app's backend server, which can't be had: quizzes, battles, doctor rating, statistics and
// leaderboards (controller Test), all computed from the games played since start.
package stubs.server

import kotlin.random.Random

private const val QUESTIONS_PER_TEST = 5
private const val WEEK_MS = 7L * 24 * 3600 * 1000

private fun cmp(a: Int, b: Int) = if (a > b) "1" else if (a < b) "0" else "2"

/** The AI's right answers in an AI battle: fixed per test. */
private fun aiRight(t: Test) = Random(t.id.toLong()).nextInt(t.questions.size + 1)

private fun Store.opponent(p: Play) = plays.firstOrNull { it.test === p.test && it !== p }

private fun Store.opponentId(p: Play) = if (p.test.creator == p.userId) p.test.other else p.test.creator

/** "1" win, "0" loss, "2" draw; "" while not decided (unfinished, or a friend still playing); "" for tests without opponent. */
private fun Store.outcome(p: Play): String {
    if (!p.finished || !p.test.isBattle) return ""
    if (!p.test.isFriend) return cmp(p.right, aiRight(p.test))
    val o = opponent(p) ?: return ""
    return if (o.finished) cmp(p.right, o.right) else ""
}

private fun Store.myPlay(r: Req, testId: String) =
    r.uid.let { me -> plays.firstOrNull { it.test.id == testId && it.userId == me } } ?: throw Fail("对战不存在")

/** Points from finished games (the doctor rating gives none). */
fun Store.gameGrade(uid: String, since: Long = 0) =
    plays.filter { it.userId == uid && it.finished && it.test.difficult != "3" && it.time >= since }.sumOf { it.grade }

/** My decided battles (AI, or friend with both finished), newest first. */
private fun Store.decided(me: String) =
    plays.filter { it.userId == me && outcome(it).isNotEmpty() }.sortedByDescending { it.time }

fun Store.addTest(r: Req): Any {
    val me = r.uid
    val dif = r["difficult"]
    if (dif !in listOf("0", "1", "2", "3", "4")) throw Fail("难度错误")
    val other = r["user_id"].let { if (it.isEmpty() || it == "0") "0" else it }
    if (other != "0" && (user(other) == null || other == me)) throw Fail("对手不存在")
    val id = newId()
    val prefer = when (dif) { "2" -> "1"; "4" -> "2"; else -> "" }
    val picked = questions.shuffled(Random(id.toLong())).sortedBy { if (prefer.isEmpty() || it.level == prefer) 0 else 1 }
    val t = Test(id, dif, me, other, picked.take(QUESTIONS_PER_TEST), now())
    tests[id] = t
    plays += Play(newId(), t, me, t.time)
    if (t.isFriend) plays += Play(newId(), t, other, t.time)
    return mapOf("test_id" to id)
}

fun Store.getTestInfo(r: Req): Any = myPlay(r, r["test_id"]).test.questions.map { q ->
    mapOf("exam_text" to q.text, "exam_sum" to q.id, "answer_text" to q.options.map { mapOf("key" to it.first, "value" to it.second) })
}

/** Records one answer (exam_sum = question id); the answer to the test's last question ends it. */
fun Store.addTestIng(r: Req): Any {
    val p = myPlay(r, r["test_id"])
    val t = p.test
    val q = t.questions.firstOrNull { it.id == r["exam_sum"] } ?: throw Fail("题目不存在")
    if (p.finished) throw Fail("本场已结束")
    p.answers[q.id] = r["answer"]
    val me = user(p.userId)!!
    val res = mutableMapOf("is_end" to "0", "is_win" to "", "is_wait" to "0", "doctor_grade" to me["doctor_grade"]!!,
        "win_sum" to p.right.toString(), "all_exam_sum" to t.questions.size.toString(), "grade" to "0")
    if (q !== t.questions.last()) return res
    p.finished = true
    p.time = now()
    if (t.difficult == "3") {
        me["now_grade"] = p.grade.toString()
        if (p.grade > (me["max_grade"]!!.toIntOrNull() ?: 0)) me["max_grade"] = p.grade.toString()
    }
    res["is_end"] = "1"
    res["grade"] = p.grade.toString()
    res["is_win"] = outcome(p)
    if (t.isFriend && opponent(p)?.finished != true) res["is_wait"] = "1"
    return res
}

/** My friend matches: not yet played by me first, then newest. */
fun Store.getTestingList(r: Req): Any {
    val me = r.uid
    return plays.filter { it.userId == me && it.test.isFriend }
        .sortedWith(compareBy<Play> { it.finished }.thenByDescending { it.test.time })
        .page(r["page"]).map { p ->
            val o = opponent(p)!!
            mapOf("test_id" to p.test.id, "test_ing_id" to p.id, "other_user_id" to o.userId,
                "is_win" to if (!p.finished) "3" else outcome(p).ifEmpty { "4" },
                "user_tel" to (user(o.userId)?.get("user_tel") ?: ""), "grade" to p.grade.toString(),
                "other_grade" to if (o.finished && p.finished) o.grade.toString() else "0", "createtime" to fmt(p.test.time))
        }
}

fun Store.getTestingInfo(r: Req): Any {
    val me = r.uid
    val p = plays.firstOrNull { it.id == r["test_ing_id"] && it.userId == me } ?: throw Fail("对战不存在")
    val other = user(opponentId(p))
    return mapOf(
        "other_user_info" to mapOf("avatar" to (other?.get("avatar") ?: ""), "user_name" to (other?.get("user_name") ?: "AI")),
        "my_user_info" to user(me)!!.pick("avatar", "user_name"),
        "is_win" to outcome(p), "grade" to p.grade.toString())
}

fun Store.getUnderInfo(r: Req): Any = decided(r.uid).page(r["page"]).map { p ->
    val o = opponent(p)
    mapOf("is_win" to outcome(p), "user_tel" to (o?.let { user(it.userId)?.get("user_tel") } ?: "AI"),
        "grade" to p.grade.toString(), "other_grade" to (o?.grade ?: aiRight(p.test) * 10).toString(),
        "createtime" to fmt(p.time), "now_grade" to "")
}

fun Store.getTopInfo(r: Req): Any {
    val games = decided(r.uid)
    val win = games.count { outcome(it) == "1" }
    val right = games.sumOf { it.right }
    val all = games.sumOf { it.test.questions.size }
    return mapOf("win_sum" to win.toString(), "nowin_sum" to (games.size - win).toString(), "win_exam" to right.toString(),
        "nowin_exam" to (all - right).toString(), "win_rate" to "${if (games.isEmpty()) 0 else win * 100 / games.size}%")
}

fun Store.getDoctorTestingList(r: Req): Any {
    val me = r.uid
    return plays.filter { it.userId == me && it.finished && it.test.difficult == "3" }.sortedByDescending { it.time }
        .page(r["page"]).map { mapOf("now_grade" to it.grade.toString(), "createtime" to fmt(it.time),
            "is_win" to "", "user_tel" to "", "grade" to "", "other_grade" to "") }
}

/** Wrong or unanswered questions of one test (by test_ing_id or test_id), or of all my finished tests. */
fun Store.getUserExamList(r: Req): Any {
    val me = r.uid
    val mine = plays.filter { it.userId == me }
    val sel = when {
        r["test_ing_id"].isNotEmpty() -> mine.filter { it.id == r["test_ing_id"] }
        r["test_id"].isNotEmpty() -> mine.filter { it.test.id == r["test_id"] }
        else -> mine.filter { it.finished }.sortedByDescending { it.time }
    }
    return sel.flatMap { p ->
        p.test.questions.filter { p.answers[it.id] != it.right }.map { q ->
            mapOf("exam_text" to q.text, "answer_right" to q.right, "post_answer" to (p.answers[q.id] ?: ""),
                "answer_text" to q.options.map { mapOf("key" to it.first, "value" to it.second) })
        }
    }
}

fun Store.getGameList(r: Req): Any {
    val me = r.user
    fun players(vararg difs: String) = plays.filter { it.finished && it.test.difficult in difs }.map { it.userId }.toSet().size.toString()
    return mapOf(
        "user_info" to me.pick("avatar", "user_name", "now_grade") + ("game_grade" to gameGrade(me["user_id"]!!).toString()),
        "game_info" to mapOf("ai" to players("1"), "friend" to players("2", "4"), "study" to players("0")))
}

/** All users ranked by the points of the last 7 days, 10 per page. */
fun Store.getWeekList(r: Req): Any {
    r.uid  // login required
    val since = now() - WEEK_MS
    return users.map { it to gameGrade(it["user_id"]!!, since) }.sortedByDescending { it.second }.page(r["page"])
        .map { (u, g) -> u.pick("avatar", "user_name", "user_id") + ("week_game_grade" to g.toString()) }
}
