package com.jalsalix.unite.sdk

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/** The sign-in page's resources held in memory, served to the web view in place of a download. */
object UniteActivityPreloader {
    private val cache = ConcurrentHashMap<String, CacheData>()

    class CacheData(@JvmField val contentType: String, private val bytes: ByteArray) {
        fun getInputStream(): InputStream = ByteArrayInputStream(bytes)
    }

    @JvmStatic
    fun getResource(url: String): CacheData? = cache[url]
}
