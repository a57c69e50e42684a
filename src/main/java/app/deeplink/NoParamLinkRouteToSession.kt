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
     * Empty, so requiredParams reports no query parameter as required of the URI.
     */
    private val paramNames: Array<String> = emptyArray()

    override val requiredParams: Array<String> get() = paramNames
    override fun handle(activity: Activity, uri: Uri) {
        if (hasRequiredParams(uri)) {
            action(activity)
        }
    }
}
