package errors

/**
 * A file transfer that could not start or go on.
 */
sealed class TransferException(message: String) : Exception(message) {
    /**
     * Another transfer is still running on the device.
     */
    class TransferInProgress(val toGoldSlot: Boolean) :
        TransferException("A transfer is already in progress (gold slot: $toGoldSlot)")
}
