package app.deeplink

import android.app.Activity
import android.net.Uri

/**
 * Deep links that have the required parameters present complete the action; deep links missing
 * parameters are ignored.
 */
class PairIdLinkRoute(val action: (Activity) -> Unit = NavigateToPairing) : DeepLinkHandler() {

    val paramNames: Array<String> = arrayOf("pairID")

    override val requiredParams: Array<String> get() = paramNames

    override fun handle(activity: Activity, uri: Uri) {
        // Runs the action only when hasRequiredParams accepts the URI; otherwise the link does
        // nothing.
        if (hasRequiredParams(uri)) {
            action.invoke(activity)
        }
    }
}
