/*
 * Runs one queued scan start on the IO executor. It checks the supplied permission and then
 * whether the Bluetooth adapter is enabled, sending either failure to the caller's listener.
 * Otherwise it registers the listener under its id and starts the shared scanner through the
 * supplied function only when no other scan is active. It locks the same monitor as stopScan, so a
 * stop issued before this task runs wins and the start does nothing.
 */
package scan

import nordanor.errors.BluetoothDisabledException
import nordanor.errors.MissingLocationPermissionException
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultCallback
import bluetooth.ScanListener
import scanning.NordaNorScanError
import scanning.NordaNorScanResult
import scanning.ScanUUID

internal class StartScanTask(
    private val listener: ResultCallback<NordaNorScanResult, NordaNorScanError>,
    private val permissionCheck: () -> Boolean,
    private val uuid: ScanUUID,
    private val resultListener: ResultCallback<NordaNorScanResult, NordaNorScanError>,
    private val startScanner: (ScanListener) -> Unit
) : () -> Unit {
    override fun invoke() {
        try {
            // On either failed check the task returns without adding the listener to
            // resultListeners, so scanner callbacks never reach it.
            if (!permissionCheck.invoke()) {
                listener.onError(
                    NordaNorScanError(
                        "Location Permission not granted by user",
                        MissingLocationPermissionException(AdaptIdentifier.NONE)
                    ).also {
                        ScanRepository.logError(
                            "Scan not started LocationPermissionOff"
                        )
                    }
                )
            } else if (!ScanRepository.bluetoothAdapter.value.isEnabled()) {
                listener.onError(
                    NordaNorScanError(
                        "Bluetooth is disabled",
                        BluetoothDisabledException()
                    ).also {
                        ScanRepository.logError(
                            "Scan not started BluetoothAdapter Off"
                        )
                    }
                )
            } else {
                ScanRepository.logInfo("ScanForDevices Started")
                // Held as stopScan holds it; a stopScan that came first took the id out, so nothing
                // is registered or started.
                synchronized(ScanRepository) {
                    // If stopScan already removed the id, remove returns false and the task exits
                    // without registering or starting anything.
                    if (!ScanRepository.startingScans.remove(uuid)) return
                    // Only the first listener clears stale results and starts the scanner. A
                    // second scan started while one is running is just added to the map and shares
                    // the results already flowing.
                    if (ScanRepository.resultListeners.isEmpty()) {
                        synchronized(ScanRepository.scannedDevices) {
                            ScanRepository.scannedDevices.clear()
                        }
                        ScanRepository.resultListeners[uuid] = resultListener
                        startScanner.invoke(ScanRepository.callback)
                    } else ScanRepository.resultListeners[uuid] = resultListener
                }
            }
        } catch (throwable: Throwable) {
            // Any throwable is sent to every listener currently in resultListeners. This task's
            // listener is among them only if it was registered before the throw.
            NordaNorScanError("Unexpected error, check cause", throwable).also { error ->
                ScanRepository.logError(
                    "Scan Started Unexpected error, check cause: null message: null"
                )
                ScanRepository.resultListeners.forEach { listener ->
                    listener.value.onError(error)
                }
            }
        }
    }
}
