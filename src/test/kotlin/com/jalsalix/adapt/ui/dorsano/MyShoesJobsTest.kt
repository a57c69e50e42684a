package com.jalsalix.adapt.ui.dorsano

import adapt.settings.OnBoardingPreferenceStore
import adapt.model.ShoesGet
import adapt.setup.SetupStep
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import device.AdaptKitDeviceBrightnessLevel
import app.adapt.AdaptClient
import app.adapt.NetworkAdaptRepository
import app.assets.prefetch.AssetsRequester
import app.adapt.kit.DeviceAttributes
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.navigation.SelectShoesDestination
import app.connection.state.ConnectedAndAuthenticatedCoreRFConnectionState
import app.connection.state.ConnectionManager
import app.connection.state.NotInitiatedCoreRFConnectionState
import app.network.callback.Callback
import app.pairing.PairedDevicesRepositoryImpl
import app.ripley.DhKeyExchange
import app.syvabex.NordaNor
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.ui.settings.ColorWayActivity
import com.jalsalix.adapt.ui.settings.ShoeProfileActivity
import com.jalsalix.adapt.ui.settings.idleUntil
import com.jalsalix.adapt.ui.settings.tap
import com.jalsalix.adapt.ui.settings.readyPhone
import nordanor.controller2.PairedDeviceRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.StandIns
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import shoes.ShoePair

/**
 * My shoes and the shoe profile against two stand-in pairs: a second pair chosen as the default,
 * a nickname saved, the shoes removed (from the shoes and the account).
 */
@RunWith(RobolectricTestRunner::class)
class MyShoesJobsTest {
    private val app: BigfootApplication = ApplicationProvider.getApplicationContext()
    private lateinit var first: ShoePair
    private lateinit var second: ShoePair
    private lateinit var firstPair: PairedDevices
    private lateinit var secondPair: PairedDevices

