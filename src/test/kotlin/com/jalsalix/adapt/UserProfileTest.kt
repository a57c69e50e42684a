package com.jalsalix.adapt

import adapt.account.UserRepositoryImpl
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.result.AdaptTransition
import app.result.SuccessResult
import com.jalsalix.adapt.presenter.profile.AdaptUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's profile read through the app's user repository (the identity service, then the user cached
 * from it).
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    @Test fun readTheUsersProfile() {
        StandIns.start()
        val app = ApplicationProvider.getApplicationContext<BigfootApplication>()
        // The shoes' requirements met, so that the app's requirements screen does not open over the sign-in.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.browser"; name = "Browser" } })
        SignIn.playBrowser(BigfootApplication.oauthModule)
        StandIns.publish("https://backend.example/identity/user/v1/${StandIns.oidc.account.subject}", """{"nuId":"nu-1",
            "name":{"latin":{"given":"Ada","family":"Lace"}},"hometown":"Portland","avatar":{"medium":"https://images.example/a.png"},
            "dob":{"day":1,"month":0,"year":2000},"registration":{"timestamp":42},"contact":{"email":{"address":"ada@example.com"}}}""")

        val answer = LinkedBlockingQueue<AdaptTransition>().also { answers ->
            UserRepositoryImpl.fetchUser { answers.put(it) }
        }.poll(10, TimeUnit.SECONDS)
        val age = Calendar.getInstance().get(Calendar.YEAR) - 2000
        assertEquals(AdaptUser("nu-1", "Ada", "Lace", "https://images.example/a.png", "Portland", age, 42, "ada@example.com"),
            (answer as SuccessResult).result)
    }
}
