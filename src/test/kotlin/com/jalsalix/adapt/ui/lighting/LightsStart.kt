package com.jalsalix.adapt.ui.lighting

import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.SetupStep
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.ripley.DhKeyExchange
import app.syvabex.NordaNor
import com.jalsalix.adapt.adk.InMemoryCache
import java.util.UUID
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.navigation.NavigationDestination
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.nextScreen
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import shoes.ShoePair

/**
 * The start of the lights, modes and gestures tests: a signed-in user whose pair is set up, the
 * stand-in pair on [firmware], the launcher routed to Home; a screen is then opened through its own
 * destination's intent, as Home's buttons open it.
 */
class LightsStart(firmware: String = "2.3.0") {
    val app: BigfootApplication = ApplicationProvider.getApplicationContext()
    val shoes: ShoePair

    init {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        StandIns.start()
        shoes = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        shoes.left.firmwareVersion = firmware
        shoes.right.firmwareVersion = firmware
        SignIn.playBrowser(BigfootApplication.oauthModule)
        // the pair as its set-up left it: stored with its key, and known to the phone
        NordaNor.clearCaches()
        InMemoryCache.clear()
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        NordaNor.pairedDevicesStore.saveDevices(true, listOf(PairedDevices(UUID.randomUUID().toString(), "My pair", true,
            NordaNorDevice(null, "scan-l", "L-lights", shoes.left.address, key, 100, true),
            NordaNorDevice(null, "scan-r", "R-lights", shoes.right.address, key, 100, true),
            null, null, emptyList(), 1L, 1L, ProductFamily.BIGFOOT)))
        val manager = app.getSystemService(BluetoothManager::class.java)
        listOf(shoes.left, shoes.right).forEach {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, manager.adapter.getRemoteDevice(it.address))
        }
        // this session's pairs were already fetched, so the stored ones are used
        InMemoryCache.useInternetPerSession = false
        OnBoardingPreferenceStore.setPairInfo(SetupStep.COMPLETED)
        // the launcher without the intro video, as the app's restart opens it
        val launch = Intent(app, SplashScreenActivity::class.java).putExtra("PARAM_SPLASH_SCREEN_SHOW", false)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
        val home = nextScreen(splash)
        assertEquals(PelsaLiaActivity::class.java.name, home.component!!.className)
        Robolectric.buildActivity(PelsaLiaActivity::class.java, home).setup()
    }

    fun <A : Activity> open(destination: NavigationDestination<A>): A =
        Robolectric.buildActivity(destination.activityClass, destination.createIntent(app)).setup().get()

    /** Idles the main looper until [done] holds, or fails after 20 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
