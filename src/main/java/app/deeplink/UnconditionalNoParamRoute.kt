package app.deeplink

import android.app.Activity
import android.net.Uri

class UnconditionalNoParamRoute(
    private val action: (Activity) -> Unit = OpenPairHandler
) : DeepLinkHandler() {
    private val paramNames: Array<String> = emptyArray()

    override fun getRequiredParams(): Array<String> = paramNames
    override fun handle(activity: Activity, uri: Uri) {
        // Runs for every URI; paramNames only affects what getRequiredParams reports.
        action(activity)
    }
}
