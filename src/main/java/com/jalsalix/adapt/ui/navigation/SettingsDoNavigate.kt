/*
 * Opens the settings screen and passes an optional deep link key and a back stack flag as extras.
 * It also exposes a support preference key that is resolved lazily.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString
import com.jalsalix.adapt.ui.settings.SettingsActivity

/**
 * [DoNavigate] implementation to show the [com.jalsalix.adapt.ui.settings.SettingsActivity].
 */
data class SettingsDoNavigate(
    val deepLinkKey: String? = null,
    val addSettingsToBackStack: Boolean = true
) : ActivityDoNavigate<SettingsActivity>(
    activityClz = SettingsActivity::class.java
) {

    override fun applyToIntent(intent: Intent) {
        intent.apply {
            putExtra("DEEP_LINK_KEY", deepLinkKey)
            putExtra("ADD_BACK_STACK", addSettingsToBackStack)
        }
    }
    companion object {
        /**
         * The value is resolved once on first read, without locking, so it should be read from a
         * single thread.
         */
        val NAVIGATE_SUPPORT: String by lazy(LazyThreadSafetyMode.NONE) {
            R.string.adapt_support_pref_key.getString()
        }
    }
}
