/*
 * Asks the device to resend one firmware segment. retransmitSegment wraps the segment index in an
 * IndexMessage and sends it as an EVENT packet over the transfer's transport. When no GATT exists,
 * it unregisters the transfer and reports the error to it instead of throwing.
 */
package app.ripley;

import device.telemetry.IndexMessage;
import firmware4.NoBluetoothGattExists;

public final class RetransmitSegmentTask implements Runnable {
    public final int segment;
    public final FirmwareTransfer transfer;

    public static final void retransmitSegment(FirmwareTransfer firmwareTransfer, int segment) {
        IndexMessage.Builder newBuilder = IndexMessage.newBuilder();
        newBuilder.setIndex(segment);
        IndexMessage build = newBuilder.build();
        DeviceCommand deviceCommand = DeviceCommand.FIRMWARE_RETRANSMIT_SEGMENT;
        Packet.Action action = Packet.Action.EVENT;
        byte[] payload = build.toByteArray();
        // 16 is the code of FIRMWARE_RETRANSMIT_SEGMENT
        Packet packet = new Packet((byte) 16, action, payload);
        try {
            // Only NoBluetoothGattExists is caught here, and the transfer is unregistered before
            // reportError sees the exception.
            firmwareTransfer.transport.send(packet);
        } catch (NoBluetoothGattExists e) {
            firmwareTransfer.unregister();
            firmwareTransfer.reportError(e);
        }
    }

    public RetransmitSegmentTask(FirmwareTransfer firmwareTransfer, int segment) {
        this.transfer = firmwareTransfer;
        this.segment = segment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RetransmitSegmentTask.retransmitSegment(this.transfer, this.segment);
    }
}
