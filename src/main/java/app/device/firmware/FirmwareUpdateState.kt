package app.device.firmware

/**
 * States of a firmware update.
 */
enum class FirmwareUpdateState {
    /**
     * Declaration order fixes each ordinal(), so inserting a constant shifts later ones.
     */
    UP_TO_DATE,
    UPDATE_AVAILABLE,
    UPDATING,
    UPDATE_COMPLETE,
    RESTARTING,
    FIRMWARE_ERROR,
    CHECK_FOR_UPDATE,
    NO_NETWORK,
}
