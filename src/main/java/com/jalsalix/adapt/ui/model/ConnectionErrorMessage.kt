/*
 * Defines the connection-failure dialog. Its title, description and button labels come from string
 * resources, and both buttons use the back-press action.
 */
package com.jalsalix.adapt.ui.model

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString
import kotlinx.android.parcel.Parcelize

@Parcelize
class ConnectionErrorMessage : BigfootMessageType() {
  /**
   * A lazy delegate reads each resource only on first access. The class has no constructor
   * properties, so its parcel carries no fields and the texts are read again after unparceling.
   */
  override val title: String by lazy { getString(R.string.adapt_connection_failed_cta_dialog_title) }
  override val message1: String by lazy { getString(R.string.adapt_connection_failed_cta_dialog_description) }
  override val primaryCta: String by lazy { getString(R.string.adapt_connection_failed_cta_cta_title) }
  override val primaryCtaAction: CtaAction by lazy { OnBackPressCtaAction }
  override val secondaryCta: String by lazy { getString(R.string.adapt_connection_failed_cta_cta_title) }
  override val secondaryCtaAction: CtaAction by lazy { OnBackPressCtaAction }
  /**
   * This is a body property, so it is not written to the parcel and is false again after
   * unparceling.
   */
  override var isLedColorEnforced: Boolean = false
}
