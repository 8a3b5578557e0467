package com.galvabex.fangzhengmaster.http

import android.app.Application
import com.lzy.okgo.OkGo
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

object AppClient {
    /** The hosts the code names for its API, files and pages. */
    private val HOSTS = setOf("203.0.113.1", "203.0.113.10")

    /**
     * Sets up OkGo. When the system property "fangzheng.server" names a server (e.g.
     * http://127.0.0.1:8080), every request to the code's hosts, OkGo's and the image loader's
     * alike, is sent to that server instead.
     */
    fun initOkGo(app: Application) {
        OkGo.getInstance().init(app)
        val server = URI(System.getProperty("fangzheng.server") ?: return)
        val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress(server.host, server.port))
        val others = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host in HOSTS) listOf(proxy) else others?.select(uri) ?: listOf(Proxy.NO_PROXY)

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
    }
}
