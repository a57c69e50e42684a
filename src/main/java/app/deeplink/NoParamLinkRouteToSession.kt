package app.deeplink

import android.app.Activity
import android.net.Uri

/**
 * Deep link route that requires no parameters.
 */
class NoParamLinkRouteToSession(
    private val action: (Activity) -> Unit = OpenNewSessionHandler
) : DeepLinkHandler() {
    /**
     * Empty, so getRequiredParams reports no query parameter as required of the URI.
     */
    private val paramNames: Array<String> = emptyArray()

    override fun getRequiredParams(): Array<String> = paramNames
    override fun handle(activity: Activity, uri: Uri) {
        if (hasRequiredParams(uri)) {
            action(activity)
        }
    }
}
