/*
 * Exposes the shared AppSettings instance, read once when the object loads.
 */
package app.device.firmware

import adapt.settings.AppSettings

object SettingsHolder {
    val settings = AppSettings.instance
}
