/*
 * Builds requesters and device controllers tied to the caller's lifecycle, and reports the
 * firmware stage of the preferred locally paired device. createRequester passes
 * IAdaptRequester.create a permission callback chosen by the owner's type, and
 * createDefaultRequester calls it with an empty value. findLocalFirmwareStage ranks the local
 * devices with the two private comparators, takes the first one and reads its overall state
 * through a NordaNorDeviceRequester.
 */
package app.logging

import androidx.lifecycle.LifecycleOwner
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.ErrorDisplayFragment
import com.jalsalix.adapt.adk.parseTo
import com.jalsalix.adapt.adk.DeviceListRepository
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.model.AdaptFirmwareStage
import events.EventUuid as EventUUID
import app.adapt.kit.PairedDevices
import app.syvabex.NordaNorDeviceRequester
import core.FirmwareStageProvider

object AdaptRequesterFactory : AdaptRequesterProvider, FirmwareStageProvider {
    /**
     * Used when the owner offers no permission callback; it drops the permission names it
     * receives.
     */
    private object NoOpCallback : (Array<String>) -> Unit {
        override fun invoke(ignore: Array<String>) = Unit
    }

    private val defaultCallback : (Array<String>) -> Unit = NoOpCallback

    fun createRequester(
        owner: LifecycleOwner?,
        eventUUID: EventUUID,
        value: String? = "",
        isReady: () -> Unit = {},
        noDevices: () -> Unit = {}): IAdaptRequester {

        // Only ErrorDisplayActivity and ErrorDisplayFragment owners supply their own permission
        // callback; a null owner or any other type gets the no-op.
        val callback = when(owner) {
            is ErrorDisplayActivity -> owner.permissionCallback
            is ErrorDisplayFragment -> owner.permissionCallback
            else -> defaultCallback
        }

        // A null owner passes a null lifecycle, and a null value is sent as an empty string.
        return IAdaptRequester.create(eventUUID, owner?.lifecycle, value.orEmpty(), isReady, noDevices, callback)
    }

    override fun currentStage(): AdaptFirmwareStage? = findLocalFirmwareStage()

    fun findLocalFirmwareStage(): AdaptFirmwareStage? {
        val devices = DeviceListRepository.getLocalDevices().toMutableList()
        // sortWith is stable, so sorting by recency first and by the default flag second puts
        // default devices first, each group newest first; a default device updated at 100 still
        // comes before a non-default one updated at 200.
        devices.sortWith(ByRank())
        devices.sortWith(ByIndex())
        // With no local devices there is no stage; a null state result also yields null.
        val local = devices.firstOrNull() ?: return null
        return NordaNorDeviceRequester(local).getDeviceManager().getStates()?.overallState?.parseTo()
    }

    override fun createDefaultRequester(
        owner: LifecycleOwner?,
        eventUUID: EventUUID,
        isReady: () -> Unit,
        noDevices: () -> Unit): IAdaptRequester {
        return createRequester(owner, eventUUID, "", isReady, noDevices)
    }

    override fun createDeviceController(
        owner: LifecycleOwner?,
        eventUUID: EventUUID): IDeviceController {
        return IDeviceController.create(owner?.lifecycle, eventUUID)
    }

    private class ByRank: Comparator<PairedDevices> {
        override fun compare(
            a: PairedDevices,
            b: PairedDevices
        ) = compareValues(b.localUpdatedMillis, a.localUpdatedMillis)
    }

    private class ByIndex: Comparator<PairedDevices> {
        override fun compare(
            a: PairedDevices,
            b: PairedDevices
        ) = compareValues(b.isDefault, a.isDefault)
    }
}
