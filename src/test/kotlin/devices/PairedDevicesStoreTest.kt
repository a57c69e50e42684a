/*
 * Signs a user into the SDK through a lambda that reads the mutable user field, saves
 * PairedDevices through NordaNor.pairedDevicesStore and reads them back through pairedDevices(),
 * sessionList and loadDevices. Because the lambda is read again later, reassigning user switches
 * the account the SDK sees without a second sign-in, which is how the test checks that pairs
 * belong to one user.
 */
package devices

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.adapt.kit.DeviceAttributes
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.syvabex.NordaNor
import app.syvabex.signInToSdk
import device.AdaptKitDeviceBrightnessLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK keeps each signed-in user's pairs in that user's account, so after a restart the same user finds them
 * again, with their shoes and modes, and another user does not.
 */
@RunWith(RobolectricTestRunner::class)
class PairedDevicesStoreTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var user = "upm-1"

    @Before fun setUpSdk() {
        signInToSdk(app) { user }
    }

    private fun shoe(id: String) = NordaNorDevice("cw", "AF28$id", id, "00:11:22:33:44:55", "0101", 80, true)

    /**
     * Both timestamp positions take updated; the single mode uses the same lacing and colour on
     * both sides, and deleted marks the pair as scheduled for deletion.
     */
    private fun pair(id: String, updated: Long, deleted: Boolean = false): PairedDevices {
        val lights = DeviceAttributes(LacingPosition(LacingValue.Absolute(40), 80), NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE))
        return PairedDevices(id, "Pair $id", false, shoe("${id}L"), shoe("${id}R"), "Run", "cw",
            listOf(NordaNorDeviceMode("mode-$id", "Run", false, lights, lights, null)), 1L, updated, ProductFamily.BIGFOOT,
            updated, deleted)
    }

    @Test fun pairsSavedForAUserAreFoundAgainByThatUserOnly() {
        NordaNor.pairedDevicesStore.saveDevices(true, listOf(pair("p1", 10L), pair("p2", 10L)))

        val found = NordaNor.pairedDevices()
        assertEquals(setOf("p1", "p2"), found.map { it.pairId }.toSet())
        val p1 = found.first { it.pairId == "p1" }
        assertEquals(pair("p1", 10L).leftDevice, p1.leftDevice)
        assertEquals(pair("p1", 10L).snapshots, p1.snapshots)

        // With user switched, the SDK's account has no pairs; switching back finds both again.
        user = "upm-2"
        assertTrue(NordaNor.sessionList.isEmpty())
        user = "upm-1"
        assertEquals(2, NordaNor.sessionList.size)
    }

    @Test fun aNewerCopyReplacesTheStoredOneAndPairsScheduledForDeletionAreHidden() {
        NordaNor.pairedDevicesStore.saveDevices(true, listOf(pair("p1", 10L), pair("p2", 10L)))
        // p1's copy has updated 20, above the stored 10, so it replaces the stored one; p2's copy
        // has 5, below 10, so the stored "Pair p2" stays.
        NordaNor.pairedDevicesStore.saveDevices(true, listOf(pair("p1", 20L).copy(pairName = "Renamed"), pair("p2", 5L).copy(pairName = "Older")))
        // p3 is saved as deleted: sessionList hides it, while loadDevices(true) still counts it,
        // which gives 3.
        NordaNor.pairedDevicesStore.saveDevices(false, listOf(pair("p3", 30L, deleted = true)))

        val byId = NordaNor.sessionList.associateBy { it.pairId }
        assertEquals("Renamed", byId.getValue("p1").pairName)
        assertEquals("Pair p2", byId.getValue("p2").pairName)
        assertEquals(setOf("p1", "p2"), byId.keys)
        assertEquals(3, NordaNor.pairedDevicesStore.loadDevices(true).size)
    }
}
