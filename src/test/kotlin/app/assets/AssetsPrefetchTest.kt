/*
 * Serves a client-config manifest and two asset files from StandIns, runs the prefetch, waits for
 * the asset downloads, then withdraws the manifest and fetches again.
 */
package app.assets

import app.assets.prefetch.AssetsRequester
import com.jalsalix.adapt.adk.InMemoryCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandIns

/**
 * The assets the manifest names are fetched at the screen's density or the nearest one (the manifest through the
 * client-config service, the files from the asset host); with no manifest served the stored one stands.
 */
@RunWith(RobolectricTestRunner::class)
class AssetsPrefetchTest {
    private val manifestUrl = "https://backend.example/plus/v3/client-config/com.jalsalix.adapt.appconfig.prod/1.29.2/en"

    @Test fun prefetchTheManifestsAssets() = runBlocking {
        StandIns.start()
        // Each image set lists two densities, but only profile/red.png and angled/red.png are
        // published and later expected, so under the test's screen density those two are the ones
        // picked.
        StandIns.publish(manifestUrl, """{"files":[{"name":"colorways","version":"3"}],"configuration":{"version":"3",
            "settings":{"colorway_v1":{"asset_base_url":"https://images.example/","models":[],"colorways":[{"color_name":"Red",
            "colorway_version":3,"shoe_identifier":"001","shoe_name":"Adapt","style_code":["AA1"],"identifier":"red",
            "shoe_lighting_color":{"red":255,"green":0,"blue":0,"brightness":3},
            "assets_profile":{"mdpi":"profile/red.png","xxhdpi":"profile/red-xx.png"},
            "assets_angled":{"hdpi":"angled/red.png","xxxhdpi":"angled/red-xxx.png"}}]}}}}""")
        listOf("profile/red.png", "angled/red.png").forEach { StandIns.publish("https://images.example/$it", ByteArray(64)) }

        val manifest = AssetsRequester.fetchManifestJsonAndPreloadAsset()
        assertEquals("3", manifest.configuration!!.version)
        assertEquals("3", InMemoryCache.manifest!!.configuration!!.version)
        // Assets download after the fetch returns, so the test polls every 20 ms, for at most 60
        // seconds, until two distinct paths have been seen.
        val deadline = System.currentTimeMillis() + 60_000
        // Each seen entry holds the host, method, path and then status, split by spaces, so the
        // third word is the path.
        fun fetched() = StandIns.seen.filter { it.startsWith("images.example GET") }.map { it.split(' ')[2] }.toSet()
        while (fetched().size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(setOf("/profile/red.png", "/angled/red.png"), fetched())

        // published is keyed by host and path without the scheme, so this removes the manifest and
        // the next fetch gets a 404.
        StandIns.published.remove(manifestUrl.substringAfter("://"))
        assertEquals("3", AssetsRequester.fetchManifestJsonAndPreloadAsset().configuration!!.version)
        assertTrue(StandIns.seen.any { it.startsWith("backend.example GET /plus/v3/client-config/") && it.endsWith(" 404") })
    }
}
