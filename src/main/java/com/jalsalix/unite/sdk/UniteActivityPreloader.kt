package com.jalsalix.unite.sdk

import java.io.ByteArrayInputStream
import java.io.InputStream

/** The sign-in page's preloaded resources; nothing in this build preloads the page, so every request downloads. */
object UniteActivityPreloader {
    class CacheData(@JvmField val contentType: String, private val bytes: ByteArray) {
        fun getInputStream(): InputStream = ByteArrayInputStream(bytes)
    }

    @JvmStatic
    fun getResource(url: String): CacheData? = null
}
