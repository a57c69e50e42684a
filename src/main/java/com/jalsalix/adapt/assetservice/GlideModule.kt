/*
 * Configures Glide for the app so that images are cached on disk in a named folder of the internal
 * cache and fetched through an OkHttp client. Glide calls applyOptions and then registerComponents
 * while it sets itself up.
 */
package com.jalsalix.adapt.assetservice

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import android.content.Context
import androidx.annotation.Keep
import java.io.InputStream
import okhttp3.OkHttpClient

@Keep
class GlideModule : AppGlideModule() {

    /**
     * Returning false stops Glide from also looking for modules declared in the manifest, so only
     * this module's settings apply.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // The cache limit is 100 × 1024 × 1024 = 104,857,600 bytes, kept under the IMAGE_CACHE_DIR
        // folder in the app's internal cache.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, IMAGE_CACHE_DIR, 100L * 1024 * 1024))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient.Builder().build()
        val factory = OkHttpUrlLoader.Factory(client)
        // Replacing rather than appending makes every GlideUrl to InputStream load go through this
        // OkHttp client, which is built with no custom options.
        registry.replace(GlideUrl::class.java, InputStream::class.java, factory)
    }

    companion object {
        const val IMAGE_CACHE_DIR = "adapt_image_cache"
    }
}
