/*
 * Models the result of a firmware check as three parcelable cases that each carry the current
 * version. The result is either up to date, an available update with its target version, flags,
 * fileMd5 and download URL, or an error message.
 */
package firmware2

import android.os.Parcelable
import firmware3.Version
import kotlinx.parcelize.Parcelize

sealed interface FirmwareCheckStatus : Parcelable {
    companion object
    {
        const val DEFAULT_VALUE = 0
    }

    val currentVersion: Version
    @Parcelize
    data class UpToDate(
        override val currentVersion: Version
    ) : FirmwareCheckStatus

    @Parcelize
    data class UpdateAvailable(
        override val currentVersion: Version,
        val readyForUpdate: Boolean,
        val updatedVersion: Version,
        val inBetaProgram: Boolean,
        val forceUpdateRequired: Boolean,
        val fileMd5: String,
        val urlForUpdate: String
    ) : FirmwareCheckStatus

    @Parcelize
    data class ErrorOccurred(
        override val currentVersion: Version,
        val errorMessage: String
    ) : FirmwareCheckStatus
}
