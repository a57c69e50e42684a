package firmware

import firmware2.FirmwareCheckStatus
import firmware2.FirmwareDownload
import firmware3.Version

/**
 * Handle checking firmware on the server.
 */
interface FirmwareRepository {
    /**
     * Fetch the version for the firmware.
     *
     * @param currentVersion version running currently
     */
    suspend fun checkFirmware(currentVersion: Version): FirmwareCheckStatus

    /**
     * Fetch the firmware bytes.
     *
     * @param updateAvailable       details from firmware update check
     */
    suspend fun downloadFirmware(updateAvailable: FirmwareCheckStatus.UpdateAvailable): FirmwareDownload

}
