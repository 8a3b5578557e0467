// Stand-in for the app's backend server, which can't be had: accounts, profiles, friends, news, symptom
// categories and medical-history titles (controllers Login, My, Friend, Index, History).
package stubs.server

// ---- Login ----

fun Store.sendCode(r: Req): Any? {
    val tel = r["user_tel"].trim()
    if (tel.isEmpty()) throw Fail("请输入手机号")
    val code = (100000 + random.nextInt(900000)).toString()
    codes[tel] = code
    log("sendCode $tel $code")
    return null
}

private fun Store.checkCode(tel: String, code: String) {
    if (code.isEmpty() || codes[tel] != code) throw Fail("验证码错误")
}

fun Store.register(r: Req): Any? {
    val tel = r["user_tel"].trim()
    if (tel.isEmpty()) throw Fail("请输入手机号")
    if (users.any { it["user_tel"] == tel }) throw Fail("该手机号已注册")
    checkCode(tel, r["code"])
    if (r["user_pwd"].isEmpty()) throw Fail("请填写密码")
    if (r["user_pwd"] != r["user_pwd1"]) throw Fail("两次密码不一致")
    codes.remove(tel)
    users += mutableMapOf(
        "user_id" to newId(), "user_tel" to tel, "user_pwd" to r["user_pwd"], "user_name" to "用户" + tel.takeLast(4),
        "user_age" to "", "user_height" to "", "user_weight" to "", "sex" to r["sex"], "work" to "",
        "doctor_grade" to r["doctor_grade"].ifEmpty { "0" }, "account_type" to r["account_type"].ifEmpty { "0" },
        "medical_history" to "", "avatar" to "Uploads/pic.png", "now_grade" to "0", "max_grade" to "0")
    return null
}

fun Store.login(r: Req): Any {
    val u = users.firstOrNull { it["user_tel"] == r["user_tel"].trim() && it["user_pwd"] == r["user_pwd"] }
        ?: throw Fail("账号或密码错误")
    val token = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    tokens[token] = u["user_id"]!!
    return mapOf("user_token" to token, "user_id" to u["user_id"]!!)
}

fun Store.findPwd(r: Req): Any? {
    val tel = r["user_tel"].trim()
    val u = users.firstOrNull { it["user_tel"] == tel } ?: throw Fail("该手机号未注册")
    checkCode(tel, r["code"])
    if (r["user_pwd"].isEmpty()) throw Fail("请填写新密码")
    codes.remove(tel)
    u["user_pwd"] = r["user_pwd"]
    return null
}

// ---- My ----

fun Store.profile(u: Row): Map<String, String> =
    u.pick("user_id", "user_name", "user_age", "user_height", "user_weight", "sex", "work", "doctor_grade",
        "medical_history", "avatar", "now_grade", "max_grade", "user_tel") + ("game_grade" to gameGrade(u["user_id"]!!).toString())

/** Own profile, or with user_id another user's. */
fun Store.getMyInfo(r: Req): Any {
    val me = r.user
    val id = r["user_id"]
    return profile(if (id.isEmpty()) me else user(id) ?: throw Fail("用户不存在"))
}

fun Store.updateInfo(r: Req): Any? {
    val me = r.user
    for (k in listOf("user_name", "user_age", "user_height", "user_weight", "sex", "work", "doctor_grade", "medical_history")) me[k] = r[k]
    return null
}

/** "1" while the user has a friend match someone else started that they have not finished. */
fun Store.getUserRed(r: Req): Any {
    val me = r.uid
    val red = plays.any { it.userId == me && !it.finished && it.test.isFriend && it.test.creator != me }
    return mapOf("is_red" to if (red) "1" else "0")
}

fun Store.addAsk(r: Req): Any? {
    val me = r.uid
    asks += mapOf("user_id" to me, "ask_type" to r["ask_type"], "ask_content" to r["ask_content"], "createtime" to fmt(now()))
    log("addAsk $me ${r["ask_type"]} ${r["ask_content"]}")
    return null
}

// ---- Friend ----

private fun matches(u: Row, kw: String) =
    kw.isEmpty() || kw == "-1" || u["user_name"]!!.contains(kw) || u["user_tel"]!!.contains(kw) || u["user_id"] == kw

private fun friendRow(u: Row, isFriend: String) = u.pick("user_id", "user_name", "avatar", "now_grade") + ("is_friend" to isFriend)

/** My friends; is_friend "" so the list offers "邀请". */
fun Store.getFriendList(r: Req): Any {
    val me = r.uid
    return users.filter { isFriend(me, it["user_id"]!!) && matches(it, r["key_word"]) }.page(r["page"]).map { friendRow(it, "") }
}

/** Everybody else (key_word "-1": no filter); is_friend "1" or "0". */
fun Store.selectFriend(r: Req): Any {
    val me = r.uid
    return users.filter { it["user_id"] != me && matches(it, r["key_word"]) }.page(r["page"])
        .map { friendRow(it, if (isFriend(me, it["user_id"]!!)) "1" else "0") }
}

fun Store.addFriend(r: Req): Any? {
    val me = r.uid
    val other = user(r["friend_user_id"]) ?: throw Fail("用户不存在")
    val id = other["user_id"]!!
    if (id == me) throw Fail("不能添加自己为好友")
    friends += me to id
    friends += id to me
    return null
}

// ---- Index, History ----

/** Two news per page, so the seed's three take two pages and the feed's load-more has a page to load. */
fun Store.getNewList(r: Req): Any =
    news.page(r["page"], 2).map { it.pick("new_id", "new_title", "new_image", "new_from", "createtime") }

@Suppress("UNUSED_PARAMETER")
fun Store.getTypeList1(r: Req): Any = categories.map { it.first }

/** Groups of one category, or (type_name "") all groups filtered to the symptoms containing keyword. */
fun Store.getTypeInfo1(r: Req): Any {
    val type = r["type_name"]
    val kw = r["keyword"].trim()
    val groups = when {
        type.isNotEmpty() -> categories.firstOrNull { it.first == type }?.second ?: emptyList()
        kw.isEmpty() -> emptyList()
        else -> categories.flatMap { it.second }.map { (g, items) -> g to items.filter { it.contains(kw) } }.filter { it.second.isNotEmpty() }
    }
    return groups.map { (g, items) -> mapOf("type_name" to g, "data_arr" to items) }
}

fun Store.getHistoryList(r: Req): Any {
    val rows = historyTitles.withIndex().filter { it.value.contains(r["keyword"]) }
        .map { mapOf("history_id" to (it.index + 1).toString(), "history_title" to it.value) }
    return if (r["page"].isEmpty()) rows else rows.page(r["page"])
}
