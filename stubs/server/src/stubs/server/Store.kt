// Stand-in for the app's backend server, which can't be had: the in-memory state, seeded from seed.json.
package stubs.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date

/** A record whose fields are all strings (users, news, library items, herbs, formula texts). */
typealias Row = MutableMap<String, String>

/** Thrown by a handler: the reply becomes {"code":"0","msg":message}. */
class Fail(msg: String) : Exception(msg)

class Formula(val id: String, val text: Row, val herbs: List<Pair<String, String>>, val symptoms: List<String>) {
    val name get() = text["fangming"]!!
}

class Question(val id: String, val text: String, val options: List<Pair<String, String>>, val right: String, val level: String)

/** A quiz. difficult: 0 知识问答, 1 AI, 2/4 friend 初级/高级, 3 doctor rating. other: "0" or the invited friend's id. */
class Test(val id: String, val difficult: String, val creator: String, val other: String, val questions: List<Question>, val time: Long) {
    val isFriend get() = other != "0"
    val isBattle get() = difficult != "0" && difficult != "3"
}

/** One player's run through a test (test_ing_id). */
class Play(val id: String, val test: Test, val userId: String, var time: Long) {
    val answers = LinkedHashMap<String, String>()
    var finished = false
    val right get() = test.questions.count { answers[it.id] == it.right }
    /** Points for games; for the doctor rating the level 0..20 derived from the right answers. */
    val grade get() = if (test.difficult == "3") right * 20 / test.questions.size else right * 10
}

/** A formula as one prescription record holds it, under a mingfang_id of its own; chufang is its saved dose edit. */
class Held(val id: String, val formula: Formula) {
    var chufang: List<Map<String, String>>? = null
}

/** A prescription record; root is "" for a first visit, else the kaifang_id of the first visit. */
class Kaifang(val id: String, val userId: String, val root: String, val patient: Map<String, String>,
              val symptoms: List<String>, val ranked: List<Pair<Held, Int>>, val time: Long) {
    var chosen: List<String> = emptyList()
    val rootId get() = root.ifEmpty { id }
}

class Store {
    private val seed = JSON.parseObject(StubServer::class.java.getResourceAsStream("/seed.json")!!.readBytes().toString(Charsets.UTF_8))
    private fun rows(key: String): MutableList<Row> =
        seed.getJSONArray(key).map { o -> (o as JSONObject).mapValues { it.value.toString() }.toMutableMap() }.toMutableList()
    private fun pairs(a: JSONArray) = a.map { (it as JSONArray).let { p -> p.getString(0) to p.getString(1) } }

    val users = rows("users")
    val news = rows("news")
    /** Library items (medical_type 1 case, 2 book, 3 music, 4 video) and the users' shared cases (owner set). */
    val medical = rows("medical").onEach { it["owner"] = ""; it["is_up"] = "1"; it["createtime"] = "" }
    val herbs = rows("herbs")
    val historyTitles: List<String> = seed.getJSONArray("history").map { it.toString() }
    val formulas = seed.getJSONArray("formulas").map { o ->
        val j = o as JSONObject
        Formula(j.getString("mingfang_id"), j.filterValues { it is String }.mapValues { it.value as String }.toMutableMap(),
            pairs(j.getJSONArray("herbs")), j.getJSONArray("symptoms").map { it.toString() })
    }
    val categories: List<Pair<String, List<Pair<String, List<String>>>>> = seed.getJSONArray("categories").map { c ->
        val j = c as JSONObject
        j.getString("name") to j.getJSONArray("groups").map { g ->
            (g as JSONObject).getString("type_name") to g.getJSONArray("data_arr").map { it.toString() }
        }
    }
    val questions = seed.getJSONArray("questions").map { o ->
        val j = o as JSONObject
        Question(j.getString("id"), j.getString("text"), pairs(j.getJSONArray("options")), j.getString("right"), j.getString("level"))
    }
    val friends = HashSet<Pair<String, String>>().apply {
        seed.getJSONArray("friends").forEach { val p = it as JSONArray; add(p.getString(0) to p.getString(1)); add(p.getString(1) to p.getString(0)) }
    }

    val tokens = HashMap<String, String>()          // user_token -> user_id
    val codes = HashMap<String, String>()           // tel -> last code sent
    val tests = LinkedHashMap<String, Test>()
    val plays = mutableListOf<Play>()
    val searchCounts = LinkedHashMap<String, Int>()  // select_txt -> times searched, all users
    val searchHistory = HashMap<String, MutableList<String>>()  // user -> terms, newest first
    val study = mutableListOf<Triple<String, String, Long>>()  // user, medical_id, time
    val kaifang = mutableListOf<Kaifang>()
    val asks = mutableListOf<Map<String, String>>()

    private val logLines = mutableListOf<String>()
    val log: List<String> get() = synchronized(logLines) { logLines.toList() }
    fun log(line: String) { synchronized(logLines) { logLines += line }; println(line) }

    val random = SecureRandom()
    private var seq = 1000
    fun newId() = (++seq).toString()
    fun now() = System.currentTimeMillis()

    fun user(id: String) = users.firstOrNull { it["user_id"] == id }
    fun isFriend(a: String, b: String) = (a to b) in friends
}

fun fmt(t: Long, pattern: String = "yyyy-MM-dd HH:mm"): String = SimpleDateFormat(pattern).format(Date(t))

/** Zero-based paging; past the end gives an empty list. */
fun <T> List<T>.page(p: String, size: Int = 10): List<T> = drop((p.toIntOrNull() ?: 0).coerceAtLeast(0) * size).take(size)

fun Row.pick(vararg keys: String): Map<String, String> = keys.associateWith { this[it] ?: "" }

/** Groups rows (already newest first) by month "M" of their time, one group per calendar month. */
fun <T> monthGroups(items: List<T>, time: (T) -> Long, row: (T) -> Map<String, Any>): List<Map<String, Any>> =
    items.groupBy { fmt(time(it), "yyyy-MM") }.values.map { g -> mapOf("month" to fmt(time(g[0]), "M"), "list" to g.map(row)) }
