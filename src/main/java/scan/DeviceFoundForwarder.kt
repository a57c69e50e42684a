/*
 * When invoked, passes the given listener to ScanRepository's shared, lazily created scanner.
 */
package scan

import bluetooth.ScanListener

internal object DeviceFoundForwarder : (ScanListener) -> Unit {

    override fun invoke(listener: ScanListener) {
        ScanRepository.scanner.value.start(listener)
    }
}
