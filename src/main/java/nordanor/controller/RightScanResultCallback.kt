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
 * Applies a scan result to the right device of the controller's current pair; results for any
 * other device leave the pair untouched.
 */
class RightScanResultCallback(val controller: NordaNorPairedDevicesControllerImpl) :
    ResultCallback<Parcelable, DeviceError> {
    override fun onSuccess(result: Parcelable) {
        // Throws ClassCastException if the Parcelable is not an NordaNorScanResult.
        val scanResult = result as NordaNorScanResult
        // A result counts only when the stored scanning key equals the scanned one.
        if (controller.pairedDevices.rightDevice.scanningKey == scanResult.scannedDevice.scanIdentifier) {
            AppContext.logger().log(
                "NordaNorPairedDevicesController",
                "right after scan BEFORE changing address " + controller.pairedDevices.rightDevice.connectionAddress
            )
            // The later steps read controller.pairedDevices again and need the new right device,
            // so it is stored first: the scanned address becomes its address, the device is
            // marked connected locally and the timestamp is refreshed.
            synchronized(controller) { // both sides' results can arrive at once, each on an IO thread
                controller.setPairedDevices(
                    controller.pairedDevices.copy(
                        localUpdatedMillis = System.currentTimeMillis(), rightDevice = controller.pairedDevices.rightDevice.copy(
                            connectionAddress = scanResult.scannedDevice.address, hasConnectedLocally = true
                        )
                    )
                )
                PairedDeviceRegistry.getOrCreateDevice(
                    controller.pairedDevices.pairId, controller.pairedDevices.rightDevice
                )
                controller.updatePair(controller.pairedDevices)
            }
            controller.rightNordaNor.sendResume(AdaptIdentifier.INTERNAL)
            AppContext.logger().log(
                "NordaNorPairedDevicesController",
                "right after scan and AFTER changing address " + controller.pairedDevices.rightDevice.connectionAddress
            )
            controller.getFirmwareUpdater().stopScan(NordaNorPairedDevicesControllerImpl.getRightClient(controller))
        }
    }

    override fun onError(error: DeviceError) {
        // Scan errors go to the controller's result callback, tagged with the right device id.
        controller.resultCallback.onError(
            UnexpectedNordaNorError(
                id = controller.pairedDevices.rightDevice.deviceId,
                adaptIdentifier = error.adaptIdentifier,
                error = error
            )
        )
    }
}
