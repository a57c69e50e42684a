/*
 * Downloads an assets manifest, keeps it in InMemoryCache and the settings store, and asks the
 * image loader to cache density-matched asset URLs that the manifest lists.
 * fetchManifestJsonAndPreloadAsset first turns the display density into a bucket. It then fetches
 * on the IO dispatcher under a time limit, using the stored manifest when the response lacks
 * configuration or asset files, or when anything throws. It walks the colorways and selected
 * background models of the cached manifest. Each asset map goes through preloadAsset, which picks
 * a URL with findAssetUrl. The bucket lives in the densityBucket field, so findAssetUrl matches
 * the device only after a fetch has run; until then it uses the default of 4.
 */
package app.assets.prefetch

import adapt.account.SessionModule
import adapt.settings.AppSettings
import androidx.appcompat.widget.DensityAndStepNames
import app.imageloader.ImageLoader
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.network.assets.model.Manifest
import util.DensityBuckets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object AssetsRequester {

    /**
     * Lazily obtained settings store that saves a complete fetched manifest and serves as the
     * fallback source; the success path and the catch block both load from it.
     */
    private val manifestStore:AppSettings by lazy { AppSettings.get() }
    /**
     * Shared density bucket from 1 to 5, written by the fetch and read by findAssetUrl; it stays
     * at 4 until a fetch sets it.
     */
    private var densityBucket:Int = 4

    /**
     * Fetches the manifest json, caches it in InMemoryCache and preloads its assets.
     * Falls back to the stored manifest on any failure or timeout.
     */
    suspend fun fetchManifestJsonAndPreloadAsset():Manifest {
        val density = BigfootApplication.appContext.resources.displayMetrics.density
        // Maps display density to a bucket using inclusive upper bounds, so a density of 1.5 gives
        // 2, 2.625 gives 4, and anything above 3 gives 5.
        densityBucket = when {
            density <= 1 -> 1
            density <= 1.5 -> 2
            density <= 2 -> 3
            density <= 3 -> 4
            else -> 5
        }
        return try {
            // Caps the whole fetch and preload at 3000 ms; going over throws a timeout exception,
            // which the catch below turns into the stored manifest.
            withTimeout(3000L) {
                withContext(Dispatchers.IO) {
                    val manifest =
                        SessionModule.sessionService.getAssetsManifestJson("1.29.2")
                    // The left side is true only when configuration is non-null, because a null
                    // configuration makes the safe call yield null, which is not equal to false.
                    // Both that check and a non-empty assetFiles list are needed before the
                    // response replaces the cached and stored manifest.
                    if(manifest.configuration?.equals(null) == false && !manifest.assetFiles.isNullOrEmpty()){
                        InMemoryCache.manifest = manifest
                        manifestStore.saveManifest(manifest)
                    }else{
                        // An incomplete response is discarded and the cache is refilled from
                        // whatever the store loads, so the preloading below works from that
                        // manifest instead.
                        InMemoryCache.manifest = manifestStore.loadManifest()
                    }
                    // Preload the assets listed in the cached manifest
                    val map = InMemoryCache.manifest
                    // Nothing is preloaded when the cached manifest, its configuration, its
                    // settings or its colorwayV1 section is missing; the function still returns
                    // the stored manifest.
                    val colorwayV1 = map?.configuration?.settings?.colorwayV1
                    if (colorwayV1 != null) {
                        val assetBaseUrl = colorwayV1.assetBaseUrl
                        // Each colorway adds two preloads, its angled and profile asset maps, both
                        // tagged with that colorway's version.
                        for (colorway in colorwayV1.colorways) {
                            preloadAsset(assetBaseUrl, colorway.assetsAngled,colorway.colorwayVersion)
                            preloadAsset(assetBaseUrl, colorway.assetsProfile,colorway.colorwayVersion)
                        }
                        for (imageModel in colorwayV1.backgroundImageModel) {
                            // Only background models whose shoe_identifier is in this fixed set
                            // are preloaded, and the others are skipped; the set is rebuilt for
                            // every model.
                            if (setOf(
                                    "001",
                                    "002",
                                    "005",
                                    "004",
                                    "006",
                                    "007"

                                ).contains(imageModel.shoe_identifier)
                            ) {
                                val gradientImages = imageModel.gradientImages
                                // Models without gradientImages are skipped; otherwise each listed
                                // gradient map is preloaded with the model's version and chooses
                                // its own density URL.
                                if (gradientImages != null) {
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.greenspark_white,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.racerblue_electricgreen,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.redorbit_optiyellow,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.greenspark,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.racerblue_optiyellow,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.totalorange,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.auroragreen,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.heroblue,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.pinkblast,
                                        imageModel.model_version
                                    )

                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.greenspark_optiyellow,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.heroblue_pinkblast,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.electricgreen,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.racerblue,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.optiyellow,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.vividpurple_optiyellow,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.redorbit_white,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.vividpurple_white,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.redorbit_racerblue,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.white,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.vividpurple,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.lightsoff,
                                        imageModel.model_version
                                    )
                                    preloadAsset(
                                        assetBaseUrl,
                                        gradientImages.vividpurple_auroragreen,
                                        imageModel.model_version
                                    )
                                }
                            }
                        }
                    }
                    // The returned manifest is the one the store loads after the possible save,
                    // not the fetched object itself.
                    manifestStore.loadManifest()
                }
        }
    }catch (e: Throwable) {
            // Any Throwable, including the timeout and network or parsing errors, yields the
            // stored manifest; cache writes and preloads done before the failure are kept.
            manifestStore.loadManifest()
        }
    }

    /**
     * Picks the URL for the current densityBucket from a map keyed by density folder name. It
     * falls back first to the entry one position after that bucket's DensityBuckets.indexOf
     * position in DensityBuckets.buckets(5), then to the entry one position before. It returns
     * null when none of the three keys is present. For example, with densityBucket 4 and no key
     * for it, the folder name just after 4's position is tried, then the one just before.
     */
    fun findAssetUrl(assetUrlMap: Map<String, String>): String? {
        // Try to find exact density first
        var url = assetUrlMap[DensityAndStepNames.densityFolderName(densityBucket)]

        if (url != null) return url

        // Try to find the next bucket
        val indexDown = DensityBuckets.indexOf(densityBucket) + 1
        // The bound check keeps a bucket at the end of the list from reading past it; such a
        // bucket goes straight to the previous-position lookup.
        url = if (indexDown < DensityBuckets.buckets(5).size) {
            assetUrlMap[DensityAndStepNames.densityFolderName(DensityBuckets.buckets(5)[indexDown])]
        } else {
            null
        }

        if (url != null) return url

        // Try to find the previous bucket
        val indexUp = DensityBuckets.indexOf(densityBucket) - 1
        // A bucket at position 0 has no previous neighbour, so this lookup is skipped and null
        // results if the next-position lookup also missed.
        url = if (indexUp >= 0) assetUrlMap[DensityAndStepNames.densityFolderName(DensityBuckets.buckets(5)[indexUp])] else null

        if (url != null) return url

        // Otherwise, return null
        return null
    }

    /**
     * Resolves one asset map to a URL and asks the image loader to cache it under the given
     * version; maps with no matching density key are skipped without any report.
     */
    private fun preloadAsset(baseUrl: String?, assetUrlMap: Map<String, String>,modelVersion:Int) {
        val assetUrl = findAssetUrl(assetUrlMap)

        if (assetUrl != null) {
            // The full URL is the base followed directly by the chosen path, with no separator
            // added.
            val url = baseUrl + assetUrl
            ImageLoader.instance.getLoader().cacheImage(modelVersion, url)
        }
    }
}
