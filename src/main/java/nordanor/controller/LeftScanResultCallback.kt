package nordanor.controller

import android.os.Parcelable
import nordanor.controller2.PairedDeviceRegistry
import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError
import app.syvabex.ResultCallback
import app.syvabex.UnexpectedNordaNorError
import core.AppContext
import scanning.NordaNorScanResult

/**
 * Applies a scan result to the left device of the controller's current pair; results for any other
 * device leave the pair untouched.
 */
class LeftScanResultCallback(val controller: NordaNorPairedDevicesControllerImpl) :
    ResultCallback<Parcelable, DeviceError> {
    override fun onSuccess(result: Parcelable) {
        // Throws ClassCastException if the Parcelable is not an NordaNorScanResult.
        val scanResult = result as NordaNorScanResult
        // A result counts only when the stored scanning key equals the scanned one.
        if (controller.pairedDevices.leftDevice.scanningKey == scanResult.scannedDevice.scanIdentifier) {
            AppContext.logger().log(
                "NordaNorPairedDevicesController",
                "left after scan BEFORE changing address " + controller.pairedDevices.leftDevice.connectionAddress
            )
            // The later steps read controller.pairedDevices again and need the new left device, so
            // it is stored first: the scanned address becomes its address, the device is marked
            // connected locally and the timestamp is refreshed.
            synchronized(controller) { // both sides' results can arrive at once, each on an IO thread
                controller.setPairedDevices(
                    controller.pairedDevices.copy(
                        localUpdatedMillis = System.currentTimeMillis(), leftDevice = controller.pairedDevices.leftDevice.copy(
                            connectionAddress = scanResult.scannedDevice.address, hasConnectedLocally = true
                        )
                    )
                )
                PairedDeviceRegistry.getOrCreateDevice(
                    controller.pairedDevices.pairId,
                    controller.pairedDevices.leftDevice
                )
                controller.updatePair(controller.pairedDevices)
            }
            controller.leftNordaNor.sendResume(AdaptIdentifier.INTERNAL)
            AppContext.logger().log(
                "NordaNorPairedDevicesController",
                "left after scan and AFTER changing address " + controller.pairedDevices.leftDevice.connectionAddress
            )
            controller.getFirmwareUpdater().stopScan(NordaNorPairedDevicesControllerImpl.getLeftClient(controller))
        }
    }

    override fun onError(error: DeviceError) {
        // Scan errors go to the controller's result callback, tagged with the left device id.
        controller.resultCallback.onError(
            UnexpectedNordaNorError(
                id = controller.pairedDevices.leftDevice.deviceId,
                adaptIdentifier = error.adaptIdentifier,
                error = error
            )
        )
    }
}
