/*
 * Keeps the application's currentActivity pointing at the foreground activity by setting it on
 * resume and clearing it on pause; the other lifecycle callbacks are empty.
 */
package app.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalsalix.adapt.BigfootApplication

class CurrentActivityTracker(val application: BigfootApplication) :
    Application.ActivityLifecycleCallbacks {

  override fun onActivityResumed(activity: Activity) {
    application.currentActivity = activity
  }

  override fun onActivityPaused(activity: Activity) {
    // Cleared on every pause without checking that the paused activity is the one stored, so the
    // field is null between a pause and the next resume.
    application.currentActivity = null
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    //no impl
  }

  override fun onActivityStarted(activity: Activity) {
    //no impl

  }

  override fun onActivityStopped(activity: Activity) {
    //no impl

  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    //no impl

  }

  override fun onActivityDestroyed(activity: Activity) {
    //no impl

  }
}
