/*
 * A sealed hierarchy of firmware-transfer failures. Each subclass supplies only an error code and
 * its details, and the base constructor folds these into a single Throwable message. Slot-specific
 * failures (version, CRC, readiness) share SlotTransferException, which exposes the slot number.
 * The flags and device id passed to the base are not stored, so handlers distinguish failures by
 * subclass type or message text.
 */
package firmware4

import androidx.appcompat.widget.EndStatusAndSlotNames

/**
 * For example, message "X", showToUser true, reportThrowable false and deviceId "d1" give
 * "FIRMWARE_X isGoldSlot: false for deviceId: d1"; with showToUser false the result is just "X for
 * deviceId: d1".
 */
sealed class FirmwareTransferException(
    message: String,
    showToUser: Boolean,
    reportThrowable: Boolean,
    deviceId: String
) : Throwable(
    // The "FIRMWARE_" prefix and the gold slot flag are only added for firmware errors
    (if (showToUser) "FIRMWARE_" else "") + message +
        (if (showToUser) " isGoldSlot: $reportThrowable" else "") +
        " for deviceId: $deviceId"
) {
    /**
     * Both versions are interpolated into the message, and a null actual prints as "null".
     */
    class VersionMismatchException(
        deviceId: String,
        override val slot: Int,
        val expected: String,
        val actual: String?,
        reportThrowable: Boolean
    ) : SlotTransferException(
        "CORE_RF_FILE_TRANSFER_ERROR_VERSION_MISMATCH_${EndStatusAndSlotNames.slotName(slot)} expected: $expected actual: $actual",
        reportThrowable,
        deviceId
    )

    class CrcMismatchException(
        deviceId: String,
        override val slot: Int,
        val expected: Int,
        val actual: Int,
        reportThrowable: Boolean
    ) : SlotTransferException(
        "CORE_RF_FILE_TRANSFER_ERROR_CRC_MISMATCH_${EndStatusAndSlotNames.slotName(slot)} expected: $expected actual: $actual",
        reportThrowable,
        deviceId
    )

    class StatusNotReadyException(
        deviceId: String,
        override val slot: Int,
        status: String,
        reportThrowable: Boolean
    ) : SlotTransferException(
        "CORE_RF_FILE_TRANSFER_ERROR_STATUS_NOT_READY_${EndStatusAndSlotNames.slotName(slot)} status: $status",
        reportThrowable,
        deviceId
    )

    class NakOnPublishException(deviceId: String, showToUser: Boolean, reportThrowable: Boolean) :
        FirmwareTransferException(
            "CORE_RF_FILE_TRANSFER_ERROR_NAK_ON_PUBLISH",
            reportThrowable,
            showToUser,
            deviceId
        )

    class NakOnPullException(deviceId: String, showToUser: Boolean, reportThrowable: Boolean) :
        FirmwareTransferException(
            "CORE_RF_FILE_TRANSFER_ERROR_NAK_ON_PULL",
            reportThrowable,
            showToUser,
            deviceId
        )

    class NoImageStatsException(deviceId: String, showToUser: Boolean, reportThrowable: Boolean) :
        FirmwareTransferException(
            "CORE_RF_FILE_TRANSFER_ERROR_NO_IMAGE_STATS",
            reportThrowable,
            showToUser,
            deviceId
        )

    class FailedCompleteStatusException(
        deviceId: String,
        showToUser: Boolean,
        reportThrowable: Boolean,
        status: String
    ) : FirmwareTransferException(
        "CORE_RF_FILE_TRANSFER_ERROR_FAILED_COMPLETE_STATUS status: $status",
        reportThrowable,
        showToUser,
        deviceId
    )

    /**
     * This builds the same message as FailedCompleteStatusException, so handlers can tell the two
     * apart only by type.
     */
    class FailedCompleteStatusRetryException(
        deviceId: String,
        showToUser: Boolean,
        reportThrowable: Boolean,
        status: String
    ) : FirmwareTransferException(
        "CORE_RF_FILE_TRANSFER_ERROR_FAILED_COMPLETE_STATUS status: $status",
        reportThrowable,
        showToUser,
        deviceId
    )

    /**
     * No device id is known here, so a fixed label fills the deviceId slot, and the true flag
     * gives the message the FIRMWARE_ prefix.
     */
    class TransferInFlightException(reportThrowable: Boolean) :
        FirmwareTransferException(
            "CORE_RF_FILE_TRANSFER_ERROR_TRANSFER_ALREADY_IN_FLIGHT",
            true,
            reportThrowable,
            "FirmwareTransferAlreadyInProgress"
        )

    /**
     * Both flags are false, so the message is only "Transfer Canceled for deviceId: <id>".
     */
    class TransferCanceledException(deviceId: String) :
        FirmwareTransferException("Transfer Canceled", false, false, deviceId)

    /**
     * This passes true as showToUser, so every slot subclass message starts with FIRMWARE_ and
     * ends with the isGoldSlot flag; each subclass builds its code from
     * EndStatusAndSlotNames.slotName(slot).
     */
    sealed class SlotTransferException(message: String, reportThrowable: Boolean, deviceId: String) :
        FirmwareTransferException(message, true, reportThrowable, deviceId) {
        // Each subclass overrides this as a constructor property, so catch sites can read which
        // slot failed.
        abstract val slot: Int
    }
}
