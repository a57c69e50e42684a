package com.jalsalix.adapt.ui.pelsalia

import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.SetupStep
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import app.adapt.kit.DeviceAttributes
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.adapt.request.ClearAllRequest
import app.bigfoot.notification.CriticalBatteryNotification
import app.ripley.DhKeyExchange
import app.syvabex.NordaNor
import app.ui.LacingLimit
import app.ui.LockState
import app.ui.PelsaLiaHelper
import app.pelsalia.UnlaceClickAction
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.nextScreen
import com.jalsalix.adapt.ui.dorsano.zendezo.ZendeZoActivity
import com.jalsalix.adapt.ui.settings.idleUntil
import com.jalsalix.adapt.ui.settings.readyPhone
import com.jalsalix.adapt.ui.util.AdjustLacingActivity
import com.jalsalix.adapt.ui.DeepLinkRoutingActivity
import com.jalsalix.adapt.ui.GoogleVoicePromptActivity
import com.jalsalix.adapt.ui.messaging.MessagingCenterActivity
import device.AdaptKitDeviceBrightnessLevel
import device.telemetry.Position
import zendezo.ZendeZoAdapter
import zendezo.ZendeZoUtils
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import kotlin.math.abs
import servers.StandIns
import services.ServiceCache
import shoes.ShoePair
import shoes.StandInShoe

