/*
 * Drives one shoe through the controller repository. It initializes the core module, gets the
 * repository for a device on the left shoe's address, and collects every success result the
 * listener reports into one queue. Each step makes a call and then waits with next for the
 * matching result type, so the steps run strictly in order even though results arrive
 * asynchronously. Results of other types stay queued. The test connects, laces to 55, sets and
 * reads a color, stores and moves to a preset, and reads the gold slot's firmware image stats.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import android.os.Looper
import com.jalsalix.adapt.ui.settings.readyPhone
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreConfig
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.ClientApi
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootConnectionStateControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.ChangeColorControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetColorControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetFirmwareImageStatsActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.MoveToControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.MoveToPresetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SetPresetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.UpdatedNotificationControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceLEDIntensity
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.ServoMoveCompleteUpdateNotification
import com.jalsalix.log.nikeliblog.NikeLibLogger
import java.util.concurrent.LinkedBlockingQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import services.inert
import shoes.ShoePair

/** The old screens' shoe job through the controller repository, CoreRFBigfoot and the stand-in shoe. */
@RunWith(RobolectricTestRunner::class)
class BigfootControllerRepositoryTest {
    /**
     * The listener adds to this queue from whatever thread reports, while next scans and removes
     * on the test thread; LinkedBlockingQueue allows both at once.
     */
    private val results = LinkedBlockingQueue<BigfootControllerResult>()

    /** The first result of this kind that matches, taken out; results of other kinds stay for later calls. */
    private inline fun <reified T : BigfootControllerResult> next(crossinline matches: (T) -> Boolean = { true }): T {
        // The 60-second limit; each pass idles the main looper first so that callbacks posted
        // there can add results.
        val deadline = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // When nothing matches, also runs the 10 ms sleep before continue starts the next
            // pass.
            val result = results.firstOrNull { it is T && matches(it) } ?: continue.also { Thread.sleep(10) }
            // Only the matching result is removed, so connection states other than the one awaited
            // remain in the queue.
            results.remove(result)
            return result as T
        }
        // Reached only after 60 seconds with no match, and names the missing type, for example "no
        // MoveToControllerResult".
        throw AssertionError("no ${T::class.java.simpleName}")
    }

    @Test fun lacesLightsMovesToThePresetAndChecksTheGoldSlotOfAShoe() {
        val app = RuntimeEnvironment.getApplication()
        readyPhone(app)
        // The module is initialized first, ahead of getting the repository, with a logger and an
        // auth provider that do nothing.
        BigfootCoreModule.init(BigfootCoreConfig(app, inert<NikeLibLogger>(), "adapt", "session", "Adapt", "1.0", 1,
            false, inert<AuthProvider>(), ClientApi(ClientApi.BASE_API_PROD, ClientApi.BASE_API_PROD)))
        val shoe = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5)).left
        // The device's address is the left shoe's address, which ties this repository to that
        // shoe.
        val repository = BigfootControllerRepository.get(BigfootDevice("0102030405", "0102030405L", shoe.address, "", 100))
        repository.addListener(object : BigfootResultListener<BigfootControllerResult> {
            override fun onEvent(result: BigfootResult<BigfootControllerResult>) {
                // The cast takes every reported event as a success and queues only its inner
                // result.
                results.add((result as OnSuccessBigfootResult).result)
            }
        })

        repository.connect(null)
        // Only the authenticated state ends this wait; earlier connection states are left in the
        // queue unchecked.
        next<BigfootConnectionStateControllerResult> { it.result == BigfootConnectionState.CONNECTED_AND_AUTHENTICATED }

        repository.moveTo(55)
        assertTrue(next<MoveToControllerResult>().result)
        // The shoe itself reports 55, so the move reached it.
        assertEquals(55, shoe.position)
        // the shoe's servo event comes back through the repository's broadcast receiver
        next<UpdatedNotificationControllerResult> { (it.result as? ServoMoveCompleteUpdateNotification)?.position == 55 }
        // Read only after the servo notification has been taken, and at that point the cache's
        // left device must show 55.
        assertEquals(55, InMemoryBigfootCoreCache.leftDevice.lastKnownTightness)

        val pink = BigfootColorPreset.PINK_BLAST
        // The preset's own red, green and blue values are sent, so the color read back can equal
        // PINK_BLAST itself.
        repository.changeColor(pink.red, pink.green, pink.blue, BigfootDeviceLEDIntensity.HIGH)
        assertTrue(next<ChangeColorControllerResult>().result)
        repository.getColor()
        assertEquals(pink, next<GetColorControllerResult>().result)

        // The stored preset value 30 comes back as the result, and moveToPreset then moves the
        // shoe to that same 30.
        repository.setPreset(30)
        assertEquals(30, next<SetPresetControllerResult>().result)
        repository.moveToPreset()
        assertTrue(next<MoveToPresetControllerResult>().result)
        assertEquals(30, shoe.position)

        // the gold slot's three images are read one after another and found to agree
        repository.getFirmwareImageStatsInGoldSlot()
        // Compared against false, so a null requiresUpgrade would also fail this check.
        assertEquals(false, next<GetFirmwareImageStatsActionResult>().requiresUpgrade)
    }
}
