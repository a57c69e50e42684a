/*
 * Supplies the shared-preferences settings object wherever an AppSettings factory is expected.
 */
package com.jalsalix.adapt.ui.pelsalia

import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings

object SettingsProvider : () -> AppSettings {
    override fun invoke(): AppSettings = SharedPrefsAppSettings
}
