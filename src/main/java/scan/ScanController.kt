/*
 * Defines how a caller starts a normal or legacy scan under a ScanUUID with a result callback, and
 * how it stops that scan by the same id.
 */
package scan

import app.syvabex.ResultCallback
import scanning.NordaNorScanError
import scanning.NordaNorScanResult
import scanning.ScanUUID

interface ScanController {

    companion object {
        val defaultValue: Int = 0
    }

    fun startScan(scanUUID: ScanUUID, resultListener: ResultCallback<NordaNorScanResult, NordaNorScanError>)

    fun startLegacyScan(scanUUID: ScanUUID, resultListener: ResultCallback<NordaNorScanResult, NordaNorScanError>)

    fun stopScan(scanUUID: ScanUUID)
}
