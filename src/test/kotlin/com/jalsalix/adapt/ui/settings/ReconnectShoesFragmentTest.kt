/*
 * Stores a pair for the two shoes of a ShoePair, connects both through BigfootControllerRepository
 * and waits until IConnectionManager reports each as connected and authenticated. Only then does
 * it add ReconnectShoesFragment to Host and wait for the fragment's first move. Host records in
 * moves each state that onAction hands it, and the assertion reads the first one. The shoes are
 * shut down after the test.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.device.firmware.FirmwareUpdateState
import app.firmwareupdate.FirmwareUpdateAvailableFragment
import com.jalsalix.adapt.R
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.IConnectionManager
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepository
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shoes.ShoePair

/**
 * The old update's reconnect step, shown in a host that takes its moves (the update screen's part): it asks the old
 * stack for the stored pair's connection and, once both shoes are connected, moves the update on to "update available".
 */
@RunWith(RobolectricTestRunner::class)
class ReconnectShoesFragmentTest {
    /**
     * Host implements the update screen's listener. moves keeps each FirmwareUpdateState passed to
     * onAction, in order, so the test can read what the fragment asked for.
     */
    class Host : AppCompatActivity(), FirmwareUpdateAvailableFragment.OnUpdateListener {
        val moves = mutableListOf<FirmwareUpdateState>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that it is in place before any fragment
            // view is inflated.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun onAction(action: FirmwareUpdateState) { moves += action }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val shoes = ShoePair(app, "00:11:22:33:44:63", "00:11:22:33:44:64", byteArrayOf(1, 2, 3, 4, 0x10))

    @After fun tearDown() = shoes.shutdown()

    /**
     * Idles the main looper and sleeps 10 ms between checks, and returns quietly after 60 s. A
     * timeout therefore shows up as a failed assertion after the wait, not as an exception.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test fun movesTheUpdateOnOnceBothShoesAreConnected() {
        readyPhone(app)
        // The key is 16 bytes valued 3 to 18. Both shoes and both stored devices get the same key,
        // so the stored pair matches what the shoes expect.
        val key = ByteArray(16) { (it + 3).toByte() }
        shoes.left.authKey = key
        shoes.right.authKey = key
        val left = BigfootDevice("0102030410", "0102030410L", shoes.left.address, key.getAuthKey(), 100)
        val right = BigfootDevice("0102030410", "0102030410R", shoes.right.address, key.getAuthKey(), 100)
        BigfootPairedDevicesPreferenceHelper.savePairedShoes(false, listOf(BigfootPairedDevices("pair", "Pair", true,
            left, right, null, null, emptyList(), hasConnectedLocally = true, isSoftwareUpdateAvailable = true)))
        // the shoes are back after the update's restart: the old stack has connected both
        BigfootControllerRepository.get(left).connect(null)
        BigfootControllerRepository.get(right).connect(null)
        // Both shoes must be connected before the fragment is added, so the fragment finds them
        // already connected.
        waitFor { listOf(left, right).all { IConnectionManager.get().currentState(it.stringIdentifier) is ConnectedAndAuthenticatedCoreRFConnectionState } }

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow attaches the fragment right away rather than posting the transaction.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ReconnectShoesFragment.newFragment()).commitNow()
        waitFor { host.moves.isNotEmpty() }

        // firstOrNull turns a wait that timed out with no moves into a null compared with
        // UPDATE_AVAILABLE, rather than a thrown exception.
        assertEquals(FirmwareUpdateState.UPDATE_AVAILABLE, host.moves.firstOrNull())
    }
}
