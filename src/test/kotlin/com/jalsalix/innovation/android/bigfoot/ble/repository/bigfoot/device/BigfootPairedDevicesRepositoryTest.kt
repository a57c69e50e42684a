/*
 * Checks how the paired-devices repository talks to the profile endpoint. Each test starts
 * StandIns through start, which also points the core module's API bases at it. The test then
 * publishes or withholds responses, seeds saved pairs through the preference helper, and inspects
 * the requests the server saw. One test reads pairs from the server. Another shows that a local
 * change newer than the server is pushed before the final read. The last shows that deletions left
 * pending by a failed delete-all are sent along with a later single delete. Saved pairs are wiped
 * after every test.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.device

import com.google.gson.Gson
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreConfig
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.ClientApi
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.marshaller.marshallToBigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.RetrievedRemotelyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDeviceGetJson
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.log.nikeliblog.NikeLibLogger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.StandIns
import services.inert

/** The old screens' pair list: the paired-devices repository reads the user's pairs from the profile server. */
@RunWith(RobolectricTestRunner::class)
class BigfootPairedDevicesRepositoryTest {
    /**
     * The published array holds one pair with a left tightness of 80 and a right of 90; the left
     * identifier checked below is built from its left discovery key.
     */
    @Test fun readsThePairsStoredOnTheServer() {
        start().publish("https://api.vendor.example/nikeadapt/profile/", """[{"pairId":"p1","pairName":"Mine",
            "isDefault":true,"createdDateUTC":1,"updatedDateUTC":2,"clientUpdatedDateUTC":2,"rightKey":"0a","leftKey":"0b",
            "rightEngineDiscoveryKey":"0102030406","leftEngineDiscoveryKey":"0102030405","rightDeviceIdentifier":"0102030405R",
            "leftDeviceIdentifier":"0102030405L","rightMaxTightness":90,"leftMaxTightness":80,"lastSelectedPreset":null,
            "presets":[],"colorway":null}]""")
        // The listener may report from another thread, and the queue lets the test wait for that
        // with a 60-second poll.
        val results = LinkedBlockingQueue<BigfootResult<BigfootPairedDeviceResult>>()

        BigfootPairedDevicesRepository.get().getPairedDevices(object : BigfootResultListener<BigfootPairedDeviceResult> {
            override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) { results.add(result) }
        })

        // The first event must be a success carrying pairs read from the server; any other first
        // event fails one of the casts.
        val pairs = ((results.poll(60, TimeUnit.SECONDS) as OnSuccessBigfootResult).result as RetrievedRemotelyBigfootPairedDeviceResult).devices
        assertEquals(listOf("p1"), pairs.map { it.pairId })
        assertEquals("21542142465L", pairs[0].leftDevice.stringIdentifier)   // from the discovery key, 0x0504030201
        // 80 is the left value; getting the right one, 90, here would mean the sides were swapped.
        assertEquals(80, pairs[0].leftDevice.maxTightness)
    }

    /**
     * Builds a server record marked as default, created at 1 and updated at 2 in both of its
     * update fields.
     */
    private fun pair(id: String) = BigfootDeviceGetJson(id, "Pair $id", true, 1, 2, 2, "0a", "0b", "0102030406",
        "0102030405", "0102030405R", "0102030405L", 90, 80, null, mutableListOf(), null)

    /**
     * Initializes the core module with both API bases on the host the tests publish under, so the
     * repository's profile requests reach StandIns.
     */
    private fun start(): StandIns = StandIns.start().also {
        BigfootCoreModule.init(BigfootCoreConfig(RuntimeEnvironment.getApplication(), inert<NikeLibLogger>(), "adapt",
            "session", "Adapt", "1.0", 1, false, inert<AuthProvider>(),
            ClientApi("https://api.vendor.example", "https://api.vendor.example")))
    }

    /** The profile requests the stand-in server has seen, as "METHOD path". */
    private fun profileCalls(servers: StandIns) =
        servers.seen.filter { "/nikeadapt/profile/" in it }.map { it.split(' ').let { (_, method, uri) -> "$method $uri" } }

    /**
     * Pairs saved through the preference helper outlive a test, so they are wiped afterwards and
     * each test starts only with the pairs it saves itself.
     */
    @After fun forgetThePairs() = BigfootPairedDevicesPreferenceHelper.nuke()

    @Test fun theLastReadOfTheServerComesAfterThePushOfALocalChange() {
        val servers = start()
        servers.publish("https://api.vendor.example/nikeadapt/profile/", Gson().toJson(listOf(pair("p1"))))
        // The local copy has a change time of 3 against the server's update time of 2, so the
        // repository treats it as newer and pushes it.
        BigfootPairedDevicesPreferenceHelper.savePairedShoes(false, listOf(pair("p1").marshallToBigfootPairedDevices().copy(localUpdatedMillis = 3)))
        val seenAtTheEnd = LinkedBlockingQueue<List<String>>()

        BigfootPairedDevicesRepository.get().getPairedDevices(object : BigfootResultListener<BigfootPairedDeviceResult> {
            override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) {
                // The calls are recorded only when a result holding pairs read from the server
                // arrives, so the list shows what had been sent by that moment.
                if ((result as? OnSuccessBigfootResult)?.result is RetrievedRemotelyBigfootPairedDeviceResult) seenAtTheEnd.add(profileCalls(servers))
            }
        })

        // the read, the push's read, its PUT and read back, then the last read
        assertEquals(listOf("GET", "GET", "PUT", "GET", "GET"), seenAtTheEnd.poll(60, TimeUnit.SECONDS)!!.map { it.substringBefore(' ') })
    }

    @Test fun deletingAPairAlsoSendsTheDeletionsLeftByAFailedDeleteAll() {
        val servers = start()   // nothing published: reading the pairs fails
        // Two pairs are saved locally, so deleteAll has both p1 and p2 to delete.
        BigfootPairedDevicesPreferenceHelper.savePairedShoes(false, listOf(pair("p1"), pair("p2")).map { it.marshallToBigfootPairedDevices() })
        val results = LinkedBlockingQueue<BigfootResult<BigfootPairedDeviceResult>>()
        val listener = object : BigfootResultListener<BigfootPairedDeviceResult> {
            override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) { results.add(result) }
        }
        // With nothing published the delete-all fails; its result is awaited only so that the next
        // call starts after it.
        BigfootPairedDevicesRepository.get().deleteAll(listener)
        results.poll(60, TimeUnit.SECONDS)!!

        // Only p2 is deleted here, so a DELETE for p1 can only come from what the failed
        // delete-all left behind.
        BigfootPairedDevicesRepository.get().deletePairedDevice(listOf(pair("p2").marshallToBigfootPairedDevices()), listener)
        results.poll(60, TimeUnit.SECONDS)!!

        // Compared as a set, so neither the order nor repeated requests affect the check.
        assertEquals(setOf("DELETE /nikeadapt/profile/p1", "DELETE /nikeadapt/profile/p2"),
            profileCalls(servers).filter { it.startsWith("DELETE") }.toSet())
    }
}
