/*
 * Builds server records, turns them into local pairs, and changes each local pair's change time or
 * deletion mark. It then checks which bucket merge puts each pair into. A pair goes to
 * UPDATE_REQUIRED when its local change is newer than the server's time, to NOT_FOUND_LOCALLY when
 * only the server has it, and to SCHEDULED_FOR_DELETION when it is marked for deletion.
 */
package com.jalsalix.innovation.android.bigfoot.ble.marshaller

import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDeviceGetJson
import org.junit.Assert.assertEquals
import org.junit.Test

/** How the old stack's pair sync sorts the local pairs against the server's. */
class PairedDevicesMergeTest {
    /**
     * Both update times of the record get the same value. The left discovery key is "0102030405",
     * while the left device identifier field holds "CC:DD".
     */
    private fun remote(pairId: String, updated: Long) = BigfootDeviceGetJson(pairId, "Pair $pairId", false, 1, updated, updated,
        "0a", "0b", "0102030406", "0102030405", "AA:BB", "CC:DD", 90, 80, null, mutableListOf(), null)

    @Test fun localChangesNewerThanTheServerAreSentAndServerOnlyPairsAreTaken() {
        // "newer" gets a local time of 150 against the server's 100, so it must be pushed. "same"
        // gets 200 against 200 and stays out of UPDATE_REQUIRED.
        val local = listOf(remote("newer", 100), remote("same", 200)).marshallToBigfootPairedDevices()
            .map { it.copy(localUpdatedMillis = if (it.pairId == "newer") 150 else 200) }
        val merged = local.merge(listOf(remote("newer", 100), remote("same", 200), remote("serverOnly", 300)))

        assertEquals(listOf("newer"), merged[BigfootPairedDeviceState.UPDATE_REQUIRED]!!.map { it.pairId })
        assertEquals(listOf("serverOnly"), merged[BigfootPairedDeviceState.NOT_FOUND_LOCALLY]!!.map { it.pairId })
        // The left identifier is built from the left discovery key, not from the "CC:DD" device
        // identifier field.
        assertEquals("21542142465L", merged[BigfootPairedDeviceState.NOT_FOUND_LOCALLY]!![0].leftDevice.stringIdentifier)
    }

    @Test fun pairsMarkedForDeletionAreReturnedToBeDeleted() {
        val local = listOf(remote("gone", 100), remote("kept", 100)).marshallToBigfootPairedDevices()
            .map { it.copy(localUpdatedMillis = 150, scheduledForDeletion = it.pairId == "gone") }
        // Both pairs are newer locally, 150 against 100. The deletion mark puts "gone" in
        // SCHEDULED_FOR_DELETION and keeps it out of UPDATE_REQUIRED.
        val merged = local.merge(listOf(remote("gone", 100), remote("kept", 100)))

        assertEquals(listOf("gone"), merged[BigfootPairedDeviceState.SCHEDULED_FOR_DELETION]?.map { it.pairId })
        assertEquals(listOf("kept"), merged[BigfootPairedDeviceState.UPDATE_REQUIRED]!!.map { it.pairId })
    }
}
