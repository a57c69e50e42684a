/*
 * Opens the given URI with an ACTION_VIEW intent in the CATEGORY_BROWSABLE category.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.net.Uri

data class WebBrowserDoNavigate(val uri: Uri) : ExternalActionDoNavigate() {
    override val action: String = Intent.ACTION_VIEW
    override fun applyToIntent(intent: Intent) {
        // Only activities that declare the browsable category will match this intent.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = uri
    }
}
