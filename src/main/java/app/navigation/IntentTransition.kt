package app.navigation

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.result.AdaptTransition

/**
 * Describes a navigation event to a screen of the system settings, which [prepareIntent] fills in.
 */
abstract class IntentTransition : AdaptTransition() {

  /**
   * Opens the system's details screen of the app that [prepareIntent] names.
   */
  fun openAppInfo(from: Activity) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    prepareIntent(intent)
    from.startActivity(intent)
    from.overridePendingTransition(enterAnimation, exitAnimation)
  }
}
