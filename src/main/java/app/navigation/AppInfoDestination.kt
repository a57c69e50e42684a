package app.navigation

import android.content.Intent
import android.net.Uri
import core.AppContext

/**
 * Fills an intent with this application's package URI
 */
object AppInfoDestination : IntentTransition() {
  /**
   * The data becomes "package:" followed by this application's package name.
   */
  override fun prepareIntent(intent: Intent) {
      intent.data =
        Uri.parse("package:${AppContext.getContext().packageName}")
  }
}
