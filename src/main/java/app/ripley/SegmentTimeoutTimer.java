/*
 * Timer task that stops a firmware file transfer that has stalled. When it fires, it compares
 * expectedSegment scaled by segmentScale with totalReceiveSize.
 */
package app.ripley;

import java.util.TimerTask;

import device.telemetry.RebootReasonMessage;

public final class SegmentTimeoutTimer extends TimerTask {
    public final FirmwareTransfer transfer;

    public SegmentTimeoutTimer(FirmwareTransfer firmwareTransfer) {
        this.transfer = firmwareTransfer;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        FirmwareTransfer firmwareTransfer = this.transfer;
        // Only an exact match counts as finished. Any other value, smaller or larger, logs the
        // segment and sends a stop with reason TIMEOUT. These fields are read on the Timer thread
        // with no locking here.
        if (firmwareTransfer.expectedSegment * FirmwareTransfer.segmentScale != firmwareTransfer.totalReceiveSize) {
            androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("timeout receiving file at segment %d", Integer.valueOf(this.transfer.expectedSegment)), null, false, "FileTransfer");
            this.transfer.sendStopTransfer(RebootReasonMessage.Reason.TIMEOUT);
        }
    }
}
