/*
 * Opens SettingsRegulatoryFccDetailsActivity, not for a result, carrying one RegulatoryCountry
 * with the shared slide animations.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsRegulatoryFccDetailsActivity
import parcelable.RegulatoryCountry

/**
 * Describes a navigation event to start [SettingsRegulatoryFccDetailsActivity]
 */
data class RegulatoryFccDetailsDestination
constructor(
  private val regulatoryCountry: RegulatoryCountry,
) : NavigationDestination<SettingsRegulatoryFccDetailsActivity>(
  activityClass = SettingsRegulatoryFccDetailsActivity::class.java,
) {
  // The key is the activity's own REGULATORY_COUNTRY constant, so sender and receiver cannot drift
  // apart on the extra name.
  override fun prepareIntent(intent: Intent) {
    intent.putExtra(SettingsRegulatoryFccDetailsActivity.REGULATORY_COUNTRY, regulatoryCountry)
  }

  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left

  // Since regulatoryCountry is the only constructor property, two destinations are equal exactly
  // when their countries are equal.
  override fun toString(): String =
    "SettingsRegulatoryFccDetailsDoNavigate(regulatoryCountry=$regulatoryCountry)"
}
