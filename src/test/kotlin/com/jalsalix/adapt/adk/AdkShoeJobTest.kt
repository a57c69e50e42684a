package com.jalsalix.adapt.adk

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.Looper
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.adapt.request.ChangeColorRequest
import app.adapt.request.DisconnectRequest
import app.adapt.request.ListDevicesRequest
import app.adapt.request.MoveByRequest
import app.adapt.request.MoveToRequest
import app.adapt.request.ResumeRequest
import app.eventbus.EventBusWrapper
import app.logging.AdaptRequesterFactory
import app.logging.Logger3
import app.ripley.DhKeyExchange
import app.syvabex.NordaNor
import app.syvabex.signInToSdk
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.ui.pelsalia.ShoeStatsCoroutine
import com.jalsalix.adapt.ui.settings.readyPhone
import events.EventPayload
import events.EventUuid
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import services.inert
import shoes.ShoePair

/**
 * The screens' requests through the adk, as the screens join it: AdaptRequester connects the default pair, the
 * DeviceController sends each request into the SDK, the stand-in shoes carry it out and the result comes back on
 * the event bus under the screen's event id.
 */
@RunWith(RobolectricTestRunner::class)
class AdkShoeJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var shoes: ShoePair
    private val events = LinkedBlockingQueue<EventPayload>()
    private val screen = EventUuid("AdkShoeJobTest", UUID.randomUUID())

    class Collector(private val events: LinkedBlockingQueue<EventPayload>) {
        @Subscribe fun on(event: EventPayload) { events.add(event) }
    }
    private val collector = Collector(events)

    @Before fun setUp() {
        readyPhone(app)
        signInToSdk(app) { "upm-adk" }
        Logger3.externalReporter = inert()
        shoes = ShoePair(app, "00:11:22:33:44:75", "00:11:22:33:44:76", byteArrayOf(1, 2, 3, 4, 5))
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        val pair = PairedDevices(UUID.randomUUID().toString(), "My pair", true,
            NordaNorDevice(null, "scan-l", "adk-L", shoes.left.address, key, 100, true),
            NordaNorDevice(null, "scan-r", "adk-R", shoes.right.address, key, 100, true),
            null, null, emptyList(), 1L, 1L, ProductFamily.BIGFOOT)
        NordaNor.pairedDevicesStore.saveDevices(true, listOf(pair))
        // The phone already knows its shoes.
        val manager = app.getSystemService(BluetoothManager::class.java)
        listOf(shoes.left, shoes.right).forEach {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, manager.adapter.getRemoteDevice(it.address))
        }
        // This session's pairs were already fetched, so the stored ones are used.
        InMemoryCache.useInternetPerSession = false
        EventBusWrapper.bus.register(collector)
    }

    @After fun tearDown() {
        EventBusWrapper.bus.unregister(collector)
        NordaNor.clearCaches()
        shoes.shutdown()
        InMemoryCache.clear()
    }

    /** The next event of type T on the bus for which [accept] holds. */
    private inline fun <reified T : EventPayload> next(accept: (T) -> Boolean = { true }): T {
        val deadline = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < deadline) {
            val event = events.poll(5, TimeUnit.MILLISECONDS)
            if (event is T && accept(event)) return event
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no ${T::class.java.simpleName} on the bus")
    }

    /** The default pair connected through AdaptRequester, and a DeviceController on it. */
    private fun connectedController(): IDeviceController {
        val requester = AdaptRequesterFactory.createDefaultRequester(null, screen, {}, {})
        requester.subscribe()
        // Each shoe reports on its own, in either order.
        val connected = mutableSetOf<Shoe>()
        while (connected.size < 2) connected += next<ConnectedAndAuthenticatedToPair>().connectedShoe
        return AdaptRequesterFactory.createDeviceController(null, screen).also { it.subscribe(requester.currentDevice()!!) }
    }

    @Test fun aLaceRequestReachesBothShoesAndTheMoveComesBackOnTheBus() {
        val controller = connectedController()
        controller.requestTo(Shoe.BOTH, MoveToRequest(55, 0))
        // Each shoe's move comes back on its own, in either order.
        val moved = mutableMapOf<Shoe, Int>()
        while (moved.size < 2) next<ServoMoveCompleteBroadcastResult>().let { moved[it.shoe] = it.absolutePercent }
        assertEquals(mapOf(Shoe.LEFT to 55, Shoe.RIGHT to 55), moved)
        assertEquals(listOf(55, 55), listOf(shoes.left.position, shoes.right.position))
        assertEquals(55, InMemoryCache.leftDevice.lastKnownAbsoluteTightness)
    }

    /** A relative move-by steps from the shoe's relative tightness: absolute 40 of a maximum 80 is 50%, plus 20 is 70%, absolute 56. */
    @Test fun aRelativeMoveByStepsFromTheRelativeTightness() {
        val pair = NordaNor.pairedDevicesStore.loadDevices(true).single()
        NordaNor.pairedDevicesStore.saveDevices(true, listOf(pair.copy(leftDevice = pair.leftDevice.copy(maxTightness = 80), updatedMillis = 2L)))
        val controller = connectedController()
        controller.requestTo(Shoe.LEFT, MoveToRequest(40, 0))
        next<ServoMoveCompleteBroadcastResult> { it.shoe == Shoe.LEFT }
        controller.requestTo(Shoe.LEFT, MoveByRequest(20))
        assertEquals(56, next<ServoMoveCompleteBroadcastResult> { it.shoe == Shoe.LEFT }.absolutePercent)
    }

    @Test fun aColourSetOnBothShoesComesBackForEachShoeOnceBothAnswered() {
        val controller = connectedController()
        controller.requestTo(Shoe.BOTH, ChangeColorRequest(AdaptDeviceColor(AdaptMarshaller.AdaptPreset.TOTAL_ORANGE)))
        val left = next<SetLedResult> { it.shoe == Shoe.LEFT }
        val right = next<SetLedResult> { it.shoe == Shoe.RIGHT }
        assertEquals(AdaptMarshaller.AdaptPreset.TOTAL_ORANGE, left.shoeLed.adaptColorPreset)
        assertEquals(AdaptMarshaller.AdaptPreset.TOTAL_ORANGE, right.shoeLed.adaptColorPreset)
    }

    /** The lighting screen's read (ListDevicesRequest) gives each shoe's own colour once both shoes answered. */
    @Test fun anLedReadComesBackWithEachShoesColour() {
        val controller = connectedController()
        controller.requestTo(Shoe.LEFT, ChangeColorRequest(AdaptDeviceColor(AdaptMarshaller.AdaptPreset.TOTAL_ORANGE)))
        controller.requestTo(Shoe.RIGHT, ChangeColorRequest(AdaptDeviceColor(AdaptMarshaller.AdaptPreset.RED_ORBIT)))
        next<SetLedResult> { it.shoe == Shoe.RIGHT }
        controller.requestTo(Shoe.BOTH, ListDevicesRequest)
        val read = listOf(next<GetLedResult>(), next<GetLedResult>()).associate { it.shoe to it.shoeLed.adaptColorPreset }
        assertEquals(mapOf(Shoe.LEFT to AdaptMarshaller.AdaptPreset.TOTAL_ORANGE, Shoe.RIGHT to AdaptMarshaller.AdaptPreset.RED_ORBIT), read)
    }

    @Test fun aBatteryReadComesBackPerShoeAndIsCached() {
        shoes.right.battery = 37
        val controller = connectedController()
        controller.requestTo(Shoe.RIGHT, ResumeRequest)
        assertEquals(37, next<GetBatteryPercentResult> { it.shoe == Shoe.RIGHT }.battery.percent)
        assertEquals(37, InMemoryCache.rightDevice.battery.percent)
    }

    /** Home's request for a shoe's stats (sent when the user shares them) reads the shoe, and the stats go to the stream. */
    @Test fun aShoesStatsReadComesBackAndGoesToTheStream() = runBlocking {
        StandIns.start()
        SignIn.playBrowser(BigfootApplication.oauthModule)
        val controller = connectedController()
        controller.requestTo(Shoe.LEFT, DisconnectRequest)
        ShoeStatsCoroutine(next<GetDeviceStatsResult> { it.shoe == Shoe.LEFT })
        assertEquals("adk-L", StandIns.stats.single()["get_stats_left"].asJsonObject["shoe_id_left"].asString)
    }
}
