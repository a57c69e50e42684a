package ui2

import android.app.NotificationManager
import android.content.Context

/**
 * The notification service of a context.
 */
class NotificationHelper(context: Context) {
    val notificationManager: NotificationManager =
        context.getSystemService(NotificationManager::class.java)
}
