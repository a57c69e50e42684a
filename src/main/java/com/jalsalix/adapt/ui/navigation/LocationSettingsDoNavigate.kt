package com.jalsalix.adapt.ui.navigation

/**
 * [DoNavigate] implementation to take the user to the system location settings page.
 */
object LocationSettingsDoNavigate : ExternalActionDoNavigate() {

    /**
     * Platform intent action for the system location settings screen, which lies outside this app.
     */
    override val action: String = android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
}
