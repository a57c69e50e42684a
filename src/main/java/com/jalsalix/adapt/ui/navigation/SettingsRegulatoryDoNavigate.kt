/*
 * Opens the regulatory screen for one country, which is passed as a parcelable extra. Both
 * transition animation values are replaced with 0.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.os.Parcelable
import com.jalsalix.adapt.ui.settings.SettingsRegulatoryActivity
import com.jalsalix.adapt.ui.settings.model.RegulatoryCountry

/**
 * [DoNavigate] implementation to show the [SettingsRegulatoryActivity] with
 * a [regulatoryCountry] passed along.
 */
data class SettingsRegulatoryDoNavigate(
    private val regulatoryCountry: RegulatoryCountry
) : ActivityDoNavigate<SettingsRegulatoryActivity>(
    activityClz = SettingsRegulatoryActivity::class.java
) {
    override fun applyToIntent(intent: Intent) {
        // The receiving screen must read this extra with the same REGULATORY_COUNTRY key, or it
        // will not find the country.
        intent.putExtra("REGULATORY_COUNTRY", regulatoryCountry as Parcelable)
    }

    override val animateIn: Int
        get() = 0
    override val animateOut: Int
        get() = 0
}
