/*
 * Routes an incoming link to a handler picked by matching its URI path against the DeepLinkAction
 * entries, and closes itself unless the link is the pairing one. onCreate first builds a requester
 * with the link's pairID query parameter, or an empty string when there is none. It then records
 * whether the path is the pairing path and routes the link on the IO dispatcher. When NordaNor is
 * not initialized, nothing is routed and AdaptRestartActivity.restart runs instead. For a pairing
 * link the screen stays open until onActivityResult hands the result back to the caller and
 * finishes.
 */
package com.jalsalix.adapt.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.analytics.manageGoogleVoice
import app.deeplink.DeepLinkAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locator.requesterFactory
import app.adapt.request.ErrorDisplayHost
import app.logging.Logger3
import app.syvabex.NordaNor
import kotlinx.coroutines.launch

internal class DeepLinkRoutingActivity : ErrorDisplayHost() {

    /**
     * Set in onCreate from the link's path, before onResume reads it; it stays false for every
     * link other than pairing.
     */
    private var pairingCompleted = false

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        Logger3.instance.logBreadcrumb("routing_deep_link_result Request Code: $requestCode Result Code: $resultCode Data: $data")


        // The result code and data are passed back unchanged to whoever started this activity, and
        // the screen closes straight after.
        setResult(resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link_routing)

        // A link with no pairID parameter, or no data at all, yields an empty string here rather
        // than null.
        val pairId = intent?.data?.getQueryParameter("pairID") ?: ""
        requesterFactory().createRequester(this, logger, pairId,
            { },
            { })
        pairingCompleted = intent?.data?.path == DeepLinkAction.PAIRING.path
        lifecycleScope.launch {
            // Routing runs off the main thread, so the handler is called from the IO dispatcher
            // and not the UI thread.
            withContext(Dispatchers.IO) {
                if (NordaNor.isInitialized) {
                    val data = intent.data
                    val referrerUri = referrer
                    val path = data?.path
                    // blank paths and a literal "NULL" count as unknown links
                    val deepLinkAction =
                        if (path == null || path.isBlank() || "NULL".equals(path.trim(), ignoreCase = true)) {
                            DeepLinkAction.UNKNOWN
                        } else {
                            // Matching is exact and case-sensitive, so a path that differs only by
                            // letter case or a trailing slash falls back to UNKNOWN.
                            DeepLinkAction.values().firstOrNull { path == it.path } ?: DeepLinkAction.UNKNOWN
                        }
                    val handler = deepLinkAction.handler
                    // A link with no handler or no data is dropped.
                    if (handler != null && data != null) {
                        handler.handle(this@DeepLinkRoutingActivity, data)

                        // The referrer's authority is compared with the Google search app's
                        // package name.
                        val isVoice =
                            referrerUri?.authority == "com.google.android.googlequicksearchbox"
                        // Track deep links that came from Google voice search
                        if (isVoice) {
                            TrackManager.manageGoogleVoice(deepLinkAction)
                        }
                    }
                } else {
                    AdaptRestartActivity.restart(true, 0L)
                }
            }
        }
    }

    /**
     * Because onCreate sets pairingCompleted before the first onResume, a non-pairing link closes
     * the screen on its first resume.
     */
    override fun onResume() {
        super.onResume()
        // only a pairing link keeps this screen open
        if (pairingCompleted.not()) {
            finish()
        }
    }
}
