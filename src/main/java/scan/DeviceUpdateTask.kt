/*
 * Copies one scanned device into ScanRepository's shared list, keeping only the strongest signal
 * seen for each device id. It then sends the result to every registered listener, or stops
 * scanning if no listener remains.
 */
package scan

import bluetooth.ScannedDevice
import java.util.UUID
import scanning.NordaNorScanResult
import scanning.NordaNorScannedDevice
import scanning.ScanUUID

internal class DeviceUpdateTask(private val device: ScannedDevice) : () -> Unit {
    override fun invoke() {
        val deviceFound = NordaNorScannedDevice(
            device.name,
            device.address,
            device.deviceId,
            device.model,
            device.rssi
        )
        // Locks the list itself so that find, remove and add run as one step against other update
        // tasks and against stopScan's clear.
        synchronized(ScanRepository.scannedDevices) {
            val optionalExistingDevice = ScanRepository.scannedDevices.find { nordaNorScannedDevice ->
                nordaNorScannedDevice.deviceId == deviceFound.deviceId
            }
            // With a stored rssi of -70, a new reading of -60 replaces the entry, while -80 or an
            // equal -70 keeps the old one.
            if (optionalExistingDevice != null && deviceFound.rssi > optionalExistingDevice.rssi) {
                ScanRepository.scannedDevices.remove(optionalExistingDevice)
                ScanRepository.scannedDevices.add(deviceFound)
            } else if (optionalExistingDevice == null) {
                ScanRepository.scannedDevices.add(deviceFound)
            }
        }
        if (ScanRepository.resultListeners.isEmpty()) {
            ScanRepository.stopScan(ScanUUID("1999", UUID.randomUUID()))
        } else {
            ScanRepository.resultListeners.forEach { listener ->
                listener.value.onSuccess(NordaNorScanResult(deviceFound))
            }
        }
    }
}
