/*
 * Sends started activities to the requirements screen whenever the requirements checker reports
 * them unmet, and ignores every other lifecycle event. Only onActivityStarted does work: it asks
 * ActivityChecker whether the activity is to be handled, then checks the requirements against that
 * activity, and navigates only if they fail.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import g7.ActivityChecker
import app.navigation.AdaptRequirementsDestination
import app.nordanor.receiver.DefaultRequirementsChecker as RequirementsCheckerProvider

object ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
  private val provider = RequirementsCheckerProvider

  // Sends eligible activities to the requirements screen while the requirements are not met.
  override fun onActivityStarted(activity: Activity) {
    if (!ActivityChecker.shouldHandle(activity)) return

    if (!provider.checkRequirements(activity).areRequirementsMet()) {
      AdaptRequirementsDestination.navigate(activity)
    }
  }

  /**
   * The remaining callbacks are required by the interface and do nothing.
   */
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
  override fun onActivityResumed(activity: Activity) = Unit
  override fun onActivityPaused(activity: Activity) = Unit
  override fun onActivityStopped(activity: Activity) = Unit
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
  override fun onActivityDestroyed(activity: Activity) = Unit
}
