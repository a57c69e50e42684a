/*
 * Opens the firmware update screen through the navigate function passed to the constructor, only
 * when the link carries pairID; the pairID value is not passed on.
 */
package app.deeplink

import android.app.Activity
import android.net.Uri

internal class SoftwareUpdateDeepLinkHandler(
    private val navigate: (Activity) -> Unit = NavigateToSoftwareUpdate
) : DeepLinkHandler() {
    override val requiredParams: Array<String> = arrayOf("pairID")

    override fun handle(activity: Activity, uri: Uri) {
        if (hasRequiredParams(uri)) {
            navigate(activity)
        }
    }
}
