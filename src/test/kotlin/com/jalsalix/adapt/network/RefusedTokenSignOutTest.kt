package com.jalsalix.adapt.network

import adapt.settings.SharedPrefsAppSettings
import android.os.Build
import app.useragent.UserAgent
import com.jalsalix.adapt.exitStopped
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreConfig
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.ClientApi
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.device.BigfootPairedDevicesRepository
import com.jalsalix.log.nikeliblog.NikeLibLogger
import com.jalsalix.unite.sdk.UniteAccessCredential
import com.jalsalix.unite.sdk.UniteAccountManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import services.inert

/** The old stack's calls: a token the server refuses (401) and that cannot be refreshed signs the user out. */
@RunWith(RobolectricTestRunner::class)
class RefusedTokenSignOutTest {
    @Test fun aRefusedTokenSignsTheUserOutAndRestarts() {
        val app = RuntimeEnvironment.getApplication()
        StandIns.start()
        SharedPrefsAppSettings.setUserLoggedIn(true)
        UniteAccountManager.saveCredential(app, UniteAccessCredential("u1", "expired", "r1", "3600").apply {
            packageName = app.packageName
        })
        BigfootCoreModule.init(BigfootCoreConfig(app, inert<NikeLibLogger>(), "adapt", "session", "Adapt", "1.0", 1, false,
            BigfootAuthProvider, ClientApi("https://api.shoes.example", "https://api.shoes.example")))
        val results = LinkedBlockingQueue<BigfootResult<BigfootPairedDeviceResult>>()
        val result = exitStopped {
            // The listener only queues each result, so the test thread can wait for it.
            BigfootPairedDevicesRepository.get().getPairedDevices(object : BigfootResultListener<BigfootPairedDeviceResult> {
                override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) { results.add(result) }
            })
            // poll returns null after 60 seconds without a result, which assertNotNull catches.
            results.poll(60, TimeUnit.SECONDS)
        }
        assertNotNull(result)
        assertFalse(result is OnSuccessBigfootResult)
        // This checks contains, not a false value: signing out must remove the key itself.
        assertFalse(SharedPrefsAppSettings.getSharedPreferences().contains("PREF_USER_LOGGED_IN"))
        // The first activity started after the call must be the restart screen.
        assertEquals(AdaptRestartActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** The old stack's calls name the app, its version and the phone in their user agent as they are. */
    @Test fun theUserAgentNamesTheAppAsItIs() {
        // The format is name/version (prod; build number; Android release; maker model); with
        // Adapt, 1.0 and 1 it begins Adapt/1.0 (prod; 1; Android.
        assertEquals("Adapt/1.0 (prod; 1; Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})",
            UserAgent("Adapt", "1.0", 1).userAgent)
    }
}
