package com.jalsalix.adapt

import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app as Robolectric starts it (found by its name beside BigfootApplication). What a device does and Robolectric
 * does not is done here first: the normal permissions that the manifest asks for are granted at install time,
 * binding Room's invalidation service (the telemetry database) reaches the service, and the manifest's content
 * providers are created before the Application's onCreate (androidx.startup's starts the process lifecycle; Robolectric
 * 4.18.1 can install them, but nothing turns that on).
 */
class TestBigfootApplication : BigfootApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.VIBRATE)
        val room = ComponentName(this, MultiInstanceInvalidationService::class.java)
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
            Intent().setComponent(room), room, MultiInstanceInvalidationService().onBind(Intent()))
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        super.onCreate()
    }
}