/**
 * The Home jobs from the app's start against the stand-in shoes: a tap on a shoe, a drag, quick unlace (and the voice
 * prompt it leads to), deep-link lace-to, one-side unlace, tighten then loosen (each link opens another Home), the lace
 * tighten request, auto-lace on and off, the preset that the shoes hold shown and its fit adjusted (or left), a low
 * battery opening the message center, and a request while a shoe is not connected.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLacingTest {
    private val app: BigfootApplication = ApplicationProvider.getApplicationContext()
    private lateinit var shoes: ShoePair

    @Before fun setUp() {
        readyPhone(app)
        StandIns.start()
        shoes = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        SignIn.playBrowser(BigfootApplication.oauthModule)
        OnBoardingPreferenceStore.setPairInfo(SetupStep.COMPLETED)
        ServiceCache.elviNorDismissed = true // the data-sharing prompt was answered: Home opens no screen of its own
        // the pair as pairing leaves it: known to the phone, its key agreed
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        fun device(id: String, address: String) = NordaNorDevice(null, "scan-$id", id, address, key, 100, true)
        NordaNor.pairedDevicesStore.saveDevices(false, listOf(PairedDevices("pair-1", "pair", true,
            device("home-L", shoes.left.address), device("home-R", shoes.right.address), null, null, emptyList(), 0L, 0L,
            ProductFamily.BIGFOOT)))
        val manager = app.getSystemService(BluetoothManager::class.java)
        listOf(shoes.left, shoes.right).forEach {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, manager.adapter.getRemoteDevice(it.address))
        }
    }

    /** The shoes' links and what the app caches of them outlive a test's application. */
    @After fun tearDown() {
        PairedDeviceRegistry.disconnectAll()
        InMemoryCache.clear()
        shoes.shutdown()
    }

    /** Gives the shoe [percent] as its auto-lace preset, as the preset set (command 1) leaves it for a read. */
    private fun StandInShoe.holdPreset(percent: Int) {
        settings[1] = Position.newBuilder().setPositionPercentage(percent).build().toByteArray()
    }

    /** Starts the launcher, follows its routing to Home and waits until both shoes are connected. */
    private fun home(intent: Intent? = null): PelsaLiaActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            Intent(app, SplashScreenActivity::class.java).putExtra("PARAM_SPLASH_SCREEN_SHOW", false)).setup().get()
        val next = intent ?: nextScreen(splash)
        assertEquals(PelsaLiaActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(PelsaLiaActivity::class.java, next).setup().get()
        idleUntil("both shoes connected") { home.leftPelsaLiaUiHelper.isControllerBound() &&
            home.rightPelsaLiaUiHelper.isControllerBound() &&
            InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        return home
    }

    @Test fun aLaceToDeepLinkLacesBothShoesToThePercentGiven() {
        home(linkIntent("/lacing/laceTo?percent=60&side=both"))
        idleUntil("both at 60 %") { shoes.left.position == 60 && shoes.right.position == 60 }
    }

    /** An unlace link for one side: that shoe goes to the minimum, the other stays where it is. */
    @Test fun anUnlaceLinkForTheLeftSideUnlacesOnlyTheLeftShoe() {
        val home = home()
        home.leftPelsaLiaUiHelper.moveTo(LacingLimit.MAX)
        home.rightPelsaLiaUiHelper.moveTo(LacingLimit.MAX)
        idleUntil("both laced") { shoes.left.position == 100 && shoes.right.position == 100 }
        home(linkIntent("/lacing/unlace?side=left"))
        idleUntil("left unlaced") { shoes.left.position == 0 }
        assertEquals(100, shoes.right.position)
    }

    /** The adk's ClearAllRequest (LaceTightenRequest) tightens the shoe by one short segment. */
    @Test fun aLaceTightenRequestTightensTheShoeOneSegment() {
        home().deviceController.requestTo(Shoe.LEFT, ClearAllRequest)
        idleUntil("left tightened") { shoes.left.position == 10 }
        assertEquals(0, shoes.right.position)
    }

    @Test fun aLaceRequestWhileTheShoesAreNotConnectedLocksTheControllers() {
        val home = home()
        // Home at rest first: its move of the controller to where the shoe stands, still going, unlocks it as it ends
        settled("the left controller at rest", home.leftPelsaLiaUiHelper, shoes.left, 0)
        shoes.left.dropLink(19)
        shoes.left.shutdown() // out of reach: the app's reconnect finds no shoe
        idleUntil("left controller locked") { home.leftPelsaLiaUiHelper.getShoeView().tag == LockState.LOCK }
        home.leftPelsaLiaUiHelper.getController().moveLace(true)
        assertTrue(home.leftPelsaLiaUiHelper.getController().shakeAnimator!!.isStarted)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, shoes.left.position)
    }

    /** A shoe's battery read low as Home connects: the battery watcher opens the message center over Home. */
    @Test fun aLowBatteryReadOnHomeOpensTheMessageCenterWithTheBatteryMessage() {
        shoes.left.battery = 15
        val message = nextScreen(home())
        assertEquals(MessagingCenterActivity::class.java.name, message.component!!.className)
        assertTrue(message.getParcelableExtra<Parcelable>("PARAM_MESSAGE_TYPE") is CriticalBatteryNotification)
    }

    /** A tap laces the shoe one step (5 %) from where its controller stands. */
    @Test fun aTapAboveTheShoeLacesItOneStepAndTheShoeEndsThere() {
        val home = home()
        idleUntil("the shoe free to move") { home.leftPelsaLiaUiHelper.getShoeView().tag == LockState.UNLOCK }
        home.leftPelsaLiaUiHelper.getController().moveLace(true)
        idleUntil("left shoe at 5 %") { shoes.left.position == 5 }
        assertEquals(0, shoes.right.position)
    }

    /** A drag of the shoe to just past the middle of its track, let go there: the shoe ends at 50 %. */
    @Test fun aDragLacesTheShoeToWhereItIsLetGo() {
        val home = home()
        val controller = home.leftPelsaLiaUiHelper.getController()
        val shoe = controller.laceControllerView
        val bottom = controller.getMaxY().toFloat()
        idleUntil("the shoe free to move") { shoe.tag == LockState.UNLOCK }
        val x = (controller.cancelX1 + controller.cancelX2) / 2
        val past = bottom - (bottom - controller.getMinY()) * 0.52f
        fun touch(action: Int, y: Float) = shoe.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, shoe.y)
        touch(MotionEvent.ACTION_MOVE, past)
        touch(MotionEvent.ACTION_UP, past)
        idleUntil("left shoe at 50 %") { shoes.left.position == 50 }
        assertEquals(0, shoes.right.position)
    }

    /** Both controllers at the top, then the quick unlace button's action: both shoes go to the minimum. */
    @Test fun quickUnlaceMovesBothShoesToTheMinimum() {
        val home = home()
        home.leftPelsaLiaUiHelper.moveTo(LacingLimit.MAX)
        home.rightPelsaLiaUiHelper.moveTo(LacingLimit.MAX)
        idleUntil("both laced") { shoes.left.position == 100 && shoes.right.position == 100 }
        UnlaceClickAction(home).invoke()
        idleUntil("both unlaced") { shoes.left.position == 0 && shoes.right.position == 0 }
    }

    /**
     * The deep link's requests wait until both shoes are connected; MoveBy starts from the position they report. The
     * second link's Home finds the shoes already connected and takes that from its requester as it starts.
     */
    @Test fun aLoosenLinkAfterATightenOneLoosensBothShoes() {
        home(linkIntent("/lacing/tighten?side=both"))
        idleUntil("tightened") { shoes.left.position == 5 && shoes.right.position == 5 }
        home(linkIntent("/lacing/loosen?side=both"))
        idleUntil("loosened") { shoes.left.position == 0 && shoes.right.position == 0 }
    }

    /**
     * Auto-lace opened over Home (whose requester already holds the connected shoes): the switch's request goes to
     * both shoes, and their answers store the new state for the pair.
     */
    @Test fun autoLaceToggledOffAndOnIsStoredFromTheShoesAnswers() {
        home()
        val zendeZo = Robolectric.buildActivity(ZendeZoActivity::class.java).setup().get()
        val enabled = ZendeZoUtils.isZendeZoEnabled()
        zendeZo.binding.enableSwitch.performClick()
        idleUntil("auto-lace toggled") { ZendeZoUtils.isZendeZoEnabled() != enabled }
        zendeZo.binding.enableSwitch.performClick()
        idleUntil("auto-lace toggled back") { ZendeZoUtils.isZendeZoEnabled() == enabled }
    }

    /** Auto-lace opened over shoes that hold one of the pair's presets as their auto-lace fit shows that preset. */
    @Test fun autoLaceOpenedOverShoesAtAPresetShowsThatPresetSelected() {
        fun side(percent: Int) = DeviceAttributes(LacingPosition(LacingValue.Relative(percent), 100),
            NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE))
        val run = NordaNorDeviceMode("m1", "Run", false, side(40), side(60), 0)
        NordaNor.pairedDevicesStore.saveDevices(false, NordaNor.pairedDevicesStore.loadDevices(false)
            .map { it.copy(snapshots = listOf(run), localUpdatedMillis = 1L) }) // newer than the stored copy
        shoes.left.holdPreset(40)
        shoes.right.holdPreset(60)
        home()
        val zendeZo = Robolectric.buildActivity(ZendeZoActivity::class.java).setup().get()
        val list = zendeZo.binding.optionsList.adapter as ZendeZoAdapter
        idleUntil("the preset selected") { list.items.map { it.isSelected } == listOf(false, true) }
    }

    /**
     * Auto-lace's default row opens the lacing adjustment for a result: each shoe goes to the stored fit, and the user
     * steps each one by touch at its place on the screen: a tap above it laces it a step tighter, a tap below a step
     * looser, and a short drag upward a step tighter again; then saves. Back on auto-lace the shoes get where they
     * stand as their auto-lace tightness, and it is stored as the pair's default.
     */
    @Config(qualifiers = PHONE)
    @Test fun adjustLacingForAutoLaceSetsTheShoesFitAndStoresIt() {
        val (autoLace, started, adjust) = adjustLacing()
        for ((side, shoe) in listOf(adjust.get().leftPelsaLiaUiHelper to shoes.left, adjust.get().rightPelsaLiaUiHelper to shoes.right)) {
            tapBeside(adjust.get(), side, above = true)
            settled("${shoe.address} a step tighter", side, shoe, 55)
            tapBeside(adjust.get(), side, above = false)
            settled("${shoe.address} a step looser", side, shoe, 50)
            dragUpOneStep(adjust.get(), side)
            settled("${shoe.address} a step tighter by a drag", side, shoe, 55)
        }
        idleUntil("both heard a step tighter, save enabled") { adjust.get().binding.button.isEnabled &&
            InMemoryCache.leftDevice.lastKnownRelativeTightness == 55 && InMemoryCache.rightDevice.lastKnownRelativeTightness == 55 }
        adjust.get().binding.button.performClick()
        backTo(autoLace, started, adjust)
        idleUntil("the fit stored") { ZendeZoUtils.getPresetSize().let { it.leftPercent == 55 && it.rightPercent == 55 } }
        assertEquals(listOf(55, 55), listOf(shoes.left, shoes.right).map { Position.parseFrom(it.settings[1]).positionPercentage })
    }

    /** Leaving the adjustment without Done: auto-lace gets no fit, and the stored one stays. */
    @Config(qualifiers = PHONE)
    @Test fun leavingAdjustLacingWithoutDoneKeepsTheStoredFit() {
        val (autoLace, started, adjust) = adjustLacing()
        tapBeside(adjust.get(), adjust.get().leftPelsaLiaUiHelper, above = true)
        idleUntil("left a step tighter") { shoes.left.position == 55 }
        adjust.get().onBackPressed()
        backTo(autoLace, started, adjust)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(50, 50), ZendeZoUtils.getPresetSize().let { listOf(it.leftPercent, it.rightPercent) })
        assertEquals(50, Position.parseFrom(shoes.left.settings[1]).positionPercentage)
    }

    /** Home, then auto-lace's default row: the adjustment over shoes holding the fit 50/50. */
    private fun adjustLacing(): Triple<ActivityController<ZendeZoActivity>, Intent, ActivityController<AdjustLacingActivity>> {
        // the shoes' auto-lace preset, which auto-lace reads as it opens: the stored fit
        listOf(shoes.left, shoes.right).forEach { it.holdPreset(50) }
        home()
        val autoLace = Robolectric.buildActivity(ZendeZoActivity::class.java).setup()
        autoLace.get().onDefaultRowClicked()
        val started = shadowOf(autoLace.get()).nextStartedActivityForResult
        assertEquals(AdjustLacingActivity::class.java.name, started.intent.component!!.className)
        autoLace.pause().stop()
        val adjust = Robolectric.buildActivity(AdjustLacingActivity::class.java, started.intent).setup()
        for ((side, shoe) in listOf(adjust.get().leftPelsaLiaUiHelper to shoes.left, adjust.get().rightPelsaLiaUiHelper to shoes.right))
            settled("${shoe.address} at the stored fit", side, shoe, 50)
        return Triple(autoLace, started.intent, adjust)
    }

    /** A finger's touch at ([x], [y]) in the window of [screen]. */
    private fun touch(screen: AdjustLacingActivity, action: Int, x: Float, y: Float) =
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, y, 0))

    /** A tap a little above or below the shoe of [side], where it is on the screen. */
    private fun tapBeside(screen: AdjustLacingActivity, side: PelsaLiaHelper, above: Boolean) {
        val shoe = side.getShoeView()
        val at = IntArray(2).also { shoe.getLocationInWindow(it) }
        val y = if (above) at[1] - 10f else at[1] + shoe.height + 10f
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) touch(screen, action, at[0] + shoe.width / 2f, y)
    }

    /** The shoe of [side] held and dragged upward about a step and a half of its track, then let go. */
    private fun dragUpOneStep(screen: AdjustLacingActivity, side: PelsaLiaHelper) {
        val shoe = side.getShoeView()
        val controller = side.getController()
        val at = IntArray(2).also { shoe.getLocationInWindow(it) }
        val x = at[0] + shoe.width / 2f
        val y = at[1] + shoe.height / 2f
        val step = abs(controller.getMaxY() - controller.getMinY()) / 20f
        touch(screen, MotionEvent.ACTION_DOWN, x, y)
        touch(screen, MotionEvent.ACTION_MOVE, x, y - step * 0.7f)
        touch(screen, MotionEvent.ACTION_MOVE, x, y - step * 1.4f)
        touch(screen, MotionEvent.ACTION_UP, x, y - step * 1.4f)
    }

    /**
     * Waits until [shoe] is at [percent] and the app has heard it there (its answer comes over real threads): the
     * controller of [side] stands at that step, free to move; then lets the slides end, so that the next touch counts.
     */
    private fun settled(what: String, side: PelsaLiaHelper, shoe: StandInShoe, percent: Int) {
        idleUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shoe.position == percent && (if (shoe.right) InMemoryCache.rightDevice else InMemoryCache.leftDevice).lastKnownRelativeTightness == percent &&
                side.getController().currentIndex == percent / 5 && side.getShoeView().tag == LockState.UNLOCK }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The adjustment closed: auto-lace comes back and is handed its result. */
    private fun backTo(autoLace: ActivityController<ZendeZoActivity>, started: Intent, adjust: ActivityController<AdjustLacingActivity>) {
        assertTrue(adjust.get().isFinishing)
        adjust.pause().stop().destroy()
        autoLace.restart() // the platform (target SDK 33 and later) hands the result over between start and resume
        shadowOf(autoLace.get()).receiveResult(started, shadowOf(adjust.get()).resultCode, shadowOf(adjust.get()).resultIntent)
        autoLace.resume()
    }

    /**
     * The quick unlace counts towards the Google voice prompt only in en-US: there the fourth opens it, and once it has
     * been shown it opens no more.
     */
    @Test fun theFourthQuickUnlaceInUsEnglishOpensTheVoicePromptOnce() {
        val home = home()
        shadowOf(home).clearNextStartedActivities()
        fun unlace(): List<String?> {
            // the button takes taps again once the last unlace and its animations are over
            idleUntil("the quick unlace ready") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                home.binding.unlaceOrLaceUp.hasOnClickListeners() && !home.laceState.isBusy() }
            assertTrue(home.binding.unlaceOrLaceUp.performClick())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the button's pulse
            return generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
        }
        val prompt = GoogleVoicePromptActivity::class.java.name
        Locale.setDefault(Locale.UK)
        repeat(4) { assertFalse(prompt in unlace()) }
        Locale.setDefault(Locale.US)
        repeat(3) { assertFalse(prompt in unlace()) }
        assertEquals(listOf(prompt), unlace())
        Robolectric.buildActivity(GoogleVoicePromptActivity::class.java).setup()
        assertFalse(prompt in unlace())
    }

    private companion object {
        /** The adjustment's touches land where a phone's screen shows the shoes. */
        const val PHONE = "w360dp-h640dp-xhdpi"
    }

    /** The intent that the deep-link routing screen, given the app's link for [path], hands to Home. */
    private fun linkIntent(path: String): Intent = nextScreen(Robolectric.buildActivity(DeepLinkRoutingActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("com.jalsalix.adapt://deeplink$path"))).setup().get())
}
