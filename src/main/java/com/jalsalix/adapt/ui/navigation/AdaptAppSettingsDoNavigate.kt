/*
 * Opens the system app-details settings page for this application, setting the Intent data to
 * "package:" plus the package name of BigfootApplication.APPLICATION.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.jalsalix.adapt.BigfootApplication

object AdaptAppSettingsDoNavigate : ExternalActionDoNavigate() {

    override val action: String = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

    override fun applyToIntent(intent: Intent) {
        intent.data = Uri.parse("package:" + BigfootApplication.APPLICATION.packageName)
    }
}
