// Stand-in for the app's backend server, which can't be had: library search with search history, cases,
// herbs, study records and the users' shared cases (controller Medical).
package stubs.server

private const val SEARCH_PAGE = 5
private val LIST_FIELDS = listOf("type", "medical_type", "medical_id", "medical_title", "medical_content", "medical_file",
    "medical_image", "b", "h", "fangming", "zhuzhi1", "is_click", "zhongyao_id", "mingfang_id")

private fun listRow(vararg pairs: Pair<String, String>): Map<String, String> = LIST_FIELDS.associateWith { "" } + pairs

private fun has(value: String?, kw: String) = kw.isNotEmpty() && value != null && value.contains(kw)

private fun Store.medicalFor(r: Req): Row {
    val me = r.uid
    return medical.firstOrNull { it["medical_id"] == r["medical_id"] && (it["is_up"] == "1" || it["owner"] == me) }
        ?: throw Fail("医案不存在")
}

private fun Store.ownMedical(r: Req): Row {
    val me = r.uid
    return medical.firstOrNull { it["medical_id"] == r["medical_id"] && it["owner"] == me } ?: throw Fail("医案不存在")
}

/**
 * Plain search (all keywords empty): select_txt in any text of cases, books, media, herbs and formulas (empty: everything).
 * Advanced search: the union of the filled fields: select_txt 方剂名称, keyword1 病症/主诉 (case complaint, formula
 * indications), keyword2 医案作者, keyword3 医案原文, keyword5 书名, keyword6 视频, keyword7 音乐, keyword8 中药名称.
 */
fun Store.getMedicalList(r: Req): Any {
    val me = r.uid
    val txt = r["select_txt"].trim()
    val kw = (1..8).map { r["keyword$it"].trim() }
    val adv = kw.any { it.isNotEmpty() }
    fun plain(vararg values: String?) = !adv && (txt.isEmpty() || values.any { has(it, txt) })
    val hits = mutableListOf<Map<String, String>>()
    for (m in medical.filter { it["is_up"] == "1" }) {
        val title = m["medical_title"]
        val ok = plain(title, m["medical_name"], m["medical_author"], m["medical_content"]) || adv && when (m["medical_type"]) {
            "1" -> has(m["medical_name"], kw[0]) || has(m["medical_author"], kw[1]) || has(m["medical_content"], kw[2])
            "2" -> has(title, kw[4])
            "4" -> has(title, kw[5])
            "3" -> has(title, kw[6])
            else -> false
        }
        if (ok) hits += listRow("type" to "1") + m.pick("medical_type", "medical_id", "medical_title", "medical_content",
            "medical_file", "medical_image")
    }
    for (h in herbs) if (plain(h["b"], h["c"], h["h"]) || has(h["b"], kw[7]))
        hits += listRow("type" to "2", "medical_type" to "5", "zhongyao_id" to h["zhongyao_id"]!!, "b" to h["b"]!!, "h" to h["h"]!!)
    for (f in formulas) {
        val indications = f.text["zhuzhi1"] + f.symptoms.joinToString(" ")
        if (plain(f.name, f.text["zhuzhi0"], indications) || adv && (has(f.name, txt) || has(indications, kw[0])))
            hits += listRow("type" to "3", "mingfang_id" to f.id, "fangming" to f.name, "zhuzhi1" to f.text["zhuzhi1"]!!, "is_click" to "1")
    }
    if (txt.isNotEmpty() && (r["page"].toIntOrNull() ?: 0) == 0) {
        searchCounts[txt] = (searchCounts[txt] ?: 0) + 1
        searchHistory.getOrPut(me) { mutableListOf() }.apply { remove(txt); add(0, txt) }
    }
    return mapOf("all_page" to ((hits.size + SEARCH_PAGE - 1) / SEARCH_PAGE).toString(), "list" to hits.page(r["page"], SEARCH_PAGE))
}

/** Hot terms of all users (most searched first) and my history (newest first). */
fun Store.getSelect(r: Req): Any {
    val me = r.uid
    val hot = searchCounts.entries.sortedByDescending { it.value }.take(10).map { mapOf("select_txt" to it.key) }
    return mapOf("hot_list" to hot, "history_list" to (searchHistory[me] ?: emptyList<String>()).take(10).map { mapOf("select_txt" to it) })
}

/** Without select_txt: clears my history. */
fun Store.delHistory(r: Req): Any? {
    val list = searchHistory.getOrPut(r.uid) { mutableListOf() }
    if (r["select_txt"].isEmpty()) list.clear() else list.remove(r["select_txt"])
    return null
}

fun Store.getMedicalInfo(r: Req): Any {
    val m = medicalFor(r)
    study += Triple(r.uid, m["medical_id"]!!, now())
    return m.pick("medical_title", "medical_name", "medical_author", "medical_from", "medical_content")
}

fun Store.getZhongYaoInfo(r: Req): Any {
    r.uid  // login required
    return herbs.firstOrNull { it["zhongyao_id"] == r["zhongyao_id"] }?.pick("b", "c", "d", "f", "g", "h", "i") ?: throw Fail("中药不存在")
}

/** Cases I opened, newest first, grouped by month (10 months per page). */
fun Store.getMyStudy(r: Req): Any {
    val me = r.uid
    val mine = study.filter { it.first == me }.reversed().mapNotNull { s -> medical.firstOrNull { it["medical_id"] == s.second }?.let { s to it } }
    return monthGroups(mine, { it.first.third }) { (s, m) ->
        mapOf("medical_title" to m["medical_title"]!!, "time" to fmt(s.third), "medical_content" to m["medical_content"]!!.take(40))
    }.page(r["page"])
}

// ---- shared cases ----

private val CASE_FIELDS = listOf("medical_title", "medical_name", "medical_content", "medical_author", "medical_from")

fun Store.addMedical(r: Req): Any? {
    val row = mutableMapOf("medical_id" to newId(), "medical_type" to "1", "medical_file" to "", "medical_image" to "",
        "owner" to r.uid, "is_up" to (if (r["is_up"] == "1") "1" else "0"), "createtime" to fmt(now(), "yyyy-MM-dd"))
    CASE_FIELDS.forEach { row[it] = r[it] }
    medical += row
    return null
}

fun Store.editMedical(r: Req): Any? {
    val m = ownMedical(r)
    CASE_FIELDS.forEach { m[it] = r[it] }
    m["is_up"] = if (r["is_up"] == "1") "1" else "0"
    return null
}

fun Store.getEditMedicalInfo(r: Req): Any = ownMedical(r).pick(*CASE_FIELDS.toTypedArray())

fun Store.getMyMedicalList(r: Req): Any {
    val me = r.uid
    return medical.filter { it["owner"] == me && it["is_up"] == (if (r["is_up"] == "1") "1" else "0") }.reversed()
        .map { it.pick("medical_id", "medical_title", "createtime", "is_up") }
}

fun Store.upMedical(r: Req): Any? {
    ownMedical(r)["is_up"] = if (r["is_up"] == "0") "0" else "1"
    return null
}

fun Store.delMedical(r: Req): Any? {
    medical.remove(ownMedical(r))
    return null
}
