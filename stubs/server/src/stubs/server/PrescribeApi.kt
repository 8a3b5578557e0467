// Stand-in for the app's backend server, which can't be had: formulas, the "AI" prescription (ranks the seed
// formulas by how many chosen symptoms each treats), prescription records and follow-ups (controllers Data, NewData).
package stubs.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

private val PATIENT_FIELDS = listOf("is_my", "name", "age", "height", "weight", "sex", "job", "blood_sugar",
    "blood_pressure_min", "blood_pressure_max", "history", "tel", "other_data")

private fun Store.formula(id: String) = formulas.firstOrNull { it.id == id } ?: throw Fail("方剂不存在")

private fun Store.myRecord(r: Req): Kaifang {
    val me = r.uid
    return kaifang.firstOrNull { it.id == r["kaifang_id"] && it.userId == me } ?: throw Fail("开方记录不存在")
}

/** The chosen formulas (TuiJian), else the top one; each with the record's symptoms joined by ";". */
private fun recordRow(k: Kaifang): Map<String, Any> {
    val chosen = k.chosen.mapNotNull { id -> k.ranked.firstOrNull { it.first.id == id }?.first }.ifEmpty { listOf(k.ranked[0].first) }
    val result = chosen.map {
        mapOf("name" to it.formula.name, "info1" to k.symptoms.joinToString(";"), "time" to fmt(k.time), "mingfang_id" to it.id)
    }
    return mapOf("kaifang_id" to k.id, "kaifang_result_mingfang_id" to chosen[0].id, "kaifang_result" to result)
}

/** Data/index: kaifang_id "0" starts a case, any other kaifang_id adds a follow-up to that case. Each ranked formula
 *  is held by the new record under a mingfang_id of its own, which is also its result id. */
fun Store.startIndex(r: Req): Any {
    val me = r.uid
    val names = runCatching { JSON.parseArray(r["bingzheng_names"], String::class.java) }.getOrNull()?.map { it.trim() }
        ?.filter { it.isNotEmpty() } ?: throw Fail("症状数据错误")
    if (names.isEmpty()) throw Fail("请选择症状")
    val parent = r["kaifang_id"].let { if (it.isEmpty() || it == "0") null else myRecord(r) }
    val patient = parent?.patient ?: PATIENT_FIELDS.associateWith { r[it] }
    val ranked = formulas.map { f -> f to f.symptoms.count { it in names } }.sortedByDescending { it.second }.take(5)
        .map { (f, n) -> Held(newId(), f) to n }
    val k = Kaifang(newId(), me, parent?.rootId ?: "", patient, names, ranked, now())
    kaifang += k
    return mapOf("kaifang_id" to k.id, "kaifang_result" to ranked.map { (h, n) ->
        val f = h.formula
        val matched = f.symptoms.filter { it in names }
        mapOf("id" to h.id, "name" to f.name, "sum" to n.toString(), "mingfang_id" to h.id,
            "info" to f.text["zhuzhi1"] + if (matched.isEmpty()) "" else "\n对应症状：" + matched.joinToString("、"))
    })
}

/** id: the chosen result ids (= the record's own mingfang ids), comma separated. */
fun Store.tuiJian(r: Req): Any? {
    val k = myRecord(r)
    val ids = r["id"].split(',').map { it.trim() }.filter { it.isNotEmpty() }
    if (ids.isEmpty() || ids.any { id -> k.ranked.none { it.first.id == id } }) throw Fail("请选择经方")
    k.chosen = ids
    return null
}

/** All my records (follow-ups too), newest first, grouped by month (10 months per page). */
fun Store.getFangList(r: Req): Any {
    val me = r.uid
    return monthGroups(kaifang.filter { it.userId == me }.sortedByDescending { it.id.toInt() }, { it.time }, ::recordRow).page(r["page"])
}

/** The first visit of the record's case and all its follow-ups, newest first. */
fun Store.getFangOneList(r: Req): Any {
    val root = myRecord(r).rootId
    return kaifang.filter { it.userId == r.uid && it.rootId == root }.sortedByDescending { it.id.toInt() }.map(::recordRow)
}

fun Store.delData(r: Req): Any? {
    kaifang.remove(myRecord(r))
    return null
}

/** Union of the two shapes callers read. A mingfang_id that one of my records holds answers that record's saved
 *  chufang, or the formula's own doses before any edit; a library formula's id answers the formula itself. */
fun Store.getFangInfo(r: Req): Any {
    val held = kaifang.filter { it.userId == r.uid }.flatMap { it.ranked }.firstOrNull { it.first.id == r["mingfang_id"] }?.first
    val f = held?.formula ?: formula(r["mingfang_id"])
    val chufang = held?.chufang ?: f.herbs.map { (name, dose) -> mapOf("name" to name, "old" to dose, "new_new" to dose, "new_add_new" to dose) }
    val t = f.text
    return t.pick("fangming", "zhuzhi0", "zhuzhi1", "jianfu", "fuyong", "chuchu0", "chuchu1") + mapOf("chufang" to chufang,
        "new_mingfang_info" to mapOf("a" to f.name, "d" to f.herbs.joinToString("，") { it.first + it.second },
            "e" to t["jianfu"] + t["fuyong"], "f" to t["zhuzhi0"], "g" to t["zhuzhi1"], "h" to t["fangjie"]))
}

/** Saves the edited herb rows to the formula as the record (kaifang_id) holds it (mingfang_id), for getFangInfo. */
fun Store.upFangInfo(r: Req): Any? {
    val me = r.uid
    val held = myRecord(r).ranked.firstOrNull { it.first.id == r["mingfang_id"] }?.first ?: throw Fail("方剂不存在")
    val rows = runCatching { JSON.parseArray(r["chufang"]) }.getOrNull() ?: throw Fail("处方数据错误")
    val chufang = rows.map { o -> listOf("name", "old", "new_new", "new_add_new").associateWith { (o as JSONObject).getString(it) ?: "" } }
    if (chufang.isEmpty()) throw Fail("处方不能为空")
    held.chufang = chufang
    log("upFangInfo $me kaifang=${r["kaifang_id"]} mingfang=${held.id} ${chufang.joinToString(";") { it["name"] + it["new_add_new"] }}")
    return null
}