    private fun pair(id: String, name: String, shoes: ShoePair, id5: ByteArray, default: Boolean): PairedDevices {
        val scan = "AF28" + id5.joinToString("") { "%02X".format(it) }
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        fun shoe(side: String, address: String) = NordaNorDevice("cw", scan, "$id-$side", address, key, 80, true)
        val lights = DeviceAttributes(LacingPosition(LacingValue.Absolute(40), 80), NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE))
        return PairedDevices(id, name, default, shoe("L", shoes.left.address), shoe("R", shoes.right.address), "Run", "cw",
            listOf(NordaNorDeviceMode("mode-$id", "Run", false, lights, lights, null)), 1L, 1L, ProductFamily.BIGFOOT)
    }

    @Before fun setUp() {
        readyPhone(app)
        StandIns.start()
        first = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        second = ShoePair(app, "00:11:22:33:44:65", "00:11:22:33:44:66", byteArrayOf(6, 7, 8, 9, 10))
        SignIn.playBrowser(BigfootApplication.oauthModule)
        OnBoardingPreferenceStore.setPairInfo(SetupStep.COMPLETED)
        firstPair = pair("pair-1", "Red pair", first, byteArrayOf(1, 2, 3, 4, 5), true)
        secondPair = pair("pair-2", "Blue pair", second, byteArrayOf(6, 7, 8, 9, 10), false)
        // The phone already knows its shoes, and this session's pairs were already fetched.
        val manager = app.getSystemService(BluetoothManager::class.java)
        listOf(first.left, first.right, second.left, second.right).forEach {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, manager.adapter.getRemoteDevice(it.address))
        }
        InMemoryCache.useInternetPerSession = false
        NordaNor.addPairedDevices(listOf(firstPair, secondPair))
        PairDataRepository.syncPairData(NordaNor.pairedDevices())
    }

    @After fun tearDown() {
        // A shoe still connecting holds the app's one authentication turn (ConnectionManager's latch), which its
        // disconnect does not give back: the next case's shoes would wait for it. The case ends once each shoe is through.
        idleUntil("the shoes' connections settled") { listOf("pair-1-L", "pair-1-R", "pair-2-L", "pair-2-R").all {
            ConnectionManager.getConnectionState(it).let { s -> s is NotInitiatedCoreRFConnectionState || s is ConnectedAndAuthenticatedCoreRFConnectionState } } }
        PairedDeviceRegistry.disconnectAll()
        NordaNor.clearCaches()
        InMemoryCache.clear()
        first.shutdown()
        second.shutdown()
    }


    /** My shoes lists both pairs; the second one, not connected, opens the selection screen. */
    @Test fun theSecondPairChosenBecomesTheConnectedDefault() {
        val myShoes = Robolectric.buildActivity(DorsaNoActivity::class.java).setup().get()
        val list = myShoes.findViewById<RecyclerView>(R.id.dorsa_no_recycler_view)
        idleUntil("both pairs listed") { list.adapter!!.itemCount == 2 }
        assertEquals(setOf(firstPair, secondPair), myShoes.adapter.items.map { it.device }.toSet())
        // the default pair connected first, as the screen shows it, before the user switches
        idleUntil("the default pair connected") {
            listOf("pair-1-L", "pair-1-R").all { ConnectionManager.getConnectionState(it) is ConnectedAndAuthenticatedCoreRFConnectionState }
        }

        SelectShoesDestination(secondPair).navigate(myShoes)
        val select = Robolectric.buildActivity(SelectShoesActivity::class.java, shadowOf(myShoes).nextStartedActivity).setup().get()
        select.findViewById<View>(R.id.select_shoes_connect).performClick()
        idleUntil("the profile opened") { select.isFinishing }
        assertEquals(secondPair.pairKey, PairDataRepository.getDefaultAndConnectedId())
        assertEquals(ShoeProfileActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
    }

    /** My shoes opened again with the default pair connected shows it connected and opens its profile; the other pair opens the selection screen. */
    @Test fun theConnectedDefaultPairOpensItsProfile() {
        val first = Robolectric.buildActivity(DorsaNoActivity::class.java).setup().get()
        idleUntil("the default pair connected") { first.adapter.items.any { it.leftConnection.isConnected() && it.rightConnection.isConnected() } }
        val myShoes = Robolectric.buildActivity(DorsaNoActivity::class.java).setup().get()
        val list = myShoes.findViewById<RecyclerView>(R.id.dorsa_no_recycler_view)
        idleUntil("both pairs listed") { list.childCount == 2 }
        fun row(name: String) = (0 until list.childCount).map(list::getChildAt).single { it.findViewById<TextView>(R.id.item_dorsa_no_nick_name).text == name }
        assertEquals("Connected", row("Red pair").findViewById<TextView>(R.id.item_dorsa_no_connection_status).text.toString())
        row("Red pair").performClick()
        assertEquals(ShoeProfileActivity::class.java.name, shadowOf(myShoes).nextStartedActivity.component!!.className)
        row("Blue pair").performClick()
        assertEquals(SelectShoesActivity::class.java.name, shadowOf(myShoes).nextStartedActivity.component!!.className)
    }

    /** A nickname typed on the profile of the connected pair is saved for the pair when the screen is left. */
    @Test fun aNicknameTypedOnTheProfileIsSaved() {
        val profile = Robolectric.buildActivity(ShoeProfileActivity::class.java).setup()
        idleUntil("the pair connected") { profile.get().currentDevice != null }
        profile.get().findViewById<EditText>(R.id.activity_shoe_profile_nickname_value).setText("Game pair")
        profile.pause()
        idleUntil("the nickname saved") { NordaNor.pairedDevices().first { it == firstPair }.pairName == "Game pair" }
    }

    /** Signed in again with no pairs on the phone yet, a sync while offline keeps the pairs' settings. */
    @Test fun anOfflineSyncKeepsThePairsSettings() {
        PairedDevicesRepositoryImpl.database.removeDevices(listOf(firstPair.pairId, secondPair.pairId))
        (NetworkAdaptRepository.client() as AdaptClient).baseUrl = "https://127.0.0.1:9" // no network
        val sync = CoroutineScope(Dispatchers.Default).async { PairDataRepository.syncPairData() }
        idleUntil("the sync done") { sync.isCompleted }
        AdaptClient.baseUrl = "https://api.shoes.example"
        assertEquals(firstPair.pairKey, PairDataRepository.getDefaultAndConnectedId())
    }

    /** A shoe that drops its link turns the profile's status from connected until it is back. */
    @Test fun theProfileStatusLeavesConnectedWhileAShoeIsAway() {
        val profile = Robolectric.buildActivity(ShoeProfileActivity::class.java).setup().get()
        val status = profile.findViewById<TextView>(R.id.activity_shoe_profile_connection_status)
        idleUntil("the pair shown connected") { status.text.toString() == "Connected" }
        first.left.dropLink(19)
        idleUntil("the status no longer connected") { status.text.toString() != "Connected" }
        idleUntil("the pair shown connected again") { status.text.toString() == "Connected" }
    }

    /** Remove on the profile deletes the pair from the shoes and the account, then opens the Bluetooth settings. */
    @Test fun removingTheShoesDeletesTheirPair() {
        val onAccount = CountDownLatch(1) // the account holds the pair, as its pairing left it
        NetworkAdaptRepository.refreshPairs(listOf(firstPair), object : Callback<List<ShoesGet>> {
            override fun onSuccess(response: List<ShoesGet>) = onAccount.countDown()
            override fun onFailure(e: Throwable) = throw e
        })
        assertTrue(onAccount.await(60, TimeUnit.SECONDS))
        val profile = Robolectric.buildActivity(ShoeProfileActivity::class.java).setup().get()
        idleUntil("the pair connected") { profile.currentDevice != null }
        idleUntil("the connecting overlay gone") { profile.findViewById<ViewGroup>(R.id.activity_shoe_profile_frame_layout).childCount == 0 }
        val remove = profile.findViewById<View>(R.id.activity_shoe_profile_remove_button) // a finger on the row, scrolled to
        remove.requestRectangleOnScreen(Rect(0, 0, remove.width, remove.height), true)
        tap(remove)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_connection_error_right_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the removal waits for the shoes to take the delete
        idleUntil("the profile closed") { profile.isFinishing }
        idleUntil("the pair deleted") { NordaNor.pairedDevices().none { it == firstPair } }
        idleUntil("the pair deleted on the account") { "pair-1" in StandIns.deletedPairs[StandIns.oidc.account.subject].orEmpty() }
        assertFalse(PairDataRepository.getDefaultAndConnectedId() == firstPair.pairKey)
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(profile).nextStartedActivity.action)
    }

    /** A colorway picked on the profile's colorway screen, from the served manifest's list for the shoe, is kept on the pair and shown. */
    @Test fun aColorwayPickedFromTheProfileIsKeptAndShown() {
        fun colorway(name: String, code: String) = """{"color_name":"$name","colorway_version":1,"shoe_identifier":"001","shoe_name":"Basketball model",
            "style_code":["$code"],"identifier":"$code","assets_profile":{"mdpi":"$code.png"},"assets_angled":{}}"""
            .also { StandIns.publish("https://images.example/$code.png", javaClass.getResource("/colorways/$code.png")!!.readBytes()) } // its picture: one solid colour
        StandIns.publish("https://backend.example/plus/v3/client-config/com.jalsalix.adapt.appconfig.prod/1.29.2/en", """{"files":[{"name":"colorways",
            "version":"1"}],"configuration":{"version":"1","settings":{"colorway_v1":{"asset_base_url":"https://images.example/","models":[],
            "colorways":[${colorway("Black", "AO2582-001")},${colorway("Pure Platinum", "AO2582-002")}]}}}}""")
        runBlocking { AssetsRequester.fetchManifestJsonAndPreloadAsset() } // as the splash does
        NordaNor.addPairedDevices(listOf(firstPair.copy(colorway = "001-AO2582-001", localUpdatedMillis = 2L))) // the pair as pairing keeps it, under its model code
        val profile = Robolectric.buildActivity(ShoeProfileActivity::class.java).setup().get()
        idleUntil("the pair connected") { profile.currentDevice != null }
        profile.findViewById<View>(R.id.activity_shoe_profile_color_selectable).performClick()
        val opened = shadowOf(profile).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ColorWayActivity::class.java, opened.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.color_way_activity_recycle_view)
        idleUntil("both colorways listed") { list.childCount == 2 }
        list.getChildAt(1).findViewById<View>(R.id.shoe_row_card_view).performClick()
        screen.onBackPressed()
        idleUntil("the colorway kept") { NordaNor.pairedDevices().first { it == firstPair }.colorway == "001-AO2582-002" }
        shadowOf(profile).receiveResult(opened.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("Pure Platinum", profile.findViewById<TextView>(R.id.activity_shoe_profile_color_value).text.toString())
    }
}
