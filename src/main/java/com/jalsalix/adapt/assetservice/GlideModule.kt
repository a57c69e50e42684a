package com.jalsalix.adapt.assetservice

import a.d.a.c
import a.d.a.d
import a.d.a.i
import a.d.a.p.n.d0.f
import a.d.a.p.o.g
import a.d.a.r.a_2
import android.content.Context
import androidx.annotation.Keep
import java.io.InputStream
import okhttp3.OkHttpClient

/**
 * Manifest parsing is turned off, so only what this class registers is applied.
 */
@Keep
class GlideModule : a_2() {

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: d) {
        super.applyOptions(context, builder)
        // The third argument is 100 * 1024 * 1024 = 104,857,600, computed as a Long.
        builder.h = f(context, IMAGE_CACHE_DIR, 100L * 1024 * 1024)
    }

    override fun registerComponents(context: Context, glide: c, registry: i) {
        // Each call builds a new client with default builder settings.
        val client = OkHttpClient.Builder().build()
        val factory = a.d.a.o.a.c.a_2(client)
        registry.a_5.b(g::class.java, InputStream::class.java, factory)
    }

    companion object {
        const val IMAGE_CACHE_DIR = "adapt_image_cache"
    }
}
