/*
 * Deep link route that runs its action, OpenSettingsHandler by default, only when
 * hasRequiredParams accepts the URI with pairID listed as required; otherwise it does nothing.
 */
package app.deeplink

import android.app.Activity
import android.net.Uri

class PairIdLinkRouteToSettings(
    private val action: (Activity) -> Unit = OpenSettingsHandler
) : DeepLinkHandler() {
    private val paramNames: Array<String> = arrayOf("pairID")

    override val requiredParams: Array<String> get() = paramNames
    override fun handle(activity: Activity, uri: Uri) {
        if (hasRequiredParams(uri)) {
            action(activity)
        }
    }
}
