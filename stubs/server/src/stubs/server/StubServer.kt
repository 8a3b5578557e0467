// Stand-in for the app's backend server, which can't be had: a JDK HTTP server answering the API calls
// (route in the `s` query parameter), the files under /fangzheng/ and the news pages.
package stubs.server

import com.alibaba.fastjson.JSON
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/** The form and query parameters of one API call. */
class Req(private val store: Store, private val params: Map<String, String>) {
    operator fun get(key: String) = params[key] ?: ""
    /** The user owning user_token. */
    val user: Row get() = store.tokens[this["user_token"]]?.let { store.user(it) } ?: throw Fail("请先登录")
    val uid: String get() = user["user_id"]!!
}

typealias Handler = Store.(Req) -> Any?

val routes: Map<String, Handler> = mapOf(
    "Login/Register" to Store::register, "Login/sendCode" to Store::sendCode, "Login/Login" to Store::login,
    "Login/FindPwd" to Store::findPwd,
    "Index/getNewList" to Store::getNewList, "Index/getTypeList1" to Store::getTypeList1, "Index/getTypeInfo1" to Store::getTypeInfo1,
    "History/getHistoryList" to Store::getHistoryList,
    "My/getUserRed" to Store::getUserRed, "My/addAsk" to Store::addAsk, "My/getMyInfo" to Store::getMyInfo,
    "My/updateInfo" to Store::updateInfo,
    "Friend/getFriendList" to Store::getFriendList, "Friend/selectFriend" to Store::selectFriend, "Friend/addFriend" to Store::addFriend,
    "Test/getGameList" to Store::getGameList, "Test/getWeekList" to Store::getWeekList, "Test/addTest" to Store::addTest,
    "Test/getTestInfo" to Store::getTestInfo, "Test/addTestIng" to Store::addTestIng, "Test/getTestingList" to Store::getTestingList,
    "Test/getTestingInfo" to Store::getTestingInfo, "Test/getUnderInfo" to Store::getUnderInfo,
    "Test/getDoctorTestingList" to Store::getDoctorTestingList, "Test/getTopInfo" to Store::getTopInfo,
    "Test/getUserExamList" to Store::getUserExamList,
    "Medical/getSelect" to Store::getSelect, "Medical/getMedicalList" to Store::getMedicalList, "Medical/delHistory" to Store::delHistory,
    "Medical/getMedicalInfo" to Store::getMedicalInfo, "Medical/getZhongYaoInfo" to Store::getZhongYaoInfo,
    "Medical/getMyStudy" to Store::getMyStudy, "Medical/addMedical" to Store::addMedical, "Medical/editMedical" to Store::editMedical,
    "Medical/getEditMedicalInfo" to Store::getEditMedicalInfo, "Medical/getMyMedicalList" to Store::getMyMedicalList,
    "Medical/upMedical" to Store::upMedical, "Medical/delMedical" to Store::delMedical,
    "Data/getFangInfo" to Store::getFangInfo, "Data/index" to Store::startIndex, "Data/TuiJian" to Store::tuiJian,
    "Data/getFangList" to Store::getFangList, "Data/getFangOneList" to Store::getFangOneList, "Data/delData" to Store::delData,
    "NewData/upFangInfo" to Store::upFangInfo,
)

class StubServer private constructor(private val server: HttpServer, private val pool: ExecutorService, private val store: Store) {
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port"
    /** Copy of the log lines (each also printed to stdout). */
    val log: List<String> get() = store.log

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    companion object {
        @JvmStatic
        fun start(port: Int = 0): StubServer {
            val store = Store()
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val pool = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
            server.executor = pool
            server.createContext("/") { ex -> handle(ex, store) }
            // Threads inherit daemon status, so the server's dispatcher thread started here is a daemon too.
            thread(isDaemon = true) { server.start() }.join()
            return StubServer(server, pool, store)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.getOrNull(0)?.toInt() ?: 8080)
            println("stand-in server at ${s.url}")
            CountDownLatch(1).await()
        }

        private fun parseForm(text: String?): Map<String, String> =
            if (text.isNullOrEmpty()) emptyMap()
            else text.split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                val k = if (i < 0) it else it.substring(0, i)
                URLDecoder.decode(k, "UTF-8") to (if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8"))
            }

        /** Request lines may be in origin form or, as sent to an HTTP proxy, in absolute form; the host is ignored. */
        private fun handle(ex: HttpExchange, store: Store) {
            try {
                val path = ex.requestURI.path ?: ""
                val query = parseForm(ex.requestURI.rawQuery)
                val route = query["s"]
                if (path.endsWith("/index.php") && route != null) {
                    val parts = route.trim('/').split('/')   // Home, Controller, action, then key/value pairs
                    val extra = parts.drop(3).chunked(2).filter { it.size == 2 }.associate { it[0] to it[1] }
                    val key = parts.drop(1).take(2).joinToString("/")
                    if (key == "Index/getNewInfo") return newsPage(ex, store, extra["new_id"] ?: "")
                    val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                    val params = query - "s" + extra + parseForm(body)
                    api(ex, store, key, params)
                } else if (path.startsWith("/fangzheng/")) {
                    val rel = path.removePrefix("/fangzheng/")
                    val bytes = if (".." in rel) null else StubServer::class.java.getResourceAsStream("/fangzheng/$rel")?.use { it.readBytes() }
                    if (bytes == null) send(ex, 404, "text/plain; charset=utf-8", "not found".toByteArray())
                    else send(ex, 200, contentType(rel), bytes)
                } else send(ex, 404, "text/plain; charset=utf-8", "not found".toByteArray())
            } catch (e: Exception) {
                store.log("error ${e.javaClass.simpleName}: ${e.message}")
                runCatching { send(ex, 500, "text/plain; charset=utf-8", (e.message ?: "error").toByteArray()) }
            } finally {
                ex.close()
            }
        }

        private fun api(ex: HttpExchange, store: Store, key: String, params: Map<String, String>) {
            val handler = routes[key]
            val reply: Map<String, Any?> = try {
                if (handler == null) throw Fail("接口不存在")
                val data = synchronized(store) { store.handler(Req(store, params)) }
                if (data == null) mapOf("code" to "1", "msg" to "ok") else mapOf("code" to "1", "msg" to "ok", "data" to data)
            } catch (f: Fail) {
                mapOf("code" to "0", "msg" to f.message)
            }
            store.log("api $key -> ${reply["code"]}${if (reply["code"] == "0") " " + reply["msg"] else ""}")
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).toByteArray(Charsets.UTF_8))
        }

        private fun newsPage(ex: HttpExchange, store: Store, id: String) {
            val n = synchronized(store) { store.news.firstOrNull { it["new_id"] == id } }
            if (n == null) return send(ex, 404, "text/html; charset=utf-8", "<html><body>资讯不存在</body></html>".toByteArray())
            fun esc(s: String?) = (s ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(n["new_title"])}</title></head><body>" +
                "<h1>${esc(n["new_title"])}</h1><p>${esc(n["new_from"])} ${esc(n["createtime"])}</p><p>${esc(n["content"])}</p></body></html>"
            send(ex, 200, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))
        }

        private fun contentType(name: String) = when (name.substringAfterLast('.').lowercase()) {
            "pdf" -> "application/pdf"
            "png" -> "image/png"
            "html" -> "text/html; charset=utf-8"
            else -> "application/octet-stream"
        }

        private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
    }
}
