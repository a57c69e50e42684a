package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.net.Uri

data class WebBrowserDoNavigate(val uri: Uri) : ExternalActionDoNavigate(null) {
    override val action: String = Intent.ACTION_VIEW
    override fun Intent.applyToIntent() {
        // BROWSABLE limits matching to activities declared to open links from a browser.
        addCategory(Intent.CATEGORY_BROWSABLE)
        data = uri
    }
}
