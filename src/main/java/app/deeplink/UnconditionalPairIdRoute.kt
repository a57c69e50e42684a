package app.deeplink

import android.app.Activity
import android.net.Uri

/**
 * The action always runs, so deep links with and without parameters trigger it.
 */
class UnconditionalPairIdRoute(
    private val action: (Activity) -> Unit = OpenDefaultHandler
) : DeepLinkHandler() {
    private val paramNames: Array<String> = arrayOf("pairID")

    override val requiredParams: Array<String> get() = paramNames
    override fun handle(activity: Activity, uri: Uri) {
        // hasRequiredParams is not consulted, so pairID is reported by requiredParams but never
        // enforced here.
        action(activity)
    }
}
