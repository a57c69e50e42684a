/*
 * Reads and updates per-shoe flags in the stored shoe data list for the shoe PairDataRepository
 * reports as default and connected. selectDefaultShoe marks that shoe as having used gestures and
 * saves the list, even when no record matches. The checks compare a given id with that default and
 * test the shoe's stored flags; a missing record counts the same as a false flag.
 */
package app.device.firmware

import adapt.settings.SharedPrefsAppSettings
import adapt.setup.PairData
import com.jalsalix.adapt.adk.api.PairDataRepository

object ConnectedShoeHelper {

    val settingsStore: SharedPrefsAppSettings = SharedPrefsAppSettings

    fun selectDefaultShoe() {
        val defaultId = PairDataRepository.getDefaultAndConnectedId()
        val shoeData: ArrayList<PairData> = settingsStore.getShoeDataList() ?: arrayListOf()
        val selectedShoeData = shoeData.find { it.staticPairId == defaultId }
        selectedShoeData?.let { it.hasInteractedWithGestures = true }
        settingsStore.saveShoeDataList(shoeData)
    }

    fun isShoeReady(id: String?): Boolean {
        return id != null && id == PairDataRepository.getDefaultAndConnectedId(settingsStore) &&
            settingsStore.getShoeDataList()?.find { it.staticPairId == id }?.hasSeenZendeZoIntro != true
    }

    fun isDefaultShoeReady(): Boolean {
        return isShoeReady(PairDataRepository.getDefaultAndConnectedId())
    }

    /**
     * Two nulls compare equal, so a null id passes the first test when no default shoe is
     * connected.
     */
    fun isShoeUnselected(id: String?): Boolean {
        return id == PairDataRepository.getDefaultAndConnectedId() &&
                FirmwareVersions.isFirmware240Plus &&
                settingsStore.getShoeDataList()?.find { it.staticPairId == id }?.hasInteractedWithGestures != true
    }
}
