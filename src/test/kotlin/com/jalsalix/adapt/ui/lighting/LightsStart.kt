package com.jalsalix.adapt.ui.lighting

import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.SetupStep
import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.ripley.DhKeyExchange
import app.syvabex.NordaNor
import app.adapt.request.ErrorDisplayActivity
import app.eventbus.EventBusWrapper
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import android.content.Intent
import com.jalsalix.adapt.ui.settings.idleUntil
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
 * stand-in pair on [firmware] (the right shoe on [rightFirmware]), the launcher routed to Home, which connects the pair and reads its
 * batteries; a screen is then opened through its own destination's intent, as Home's buttons open it.
 */
class LightsStart(firmware: String = "2.3.0", rightFirmware: String = firmware) {
    val app: BigfootApplication = ApplicationProvider.getApplicationContext()
    val shoes: ShoePair
    private val heard = Heard().also { EventBusWrapper.bus.register(it) }

    init {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        StandIns.start()
        shoes = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        shoes.left.firmwareVersion = firmware
        shoes.right.firmwareVersion = rightFirmware
        SignIn.playBrowser(BigfootApplication.oauthModule)
        // the pair as its set-up left it: stored with its key, and known to the phone
        NordaNor.clearCaches()
        InMemoryCache.clear()
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        NordaNor.pairedDevicesStore.saveDevices(true, listOf(PairedDevices(UUID.randomUUID().toString(), "My pair", true,
            NordaNorDevice(null, "scan-l", "lights-L", shoes.left.address, key, 100, true),
            NordaNorDevice(null, "scan-r", "lights-R", shoes.right.address, key, 100, true),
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
        // the lights screens refuse an effect while a shoe's battery is unknown or low
        waitFor("both shoes connected, their batteries read") {
            listOf(InMemoryCache.leftDevice, InMemoryCache.rightDevice).all { it.isConnected && it.battery.percent > 0 }
        }
    }

    /** Opens the screen and waits until it has the connected pair (its requests go nowhere before). */
    fun <A : ErrorDisplayActivity> open(destination: NavigationDestination<A>): A =
        Robolectric.buildActivity(destination.activityClass, destination.createIntent(app)).setup().get().also { screen ->
            waitFor("the screen's pair connected") {
                heard<ConnectedAndAuthenticatedToPair>(screen).map { it.shoe }.containsAll(listOf(Shoe.LEFT, Shoe.RIGHT))
            }
        }

    /** The results of type [R] that [screen] was given so far. */
    inline fun <reified R> heard(screen: ErrorDisplayActivity): List<R> = heardBy(screen).filterIsInstance<R>()

    fun heardBy(screen: ErrorDisplayActivity): List<Any> = heard.results.filter { it.first == screen.eventUuid.uuid }.map { it.second }

    /** Idles the main looper until [done] holds, or fails after 60 s (the shared [idleUntil]). */
    fun waitFor(what: String, done: () -> Boolean) = idleUntil(what, done)

    /** The screens' results, heard after the screens themselves (a lower priority), with the screen's id. */
    class Heard {
        val results = ConcurrentLinkedQueue<Pair<UUID, Any>>()

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        fun onConnection(result: AdaptConnectionStatusResult) { results.add(result.eventUUID.uuid to result) }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        fun onController(result: DeviceControllerResult) { results.add(result.eventUUID.uuid to result) }
    }
}
