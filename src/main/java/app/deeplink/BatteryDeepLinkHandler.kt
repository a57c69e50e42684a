/*
 * Opens the battery screen from a deep link; an empty requiredParams makes hasRequiredParams true
 * for every URI, so handle always navigates.
 */
package app.deeplink

import android.app.Activity
import android.net.Uri

internal class BatteryDeepLinkHandler(
    private val navigate: (Activity) -> Unit = NavigateToBattery
) : DeepLinkHandler() {
    override val requiredParams: Array<String> = arrayOf()

    override fun handle(activity: Activity, uri: Uri) {
        if (hasRequiredParams(uri)) {
            navigate(activity)
        }
    }
}
