package scanning

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Equality delegates to NordaNorScannedDevice.equals, which ignores modelStyleColor.
 */
@Parcelize
data class NordaNorScanResult(val scannedDevice: NordaNorScannedDevice) : Parcelable
