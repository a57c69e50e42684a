/*
 * Has the same body as DeviceFoundForwarder: it starts the shared scanner with the given listener.
 */
package scan

import bluetooth.ScanListener

internal object DeviceResultForwarder : (ScanListener) -> Unit {

    override fun invoke(listener: ScanListener) {
        ScanRepository.scanner.value.start(listener)
    }
}
