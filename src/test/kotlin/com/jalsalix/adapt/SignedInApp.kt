package com.jalsalix.adapt

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import servers.StandIns

/**
 * The stand-ins started and their account signed in through the app's own sign-in, on a phone with a browser that
 * meets the shoes' requirements (else the app's requirements screen opens over the sign-in).
 */
fun signInThroughTheApp(): BigfootApplication {
    StandIns.start()
    val app = ApplicationProvider.getApplicationContext<BigfootApplication>()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.browser"; name = "Browser" } })
    SignIn.playBrowser(BigfootApplication.oauthModule)
    return app
}
