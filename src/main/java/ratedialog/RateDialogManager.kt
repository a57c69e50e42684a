/*
 * Holds the app settings and rate dialog settings singletons, both backed by shared preferences.
 */
package ratedialog

import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings

class RateDialogManager {
    val tracker: AppSettings = SharedPrefsAppSettings

    val settings: RateDialogSettings = SharedPreferencesRateDialogSettings
}
