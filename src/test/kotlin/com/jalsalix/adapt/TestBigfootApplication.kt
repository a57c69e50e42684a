package com.jalsalix.adapt

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Shadows.shadowOf

/**
 * The app as Robolectric starts it (found by its name beside BigfootApplication). What a device does and Robolectric
 * does not is done here first: the normal permissions that the manifest asks for are granted at install time, and
 * binding Room's invalidation service (the telemetry database) reaches the service.
 */
class TestBigfootApplication : BigfootApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.VIBRATE)
        val room = ComponentName(this, MultiInstanceInvalidationService::class.java)
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
            Intent().setComponent(room), room, MultiInstanceInvalidationService().onBind(Intent()))
        super.onCreate()
    }
}
