/*
 * Defines the critical-battery notice, with a lazily loaded title, message and dismiss label and
 * one primary button bound to the back-press action.
 */
package com.jalsalix.adapt.ui.model

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString
import kotlinx.android.parcel.Parcelize

@Parcelize
class CriticalBatteryMessage : BigfootMessageType() {
  override val title: String by lazy { getString(R.string.bigfoot_critical_battery_notification_title) }
  override val message1: String by lazy { getString(R.string.bigfoot_critical_battery_notification_message) }
  override val primaryCta: String by lazy { getString(R.string.bigfoot_dismiss_cta) }
  /**
   * A plain initializer is enough here, because the action object needs no resource lookup.
   */
  override val primaryCtaAction: CtaAction = OnBackPressCtaAction
}
