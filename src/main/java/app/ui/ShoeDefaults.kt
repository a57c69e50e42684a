/*
 * Exposes SharedPrefsAppSettings through one internal singleton property, defaultStyle.
 */
package app.ui

import adapt.settings.SharedPrefsAppSettings

internal object ShoeDefaults {
  val defaultStyle = SharedPrefsAppSettings
}
