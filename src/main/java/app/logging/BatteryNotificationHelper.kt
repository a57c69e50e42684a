/*
 * Manages the battery notification channel: it checks whether the user has silenced it, opens the
 * system notification settings for this app, and hands out the app name. The channel id is read
 * when the object is first touched, while the app name waits until it is first asked for.
 */
package app.logging

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import resources.StringResources.getString
import ui2.NotificationHelper

object BatteryNotificationHelper {
  /**
   * Resolved on the first getAppName call, so the string lookup is skipped when no caller needs
   * the name.
   */
  private val channelNameLazy = lazy { getString(R.string.app_name) }
  /**
   * Unlike the app name, this is resolved eagerly at object initialisation, so string resources
   * must be reachable whenever the object is first accessed.
   */
  val batteryChannelId = getString(R.string.adapt_battery_notification_id)
  private val cachedAppName get():String = channelNameLazy.value

  //isChannelEnabled is used to determine if the notification channel has been disabled by the user
  // with notification channel settings.
  fun isChannelEnabled(channelId:String): Boolean {
    // Below Android O there are no channels, so the method returns true there.
    var result = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      BigfootApplication.instance().apply {
        val helper = NotificationHelper(this)

        // True while the app as a whole has not been set to importance NONE.
        val importanceNoneSet = helper.notificationManager.importance != NotificationManager.IMPORTANCE_NONE

        val osDisabledChannel: NotificationChannel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          helper.notificationManager.getNotificationChannel(channelId)
        } else {
          null
        }
        // A channel that does not exist yields null here, which is not NONE, so a missing channel
        // counts as enabled when app-level notifications are on.
        val channelCompletelyHidden = osDisabledChannel?.importance == NotificationManager.IMPORTANCE_NONE
        result = importanceNoneSet && !channelCompletelyHidden
      }
    }
    return result
  }

  fun openNotificationSettings(activity: Activity) {
    //opens the settings for notifications from this app.
    val intent = Intent()
    when {
      // From O the package is passed under the platform's package extra; below it the package and
      // uid go under plain keys.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
        intent.apply {
          action = "android.settings.APP_NOTIFICATION_SETTINGS"
          putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
        }
      }
      else                        -> {
        intent.apply {
          action = "android.settings.APP_NOTIFICATION_SETTINGS"
          putExtra("app_package", activity.packageName)
          putExtra("app_uid", activity.applicationInfo.uid)
        }
      }
    }
    return activity.startActivity(intent)
  }

  fun getAppName():String = cachedAppName
}
