/*
 * On a Try Again tap, disables the button, shows the progress bar, reloads the WebView and then
 * removes the no-internet view from its container. The delays run on Dispatchers.Default, but the
 * view calls run on the dispatcher of coroutineScope, which has to be the main thread for touching
 * views.
 */
package connecting

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.logging.Logger3
import com.jalsalix.adapt.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TryAgainClickListener(
    private val noInternet: NoInternetView,
    private val coroutineScope: CoroutineScope,
    private val webView: WebView,
    private val container: ViewGroup
): View.OnClickListener {

    override fun onClick(v: View?) {
        Logger3.instance.logBreadcrumb("Pressed: Try Again")

        // The button is disabled before the coroutine starts and is not re-enabled here, so a
        // second tap cannot launch another reload.
        noInternet.findViewById<View>(R.id.view_no_internet_try_again).isEnabled = false

        coroutineScope.launch {
            val progressBar = noInternet.findViewById<View>(R.id.view_no_internet_progress_bar)
            progressBar.visibility = View.VISIBLE
            withContext(Dispatchers.Default) {
                delay(125)
            }
            webView.reload()
            withContext(Dispatchers.Default) {
                delay(250)
            }
            // Removal happens 250 ms after reload is called, without waiting for the page to
            // finish loading.
            container.removeView(noInternet)
        }
    }
}
