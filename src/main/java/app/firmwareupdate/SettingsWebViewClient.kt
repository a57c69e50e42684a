/*
 * WebView client for the settings web view activity that takes over every link navigation and
 * shows a retry view when loading fails without internet. Both shouldOverrideUrlLoading overloads
 * pass the URI to SettingsWebViewActivity.handleUrl and return true, so the WebView never loads
 * the link itself. On an error whose description contains ERR_INTERNET_DISCONNECTED, a
 * NoInternetView is added to the activity's progressBar container unless one is already there. Its
 * debounced click listener hands that view, the web view and the container to
 * TryAgainClickListener.
 */
package app.firmwareupdate

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build.VERSION_CODES
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalsalix.adapt.ui.settings.SettingsWebViewActivity
import connecting.NoInternetView
import connecting.TryAgainClickListener
import app.click.DebouncedClickListener

internal class SettingsWebViewClient(private val activity: SettingsWebViewActivity) : WebViewClient() {

    override fun onReceivedError(view: WebView, request: WebResourceRequest, e: WebResourceError?) {
        super.onReceivedError(view, request, e)
        e?.description?.let {
            if (it.contains("ERR_INTERNET_DISCONNECTED")) {
                val container = activity.binding.progressBar
                // This check stops repeated errors, such as one per failed resource, from stacking
                // several retry views.
                if ((0 until container.childCount).any { i -> container.getChildAt(i) is NoInternetView }) return@let
                val noInternetView = NoInternetView(container.context).apply {
                    layoutParams = container.layoutParams
                    setOnClickListener(
                        DebouncedClickListener(
                            TryAgainClickListener(
                                noInternet = this,
                                coroutineScope = activity.coroutineScope,
                                webView = view,
                                container = container
                            ),
                            500
                        )
                    )
                }
                container.addView(noInternetView)
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        SettingsWebViewActivity.handleUrl(activity, view, uri)
        return true
    }

    /**
     * The request overload is called from API 24 (N) on; the string overload serves older
     * versions.
     */
    @TargetApi(VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        SettingsWebViewActivity.handleUrl(activity, view, uri)
        return true
    }
}
