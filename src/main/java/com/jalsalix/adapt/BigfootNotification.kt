/*
 * Holds app-wide notification parts, each built lazily on first use: a channel id taken from the
 * app name string, a default-importance channel on API 26 and later (null below), and a builder
 * created with BigfootApplication.APPLICATION and that id.
 */
package com.jalsalix.adapt

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.jalsalix.adapt.ui.getString

object BigfootNotification {
    val CHANNEL_ID: String by lazy {
        R.string.app_name.getString()
    }

    val channel: NotificationChannel? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(CHANNEL_ID,
                R.string.app_name.getString(),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        } else {
            null
        }
    }

    val notificationBuilder: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(BigfootApplication.APPLICATION, CHANNEL_ID)
    }
}
