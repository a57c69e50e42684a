package app.ripley

import androidx.lifecycle.getCoreLogger

/**
 * After a firmware file has arrived, checks each image slot's stats against the file's header and
 * reports the first slot that does not match, or broadcasts that all are valid.
 */
class SlotCheckTask(private val transfer: FirmwareTransfer) : Runnable {
    override fun run() {
        // wait before checking the slots
        try {
            // Half a second passes before the slots are read. If the sleep is interrupted,
            // the stack trace is printed and the check continues.
            Thread.sleep(500)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // Stats are fetched at indices 0, 2 and 4 but verified as slots 0, 1 and 2, so
        // each pairing must stay aligned.
        val stats0 = transfer.fetchImageStats(0)
        val stats1 = transfer.fetchImageStats(2)
        val stats2 = transfer.fetchImageStats(4)
        val error0 = transfer.verifySlot(0, stats0)
        val error1 = transfer.verifySlot(1, stats1)
        val error2 = transfer.verifySlot(2, stats2)
        if (error0 == null && error1 == null && error2 == null) {
            getCoreLogger().logDetailed("all slots appear valid, sending broadcast", null, false, "FileTransfer")
            transfer.transport.broadcast("com.jalsalix.corerf.ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED")
        } else {
            getCoreLogger().logDetailed("slot check failed, sending broadcast", null, false, "FileTransfer")
            // Only the first failing slot, in slot order, is reported. Unregister follows
            // any failure.
            if (error0 != null) {
                transfer.reportError(error0)
            } else if (error1 != null) {
                transfer.reportError(error1)
            } else {
                // This cannot be null here, because the combined check failed while the
                // first two errors are null.
                transfer.reportError(error2!!)
            }
            transfer.unregister()
        }
    }
}
