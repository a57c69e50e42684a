/*
 * Customises Glide for the app. The disk cache comes from f_2, given the context, a fixed
 * directory name and a size limit. For InputStream data, an OkHttp-based URL loader factory is
 * handed to the registry.
 */
package com.jalsalix.adapt

import android.content.Context

import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream

import okhttp3.OkHttpClient

import t2.f_2

@Keep
class GlideModule : AppGlideModule() {
    override fun applyOptions(
        context: Context,
        builder: GlideBuilder
    ) {
        super.applyOptions(context, builder)
        // 100 * 1024 * 1024 is 104,857,600 bytes. The product is a Long because its last factor is
        // converted.
        builder.setDiskCache(
            f_2(
                context,
                IMAGE_CACHE_DIR,
                100 * 1024 * 1024.toLong()
            )
        )
    }

    /**
     * Returning false stops Glide from scanning the manifest for module declarations.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // A default client is built here, with no timeouts or interceptors set.
        val client = OkHttpClient.Builder().build()
        registry.j(InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    companion object {
        private const val IMAGE_CACHE_DIR = "adapt_image_cache"
    }
}
