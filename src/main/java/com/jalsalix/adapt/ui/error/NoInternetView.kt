package com.jalsalix.adapt.ui.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.isGone
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.ktx.forAllChildren
import com.jalsalix.adapt.ui.view.SingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoInternetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates into this layout, so the layout's views become children of this view.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_no_internet, this)
    }

    /**
     * The listener goes only to the try-again button. Taps elsewhere on this view are not
     * delivered, and null clears it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        // Instead of listening on this view, listen on the button
        this.findViewById<Button>(R.id.view_no_internet_try_again).setOnClickListener(l)
    }
}

private const val BREADCRUMB_TRY_AGAIN = "Pressed: Try Again"
/**
 * Milliseconds passed to SingleClickListener by both functions.
 */
private const val maxWait = 500

/**
 * Replaces any existing No Internet View in this group with a new one that uses this group's
 * layout params and is tied to the WebView load mechanism. A click of the "Try Again" button
 * will execute the following:
 *
 * 1. Button is disabled
 * 2. ProgressBar is shown
 * 3. Repeated clicks are ignored for [maxWait] ms (anti-spam mechanism)
 * 4. First call to WebView.loadDataWithBaseURL with an empty html page
 * 5. Delay
 * 6. Second call to WebView.loadUrl
 * 7. Delay (again), then the No Internet View is removed
 *
 * @param coroutineScope the scope the try-again work is launched in
 * @param webView the WebView that is reloaded
 * @param url the url loaded into [webView] on try again
 */
fun ViewGroup.showNoInternetWebView(coroutineScope: CoroutineScope, webView: WebView, url: String) {
    // Matching children are collected first and removed afterwards, so the group is not changed
    // while its children are being walked.
    val previousNoInternet = ArrayList<NoInternetView>()
    forAllChildren { if (this is NoInternetView) previousNoInternet.add(this) }
    previousNoInternet.forEach { removeView(it) }

    val noInternet = NoInternetView(context)
    // The group's own layout params object is assigned to the overlay, not a copy of it.
    noInternet.layoutParams = layoutParams
    val listener = View.OnClickListener {
        NikeLogger.breadCrumb(BREADCRUMB_TRY_AGAIN)
        findViewById<Button>(R.id.view_no_internet_try_again).isEnabled = false
        coroutineScope.launch {
            noInternet.findViewById<ProgressBar>(R.id.view_no_internet_progress_bar).isGone = false
            // A blank page replaces the current content before url is requested again.
            webView.loadDataWithBaseURL(null, "<html></html>", "text/html", "UTF-8", null)
            // (100 * 1.25) gives a 125 ms pause. withContext then returns to the scope's
            // dispatcher, so loadUrl runs there and not on Default.
            withContext(Dispatchers.Default) { delay((100 * 1.25).toLong()) } // anti-spam mechanism
            webView.loadUrl(url)
            // (100 * 2.5) gives 250 ms after loadUrl before the overlay is removed. The removal
            // also runs back on the scope's dispatcher.
            withContext(Dispatchers.Default) { delay((100 * 2.5).toLong()) } // anti-spam mechanism
            removeView(noInternet)
        }
    }
    noInternet.setOnClickListener(SingleClickListener(listener, maxWait))
    addView(noInternet)
}

/**
 * Replaces any existing No Internet View in this group with a new one that uses this group's
 * layout params. A click of the "Try Again" button will execute the following:
 *
 * 1. ProgressBar is shown
 * 2. Repeated clicks are ignored for [maxWait] ms (anti-spam mechanism)
 * 3. Delay
 * 4. The clicked No Internet View is removed
 * 5. Calls the parameter [onTryAgain]; this can be a refresh or another mechanism
 *
 * @param coroutineScope the scope the try-again work is launched in
 * @param onTryAgain called after the No Internet View has been removed
 */
fun ViewGroup.showNoInternet(coroutineScope: CoroutineScope, onTryAgain: () -> Unit) {
    val previousNoInternet = ArrayList<NoInternetView>()
    forAllChildren { if (this is NoInternetView) previousNoInternet.add(this) }
    previousNoInternet.forEach { removeView(it) }

    val noInternet = NoInternetView(context)
    noInternet.layoutParams = layoutParams
    val listener = View.OnClickListener { view ->
        NikeLogger.breadCrumb(BREADCRUMB_TRY_AGAIN)
        coroutineScope.launch {
            noInternet.findViewById<ProgressBar>(R.id.view_no_internet_progress_bar).isGone = false
            // 250 ms pause. The removal and onTryAgain then run on the scope's dispatcher, in that
            // order.
            withContext(Dispatchers.Default) { delay((100 * 2.5).toLong()) } // anti-spam mechanism
            removeView(noInternet) // Remove the No Internet View, revealing the parent view
            onTryAgain() // This can be anything: refresh(), etc.
        }
    }
    noInternet.setOnClickListener(SingleClickListener(listener, maxWait))
    addView(noInternet)
}
