package com.galvabex.fangzhengmaster.host

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import stubs.server.StubServer

/**
 * Runs the app under Robolectric against the stand-in backend, which is started once per JVM on a
 * free loopback port and named to the app through the "fangzheng.server" setting. This package and
 * the server stay outside Robolectric's sandboxes, so every test sees the same server.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        server
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubs.server").doNotAcquirePackage("com.galvabex.fangzhengmaster.host").build()

    companion object {
        val server: StubServer by lazy { StubServer.start(0).also { System.setProperty("fangzheng.server", it.url) } }
    }
}
