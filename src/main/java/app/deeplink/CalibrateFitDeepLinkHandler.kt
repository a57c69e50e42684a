/*
 * Opens the find-your-fit screen through the navigate function passed to the constructor, but only
 * when the URI has a pairID query parameter; the pairID value itself is never read.
 */
package app.deeplink

import android.app.Activity
import android.net.Uri

internal class CalibrateFitDeepLinkHandler(
    private val navigate: (Activity) -> Unit = NavigateToCalibrateFit
) : DeepLinkHandler() {
    override val requiredParams: Array<String> = arrayOf("pairID")

    override fun handle(activity: Activity, uri: Uri) {
        if (hasRequiredParams(uri)) {
            navigate(activity)
        }
    }
}
