/*
 * Base class for deep-link handlers. hasRequiredParams is true only when every name in
 * requiredParams appears as a query parameter, so an empty list passes every URI.
 */
package app.deeplink

import android.app.Activity
import android.net.Uri

abstract class DeepLinkHandler {
    abstract val requiredParams: Array<String>

    abstract fun handle(activity: Activity, uri: Uri)

    fun hasRequiredParams(uri: Uri) = requiredParams.none {
        uri.getQueryParameter(it) == null
    }

    final override fun toString() = this::class.java.simpleName

}
