package app.deeplink

import android.app.Activity
import android.net.Uri

class UnconditionalNoParamRoute(
    private val action: (Activity) -> Unit = OpenPairHandler
) : DeepLinkHandler() {
    private val paramNames: Array<String> = emptyArray()

    override val requiredParams: Array<String> get() = paramNames
    override fun handle(activity: Activity, uri: Uri) {
        // Runs for every URI; paramNames only affects what requiredParams reports.
        action(activity)
    }
}
