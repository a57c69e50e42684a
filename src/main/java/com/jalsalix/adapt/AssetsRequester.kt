/*
 * When a lifecycle it observes starts, the object picks a screen-density bucket, fetches the
 * manifest in a coroutine and keeps it in InMemoryCache. A manifest with configuration and files
 * is also saved as JSON in shared preferences; otherwise adaptPreference.manifest is used instead.
 * Every colorway's angled and profile images are then preloaded through Glide, and findAssetUrl
 * maps a style code to a full image URL from the same cached manifest. Both paths read
 * deviceResolution, so fetchManifestJson must run first.
 */
package com.jalsalix.adapt

import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.gson.Gson
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import com.jalsalix.adapt.glide.GlideRequests
import com.jalsalix.adapt.network.NetworkClient
import com.jalsalix.adapt.network.assets.model.Colorway
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AssetsRequester : LifecycleObserver {

    enum class AssetType {
        PROFILE,
        ANGLED
    }

    /**
     * Declared from lowest to highest density; resolveAssetUrl relies on this ordinal order to
     * step to neighbouring folders, and folder is the key into a colorway's file map.
     */
    enum class DeviceResolution(val folder: String) {
        MDPI("mdpi"),
        HDPI("hdpi"),
        XHDPI("xhdpi"),
        XXHDPI("xxhdpi"),
        XXXHDPI("xxxhdpi")
    }

    private val scope: MainCoroutineScope

    init {
        scope = MainCoroutineScope()
    }

    /**
     * Set only by fetchManifestJson; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceResolution: DeviceResolution

    private val adaptPreference: AdaptPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) {
        AdaptPreferenceHelper.getInstance()
    }

    /**
     * Preloads the colorway image for the given asset type into the Glide cache
     */
    private fun downloadColorway(baseUrl: String, colorway: Colorway, assetType: AssetType) {
        val assetPath = if (assetType == AssetType.ANGLED) {
            resolveAssetUrl(colorway.assetsAngled)
        } else {
            resolveAssetUrl(colorway.assetsProfile)
        }
        if (assetPath != null) {
            val assetFileUrl = "$baseUrl$assetPath"

            // The signature adds colorwayVersion to the cache key, so a changed version is fetched
            // again rather than served from the old entry.
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.c)
                .signature(ObjectKey(colorway.colorwayVersion))
            (Glide.with(BigfootApplication.APPLICATION) as GlideRequests).load(assetFileUrl)
                .apply(options)
                .preload()
            Log.d(Logging.TAG, "image download url : $assetFileUrl")
        }
    }

    private fun preloadAllAssets() {
        scope.launch {
            // Each colorway yields two preloads, angled then profile; nothing happens when no
            // manifest or colorwayV1 settings are cached.
            withContext(Dispatchers.Default) {
                InMemoryCache.manifest?.configuration?.settings?.colorwayV1?.let { cw ->
                    val assetBaseUrl = cw.assetBaseUrl
                    cw.colorways.forEach { colorway ->
                        downloadColorway(assetBaseUrl, colorway, AssetType.ANGLED)
                        downloadColorway(assetBaseUrl, colorway, AssetType.PROFILE)
                    }
                }
            }
        }
    }

    /**
     * Fetches manifest and associated assets
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun fetchManifestJson() {

        // determine device screen density resolution
        BigfootApplication.APPLICATION.resources.displayMetrics.density.let { density ->
            deviceResolution = when {
                // Inclusive upper bounds checked in order: density 1.0 gives MDPI, 2.625 gives
                // XXHDPI, 3.5 falls through to XXXHDPI.
                density <= 1.toFloat() -> DeviceResolution.MDPI
                density <= 1.5.toFloat() -> DeviceResolution.HDPI
                density <= 2.toFloat() -> DeviceResolution.XHDPI
                density <= 3.toFloat() -> DeviceResolution.XXHDPI
                else -> DeviceResolution.XXXHDPI
            }
        }
        scope.launch {
            NetworkClient.getInstance().fetchManifest().also { manifest ->

                // update cache if fetched manifest contains colorway v1 files
                if (manifest.configuration != null && !manifest.files.isNullOrEmpty()) {
                    InMemoryCache.manifest = manifest
                    // save latest json serialized manifest to shared preferences
                    adaptPreference.sharedPreferences.edit {
                        putString("pref_last_cached_manifest", Gson().toJson(manifest))
                    }
                }
                else {
                    // colorway v1 - not available
                    //  manifest file is missing 'configuration/files' in the json body
                    //  use last cached full manifest
                    InMemoryCache.manifest = adaptPreference.manifest
                }
            }
            // Runs after fetchManifest returns in the same coroutine, so the preload sees the
            // manifest just chosen.
            preloadAllAssets()
        }
    }

    fun findAssetUrl(styleCode: String?, assetType: AssetType): String? {
        if (styleCode == null) {
            return null
        }
        var assetPath: String? = null
        InMemoryCache.manifest?.configuration?.settings?.colorwayV1?.let { cw ->
            val assetBaseUrl = cw.assetBaseUrl
            for (colorway in cw.colorways) {
                for (sc in colorway.styleCodes) {
                    if (sc == styleCode) {
                        assetPath = (if (assetType == AssetType.ANGLED) resolveAssetUrl(colorway.assetsAngled) else resolveAssetUrl(colorway.assetsProfile))
                        // break leaves only the inner loop; later colorways are still scanned, so
                        // the last colorway listing the style code decides assetPath.
                        break
                    }
                }
            }
            // let is inline, so this return exits findAssetUrl itself; the final return null is
            // reached only when the settings chain is null.
            return if (assetPath != null) {
                "$assetBaseUrl$assetPath"
            } else {
                null
            }
        }
        return null
    }

    /**
     * Resolves the asset for the device resolution, falling back to the next higher
     * and then to the next lower resolution.
     */
    private fun resolveAssetUrl(files: Map<String, String>): String? {
        // first try device resolution
        var assetUrl = lookupAsset(files, deviceResolution.folder)
        if (assetUrl != null) {
            return assetUrl
        }

        // try next highest resolution
        var currentPosition = deviceResolution.ordinal + 1
        // One step each way only: on XHDPI the order is xhdpi, xxhdpi, hdpi; on XXXHDPI there is
        // no higher folder, so xxxhdpi then xxhdpi; a map holding only mdpi yields null for both.
        if (currentPosition < DeviceResolution.values().size) {
            val nextResolution = DeviceResolution.values()[currentPosition]
            assetUrl = lookupAsset(files, nextResolution.folder)
            if (assetUrl != null) {
                return assetUrl
            }
        }

        // try next lowest resolution
        currentPosition = deviceResolution.ordinal - 1
        if (currentPosition >= 0) {
            val nextResolution = DeviceResolution.values()[currentPosition]
            assetUrl = lookupAsset(files, nextResolution.folder)
            if (assetUrl != null) {
                return assetUrl
            }
        }
        return null
    }

    private fun lookupAsset(
        files: Map<String, String>,
        folder: String
    ): String? {
        return files[folder]
    }
}
