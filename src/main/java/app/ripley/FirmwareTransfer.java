/*
 * Moves firmware images to a device over a packet transport, and can also pull a file back from
 * it, driven by local broadcasts. onFirmwareData parses the image-list header and publishes it
 * with FIRMWARE_AVAILABLE; the device then asks for byte ranges with FIRMWARE_PULL, and each range
 * is cut into 508-byte segments that sendNextSegment sends one at a time, paced through the
 * pendingSends counter and the sendOnAck flag. A successful FIRMWARE_DOWNLOAD_COMPLETE either ends
 * the job or starts slot checks, which use fetchImageStats and verifySlot. startTransfer runs the
 * reverse path, collecting numbered segments into receivedData under a 5-second timer. All state
 * lives in public fields shared by these paths, and reportError passes on only the first error.
 */
package app.ripley;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.ConversionUtilsKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import device.telemetry.BytesPayload;
import device.telemetry.FirmwareChunk;
import device.telemetry.FirmwareFileInfo;
import device.telemetry.FirmwareInfo;
import device.telemetry.FirmwareUpdateResult2;
import device.telemetry.FirmwareVersion;
import device.telemetry.ImageId;
import device.telemetry.ImageList;
import device.telemetry.IndexMessage;
import device.telemetry.RebootReasonMessage;
import firmware4.FirmwareTransferException;
import firmware4.NoBluetoothGattExists;
import image.ImageUtils;
import net.sydalor.UpdateResponseHandler;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registered as a receiver as soon as it is constructed, and handles broadcasts until unregister
 * removes it.
 */
public final class FirmwareTransfer extends BroadcastReceiver {

    /**
     * Gets progress and completion through updatingRequest, and failures through fail from both
     * reportError and finish.
     */
    public UpdateResponseHandler listener;
    public final GattTransport transport;
    public final String deviceId;
    /**
     * Image list parsed from the firmware header; it stays null until onFirmwareData finds a
     * header, and pull handling and download completion both read it.
     */
    public ImageList header = null;
    /**
     * The published FIRMWARE_AVAILABLE message; each pull must quote its file ID, and verifySlot
     * reads the expected image versions from its header.
     */
    public FirmwareFileInfo availableMessage = null;
    public final boolean highPriority = false;
    /**
     * offset and transferSize describe the byte range of the current pull; bytesSent and totalSize
     * add up lengths across pulls for the completion log.
     */
    public int offset = 0, transferSize = 0, bytesSent = 0, totalSize = 0, totalBytes;
    /**
     * One checksum per pulled range, stored at index stopCount when the pull arrives and read back
     * by slot offset in verifySlot, so slot n is checked against the range pulled after n stop
     * notices.
     */
    public int[] checksums = new int[3];
    /**
     * firmwareData is the image being sent; statsData holds the raw bytes of the latest
     * image-stats reply and is written under statsLock.
     */
    public byte[] firmwareData, statsData = null;
    /**
     * stopCount counts stop notices from the device; segmentIndex is the next segment within the
     * current pull, reset per pull and moved back by retransmit requests; sentSegments counts
     * every segment sent and is not reset in this class.
     */
    public int stopCount = 0, segmentIndex, sentSegments;
    /**
     * Receive-side state: the number the next incoming segment must carry, the requested size,
     * retransmit requests so far, and a counter that paces them; starting at 5 makes the first bad
     * segment ask for a retransmit at once.
     */
    public int expectedSegment = 0, totalReceiveSize = 0, retransmitCount = 0, retryCount = 5;
    /**
     * Segment count of the current pull; sends stop once segmentIndex reaches it.
     */
    public int totalSegments;
    public int slotType = 1;
    /**
     * Receive buffer, non-null only from startTransfer until finish or unregister drops it.
     */
    public ByteArrayOutputStream receivedData;
    /**
     * Used only as the per-segment byte figure in the receive progress value.
     */
    public static int segmentScale = 508 - 3;
    /**
     * Guards statsData; fetchImageStats waits on it and the image-stats reply handler notifies it.
     */
    public final Object statsLock = new Object();
    /**
     * Segments sent but not yet released: raised before each segment send, lowered by each
     * acknowledgement that reaches the end of onReceive, and zeroed by a window move.
     */
    public AtomicInteger pendingSends = new AtomicInteger(0);
    // set when a send-complete comes while sends are pending; the acknowledgement that releases
    // them then sends the next segment
    public boolean sendOnAck = false;
    /**
     * Set by finish; once set, sendNextSegment sends a stop notice instead of data.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Shared timer for the receive timeout; every schedule is preceded by cancelTimeout, so at
     * most one SegmentTimeoutTimer is pending.
     */
    public Timer timer = new Timer();
    public SegmentTimeoutTimer timerTask = null;
    /**
     * Latch for reportError so the listener hears only one error through it.
     */
    public boolean errorReported = false;

    /**
     * Registers at once for the five actions handled in onReceive; intents carrying another device
     * ID are ignored there.
     */
    public FirmwareTransfer(GattTransport transport, String deviceId, UpdateResponseHandler listener) {
        this.transport = transport;
        this.deviceId = deviceId;
        this.listener = listener;
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED");
        intentFilter.addAction("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_SEND_COMPLETE");
        intentFilter.addAction("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE");
        intentFilter.addAction("com.jalsalix.corerf.ACTION_BIGFOOT_FILE_TRANSFER_COMPLETED");
        intentFilter.addAction("com.jalsalix.corerf.ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED");

        LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).registerReceiver(this, intentFilter);
    }

    /**
     * Begins a pull from the device: resets the receive state, starts a 5-second timer and sends a
     * SESSION_PULL_REQUEST naming file, offset and size, after which segments arrive through
     * onReceive. With a null transport nothing happens, not even onStart. The offset parameter
     * goes only into the request; the offset field used for sending is untouched.
     */
    public final void startTransfer(int fileID, int offset, int size) {
        if (transport == null) {
            return;
        }
        listener.updatingRequest.onStart();
        // size serves both as the buffer's initial capacity and as totalReceiveSize for progress.
        this.receivedData = new ByteArrayOutputStream(size);
        expectedSegment = 0;
        totalReceiveSize = size;
        // Any earlier timeout is cancelled before the new one is scheduled.
        cancelTimeout();
        timerTask = new SegmentTimeoutTimer(this);
        timer.schedule(timerTask, 5000L);
        FirmwareChunk.Builder builder = FirmwareChunk.newBuilder();
        builder.setFirmwareFileID(fileID);
        builder.setByteOffset(offset);
        builder.setSize(size);
        MessageLite chunk = builder.build();
        // SESSION_PULL_REQUEST
        Packet msg = new Packet((byte) 161, Packet.Action.REQUEST, chunk.toByteArray());
        try {
            transport.send(msg);
        } catch (NoBluetoothGattExists e) {
            // A missing GATT connection unregisters the receiver and reports the error once.
            unregister();
            reportError(e);
        }
    }

    /**
     * Takes the firmware to send. Data that starts with a header replaces header and totalBytes;
     * the publish below runs only while segmentIndex is 0 and some header exists, so headerless
     * data after an earlier header is published with the old header and the new data's hash.
     */
    public final void onFirmwareData(byte[] firmwareData) {
        this.firmwareData = firmwareData;
        if (ImageUtils.hasHeader(firmwareData)) {
            // little-endian header length at bytes 2..3
            int headerSize = (short) ((this.firmwareData[2] & 0xFF) | (this.firmwareData[3] & 0xFF) << 8);
            try {
                // The header runs from byte 4 for headerSize bytes. For example, bytes 2..3 of
                // 0x2A, 0x01 give 298, so the range is bytes 4..301. A parse failure ends the
                // transfer with that error.
                header = ImageList.parseFrom(Arrays.copyOfRange(this.firmwareData, 4, headerSize + 4));
            } catch (InvalidProtocolBufferException e) {
                ConversionUtilsKt.getCoreLogger().logDetailed("InvalidProtocolBufferException", e, false, "FileTransfer");
                unregister();
                reportError(e);
                return;
            }
            //now we need to get the total segment count
            totalBytes = 0;
            for (FirmwareInfo info : header.getImagesList()) {
                // totalBytes counts segments, not bytes, and is compared with sentSegments when
                // the download completes. Each image adds (size + 507)/508, so 1200 bytes adds 3,
                // and an exact 1016 adds 2. It is counted afresh on each call.
                totalBytes += (info.getSize() + 507) / 508;
            }
            //further trim firmwareData for bigfoot
            if (header.getImagesCount() == 1 && header.getImages(0).getType().getNumber() > FirmwareInfo.FirmwareType.BLE_GOLD.getNumber()) {
                this.firmwareData = Arrays.copyOfRange(this.firmwareData, 4 + header.getSerializedSize(), this.firmwareData.length);
            }
        }
        if (segmentIndex == 0 && header != null) {
            FirmwareFileInfo.Builder builder = FirmwareFileInfo.newBuilder();
            // The file ID is the content hash with the sign bit cleared, so it is never negative;
            // a hash of -5 becomes 2147483643. Pulls must quote this ID to be accepted.
            int hashCode = 0x7FFFFFFF & Arrays.hashCode(this.firmwareData);
            builder.setFirmwareFileID(hashCode);
            builder.setHeader(header);
            availableMessage = builder.build();
            // FIRMWARE_AVAILABLE
            Packet msg = new Packet((byte) 10, Packet.Action.REQUEST, availableMessage.toByteArray());
            try {
                transport.send(msg);
            } catch (NoBluetoothGattExists e) {
                unregister();
                reportError(e);
            }
            ConversionUtilsKt.getCoreLogger().logDetailed("sent initial FIRMWARE_AVAILABLE command", null, false, "FileTransfer");
            ConversionUtilsKt.getCoreLogger().logDetailed(availableMessage.toString(), null, false, "FileTransfer");
        }
    }

    /**
     * Ends the job. A failed finish also sends a stop notice. Either way sending is cancelled, the
     * receive buffer dropped and the listener told through fail with a cancel exception, called
     * directly rather than through reportError, so it arrives even after another error. The
     * receiver stays registered; the callers in onReceive follow with unregister.
     */
    public final void finish(boolean success) {
        if (!success && highPriority) {
            BluetoothGatt gatt = transport.gatt;
            if (gatt != null) {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            }
        }
        if (!success) {
            sendStopTransfer(RebootReasonMessage.Reason.SUCCESS);
        }
        cancelled.set(true);
        receivedData = null;
        expectedSegment = 0;
        listener.fail(new FirmwareTransferException.TransferCanceledException(deviceId));
        cancelTimeout();
    }

    /**
     * Checks one slot's image stats against what was sent and returns the first problem as an
     * exception, or null when the slot is good. The order is missing stats, checksum, status, then
     * version. offset indexes both checksums and the header images, so it must be below 3 and
     * below the image count, and availableMessage must be set.
     */
    public final FirmwareTransferException verifySlot(int offset, FirmwareVersion stats) {
        int inferredType = 0;
        // The slot offset maps to the type code passed in the exceptions: 0 gives 1, 1 gives 2,
        // anything else 3.
        switch (offset) {
            case 0:
                inferredType = 1;
                break;
            case 1:
                inferredType = 2;
                break;
            default:
                inferredType = 3;
                break;
        }
        if (stats == null) {
            return new FirmwareTransferException.NoImageStatsException(this.deviceId, RunningStateHelper.isQueued(this.slotType), this.slotType != 1);
        }
        // For slotType 2 a summary with slot name, both checksums and the status is logged before
        // the checks.
        if (this.slotType == 2) {
            StringBuilder imageInfo = new StringBuilder("POST_UPLOAD_INFO").append(" deviceId: ").append(this.deviceId);
            imageInfo.append(" Image Slot: ");
            if (offset == 0) {
                imageInfo.append("MCU");
            } else if (offset == 1) {
                imageInfo.append("BLE");
            } else {
                imageInfo.append("CAPSENSE");
            }
            imageInfo.append(" Expected Image Checksum: ").append(checksums[offset]);
            imageInfo.append(" Actual Image Checksum: ").append(stats.getImageChecksum());
            imageInfo.append(" Image Status: ").append(stats.getStatus().toString());
            ConversionUtilsKt.getCoreLogger().logDetailed(imageInfo.toString(), null, false, "ImageStats");
        }
        ConversionUtilsKt.getCoreLogger().logDetailed(String.format("checksum for slot:%d; local:%d = remote:%d", offset + RunningStateHelper.toSignum(this.slotType), checksums[offset], stats.getImageChecksum()), null, false, "FileTransfer");
        if (checksums[offset] != stats.getImageChecksum()) {
            ConversionUtilsKt.getCoreLogger().logDetailed(String.format("checksum for slot is not correct!!!:%d; local:%d != remote:%d", offset + RunningStateHelper.toSignum(this.slotType), checksums[offset], stats.getImageChecksum()), null, false, "FileTransfer");
            return new FirmwareTransferException.SlotTransferException.CrcMismatchException(deviceId, inferredType, checksums[offset], stats.getImageChecksum(), RunningStateHelper.isQueued(this.slotType));
        } else if (stats.getStatus() != FirmwareVersion.FirmwareImageStatus.FW_IMG_CURRENT &&
                stats.getStatus() != FirmwareVersion.FirmwareImageStatus.FW_IMG_READY) {
            ConversionUtilsKt.getCoreLogger().logDetailed(String.format("status for slot:%d failed with %s", offset + RunningStateHelper.toSignum(this.slotType), stats.getStatus().toString()), null, false, "FileTransfer");
            return new FirmwareTransferException.SlotTransferException.StatusNotReadyException(this.deviceId, inferredType, stats.getStatus().toString(), RunningStateHelper.isQueued(this.slotType));
        } else {
            // The version is built as major.minor.revision, so 2, 10 and 3 give 2.10.3, and it is
            // compared case-insensitively with the header's version string for the same image
            // index.
            String uploadedVersionString = String.format("%d.%d.%d", stats.getMajorVersion(), stats.getMinorVersion(), stats.getRevision());
            if (!uploadedVersionString.equalsIgnoreCase(availableMessage.getHeader().getImages(offset).getVersionString())) {
                ConversionUtilsKt.getCoreLogger().logDetailed(String.format("version mis-match for slot:%d failed version from fw header: %s uploadedVersionString %s", offset + RunningStateHelper.toSignum(this.slotType), availableMessage.getHeader().getImages(offset).getVersionString(), uploadedVersionString), null, false, "FileTransfer");
                return new FirmwareTransferException.SlotTransferException.VersionMismatchException(this.deviceId, inferredType, availableMessage.getHeader().getImages(offset).getVersionString(), uploadedVersionString, RunningStateHelper.isQueued(this.slotType));
            }
            ConversionUtilsKt.getCoreLogger().logDetailed("valid state for slot " + (offset + RunningStateHelper.toSignum(this.slotType)), null, false, "FileTransfer");
            return null;
        }
    }

    /**
     * Stops broadcasts, cancels the timeout and drops the receive buffer; it neither marks the
     * transfer cancelled nor tells the listener.
     */
    public final void unregister() {
        LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).unregisterReceiver(this);
        cancelTimeout();
        this.receivedData = null;
    }

    /**
     * Requests stats for one image and blocks the calling thread for up to 3 seconds for the
     * reply, which the FIRMWARE_GET_IMAGE_STATS case of onReceive copies into statsData before
     * notifying statsLock. Returns null when statsData is null or does not parse. The image ID
     * sent is position plus RunningStateHelper.toSignum(slotType).
     */
    public final FirmwareVersion fetchImageStats(int position) {
        FirmwareVersion stats = null;
        ConversionUtilsKt.getCoreLogger().logDetailed("requesting slot stats for #" + position, null, false, "FileTransfer");
        ImageId.ImageIdBuilder builder = ImageId.newBuilder();
        builder.setImageId(position + RunningStateHelper.toSignum(this.slotType));
        MessageLite request = builder.build();
        // FIRMWARE_GET_IMAGE_STATS
        Packet packet = new Packet((byte) 19, Packet.Action.REQUEST, request.toByteArray());
        try {
            transport.send(packet);
        } catch (NoBluetoothGattExists e) {
            unregister();
            reportError(e);
        }
        // statsData is read whether the wait ended by notify, by timeout or by interruption; an
        // interruption is only logged.
        synchronized (statsLock) {
            try {
                statsLock.wait(3000L);
            } catch (InterruptedException e) {
                ConversionUtilsKt.getCoreLogger().logDetailed("interruption waiting for stats object from peripheral", null, false, "FileTransfer");
            }
            if (statsData != null) {
                try {
                    stats = FirmwareVersion.parseFrom(statsData);
                } catch (InvalidProtocolBufferException parseException) {
                    ConversionUtilsKt.getCoreLogger().logDetailed("couldn't get stats for slot " + (position + RunningStateHelper.toSignum(this.slotType)), null, false, "FileTransfer");
                }
            }
        }

        return stats;
    }

    /**
     * Later errors are dropped, so the listener sees the earliest cause.
     */
    public final void reportError(Throwable t) {
        if (!errorReported) {
            errorReported = true;
            listener.fail(t);
        }
    }

    /**
     * Sends a stop notice as an EVENT carrying the given reason; finish, cancellation and the
     * receive path all use it.
     */
    public final void sendStopTransfer(RebootReasonMessage.Reason reason) {
        RebootReasonMessage.Builder builder = RebootReasonMessage.newBuilder();
        builder.setReason(reason);
        MessageLite message = builder.build();
        // FIRMWARE_STOP_TRANSFER
        Packet packet = new Packet((byte) 17, Packet.Action.EVENT, message.toByteArray());
        try {
            transport.send(packet);
        } catch (NoBluetoothGattExists ignored) {
            // a stop notice that cannot be sent is not reported
        }
    }

    /**
     * Sends segment segmentIndex of the current pull behind a 2-byte header and counts it as
     * pending. Segments carry 508 bytes except the last: with offset 0 and transferSize 1200,
     * segments 0 and 1 carry 508 and segment 2 carries 184, with the last flag set because 1016 +
     * 184 reaches 1200.
     */
    public final void sendNextSegment() {
        int lengthToSend = 508;
        int startOffset = offset + (segmentIndex * 508);
        int bytesLeft = transferSize - (startOffset - offset);
        // When bytesLeft is zero or less the length stays at 508.
        if (bytesLeft > 0 && bytesLeft < 508) {
            lengthToSend = bytesLeft;
        }
        bytesSent += lengthToSend;
        // A cancelled transfer sends a stop notice and resets the send position instead of sending
        // data.
        if (cancelled.get()) {
            ConversionUtilsKt.getCoreLogger().logDetailed("transfer cancelled isGoldSlot=" + RunningStateHelper.isQueued(this.slotType), null, false, "FileTransfer");
            sendStopTransfer(RebootReasonMessage.Reason.POWERING_DOWN);
            segmentIndex = 0;
            totalSegments = 0;
            return;
        }
        // The segment must lie wholly inside firmwareData; otherwise it is logged and skipped
        // without moving segmentIndex or counting a pending send.
        if (firmwareData == null || startOffset < 0 || startOffset > firmwareData.length - lengthToSend) {
            ConversionUtilsKt.getCoreLogger().logError(String.format("segment %d lies outside the firmware data (offset=%d; length=%d)", segmentIndex, startOffset, lengthToSend), null, false, "FileTransfer");
            return;
        }
        listener.updatingRequest.onProgress((float) sentSegments, (float) totalBytes);
        byte[] segmentToSend = new byte[lengthToSend + 2];
        System.arraycopy(firmwareData, startOffset, segmentToSend, 2, lengthToSend);
        // the top bit of the second header byte marks the last segment
        byte trailingByte = (byte) ((startOffset + lengthToSend - offset) >= transferSize ? 0x80 : 0x00);
        // Byte 0 holds the low 8 bits of the index and byte 1 the higher bits plus the last flag;
        // index 300 gives 0x2C and 0x01, or 0x2C and 0x81 for the last segment.
        segmentToSend[0] = (byte) (segmentIndex & 0x00FF);
        segmentToSend[1] = (byte) ((segmentIndex >> 8) | trailingByte);
        segmentIndex++;
        sentSegments++;
        ConversionUtilsKt.getCoreLogger().logDetailed(String.format("sending FIRMWARE_TRANSMIT_SEGMENT isGoldSlot=%s deviceId=%s slotOffset=%d; overAlloffset=%d; slotSize=%d; totalSize=%d; buffersize=%d",
                RunningStateHelper.isQueued(FirmwareTransfer.this.slotType), deviceId, segmentIndex, sentSegments, totalSegments, totalBytes, segmentToSend.length), null, false, "FileTransfer");
        // Counted as pending before the send; while the count is above zero a send-complete only
        // sets sendOnAck.
        pendingSends.incrementAndGet();
        // FIRMWARE_TRANSMIT_SEGMENT
        Packet packet = new Packet((byte) 15, Packet.Action.EVENT, segmentToSend);
        try {
            transport.send(packet);
        } catch (NoBluetoothGattExists e) {
            unregister();
            reportError(e);
        }
    }

    /**
     * Sends the next segment once the acknowledgements have released the sends pending at a
     * send-complete.
     */
    private void sendAfterAck() {
        // Runs only when a send-complete was deferred and every pending send has been released;
        // the flag is cleared first so one deferral yields at most one send, and nothing goes out
        // once segmentIndex reaches totalSegments.
        if (sendOnAck && pendingSends.get() <= 0) {
            sendOnAck = false;
            if (segmentIndex < totalSegments) {
                sendNextSegment();
            }
        }
    }

    /**
     * Cancels the scheduled timeout, if any, and purges it from the shared timer, which stays
     * usable for the next schedule.
     */
    public final void cancelTimeout() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer.purge();
        timerTask = null;
    }

    /**
     * Dispatches the five registered actions for this device only. Window moves and send-completes
     * pace segment sending, message-available carries device packets decoded by type, and the two
     * completion actions end the job. The transmit-segment and image-stats cases leave the switch
     * through break and go on to the shared ACK and EVENT handling after it.
     */
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        BytesPayload payload;
        if (intent == null) {
            return;
        }
        String eventDeviceId = intent.getStringExtra("com.jalsalix.corerf.DEVICE_ID");
        // A missing device ID extra drops the intent just as a different ID does.
        if (eventDeviceId == null || !eventDeviceId.equals(this.deviceId)) {
            return;
        }
        if (intent.getAction().equals("com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED")) {
            // Moving the window releases every pending send at once.
            while (pendingSends.get() > 0) {
                pendingSends.decrementAndGet();
            }
            sendAfterAck();
            if (segmentIndex == totalSegments) {
                ConversionUtilsKt.getCoreLogger().logDetailed("finished sending slot: " + segmentIndex + " of total: " + totalSegments, null, false, "FileTransfer");
            }
        } else if (intent.getAction().equals("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE")) {
            byte[] messageArray = intent.getByteArrayExtra("com.jalsalix.corerf.EXTRA_DATA");
            Packet packet = Packet.parse(messageArray);
            if (packet == null) {
                ConversionUtilsKt.getCoreLogger().logError("null message sent to onRipleyMessageReceived()", null, false, "FileTransfer");
                return;
            }
            ConversionUtilsKt.getCoreLogger().logDetailed(String.format("parsing state: %d", packet.type), null, false, "FileTransfer");
            // Packet types with no entry in DeviceCommand.CODE_MAP are ignored before the switch.
            if ((DeviceCommand) DeviceCommand.CODE_MAP.get((int) packet.type) == null) {
                return;
            }
            switch ((DeviceCommand) DeviceCommand.CODE_MAP.get((int) packet.type)) {
                case FIRMWARE_AVAILABLE:
                    // A NAK on the publish reports an error but leaves the receiver registered;
                    // other actions on it are ignored.
                    if (packet.action == Packet.Action.NAK) {
                        reportError(new FirmwareTransferException.NakOnPublishException(this.deviceId, RunningStateHelper.isQueued(this.slotType), this.slotType != 1));
                    }
                    return;
                case FIRMWARE_PULL:
                    if (packet.action == Packet.Action.NAK) {
                        reportError(new FirmwareTransferException.NakOnPullException(this.deviceId, RunningStateHelper.isQueued(this.slotType), this.slotType != 1));
                        finish(false);
                        unregister();
                        return;
                    }
                    if (highPriority) {
                        transport.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    }
                    // An ACK on the pull starts sending at segmentIndex, which the earlier pull
                    // with payload reset to 0; later segments follow from send-complete and
                    // acknowledgement broadcasts.
                    if (packet.action == Packet.Action.ACK) {
                        ConversionUtilsKt.getCoreLogger().logDetailed("FIRMWARE_PULL deviceId=" + deviceId + " received ACK with pull.", null, false, "FileTransfer");
                        sendNextSegment();
                        return;
                    }
                    if (packet.payload != null) {
                        ConversionUtilsKt.getCoreLogger().logDetailed("FIRMWARE_PULL deviceId=" + deviceId + " received message action: " + packet.action, null, false, "FileTransfer");
                        FirmwareChunk chunk = null;

                        try {
                            chunk = FirmwareChunk.parseFrom(packet.payload);
                        } catch (InvalidProtocolBufferException e) {
                            ConversionUtilsKt.getCoreLogger().logDetailed("FIRMWARE_PULL deviceId=" + deviceId + " badPayload: " + e.getLocalizedMessage(), null, false, "FileTransfer");
                        }
                        // The pull is refused with a NAK unless data, header and published message
                        // exist, the payload parsed, its file ID matches and offset plus size fits
                        // in firmwareData; with 1000 bytes of data, offset 600 and size 500 need
                        // 1100 and are refused.
                        if (firmwareData == null || header == null || availableMessage == null || chunk == null || availableMessage.getFirmwareFileID() != chunk.getFirmwareFileID() || firmwareData.length < (chunk.getByteOffset() + chunk.getSize())) {
                            ConversionUtilsKt.getCoreLogger().logError(String.format("FIRMWARE_PULL deviceId=" + deviceId + " invalid size (%d != %d); file ID %d != %d; or no local data available",
                                    firmwareData == null ? 0 : firmwareData.length, chunk == null ? 0 : chunk.getByteOffset() + chunk.getSize(), availableMessage == null ? 0 : availableMessage.getFirmwareFileID(), chunk == null ? 0 : chunk.getFirmwareFileID()), null, false, "FileTransfer");
                            // FIRMWARE_PULL
                            Packet outPacket = new Packet((byte) 11, Packet.Action.NAK, null);
                            try {
                                transport.sendResponse(outPacket);
                                return;
                            } catch (NoBluetoothGattExists e2) {
                                unregister();
                                reportError(e2);
                                return;
                            }
                        }
                        // An accepted pull replaces the current range and restarts segment
                        // numbering at 0.
                        offset = chunk.getByteOffset();
                        transferSize = chunk.getSize();
                        segmentIndex = 0;
                        // For example, 1200 bytes gives (1200 + 507)/508 = 3 segments.
                        totalSegments = (transferSize + 507) / 508;
                        totalSize += transferSize;
                        // The checksum of the pulled range is saved at index stopCount for
                        // verifySlot.
                        checksums[stopCount] = ImageUtils.checksum(firmwareData, offset, transferSize);
                        ConversionUtilsKt.getCoreLogger().logDetailed(String.format("FIRMWARE_PULL deviceId=" + deviceId + " PULL request id=%d; offset=%d; size=%d; chksum=%d",
                                chunk.getFirmwareFileID(), offset, transferSize, checksums[stopCount]), null, false, "FileTransfer");
                        try {
                            // FIRMWARE_PULL
                            transport.sendResponse(new Packet((byte) 11, Packet.Action.ACK, null));
                        } catch (NoBluetoothGattExists e3) {
                            unregister();
                            reportError(e3);
                        }
                        ConversionUtilsKt.getCoreLogger().logDetailed("FIRMWARE_PULL deviceId=" + deviceId + " PULL ack sent", null, false, "FileTransfer");
                        return;
                    } else {
                        return;
                    }
                case FIRMWARE_DOWNLOAD_COMPLETE:
                    if (highPriority) {
                        transport.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    }
                    ConversionUtilsKt.getCoreLogger().logDetailed(String.format("received FIRMWARE_DOWNLOAD_COMPLETE isGoldSlot=%s deviceId=%s, command - sent %d of %d (excluding FA header)", RunningStateHelper.isQueued(this.slotType), deviceId, bytesSent, totalSize), null, false, "FileTransfer");
                    FirmwareUpdateResult2.DownloadResult result = null;
                    try {
                        result = FirmwareUpdateResult2.parseFrom(packet.payload).getDownloadSuccess();
                    } catch (InvalidProtocolBufferException e4) {
                        ConversionUtilsKt.getCoreLogger().logDetailed("FIRMWARE_DOWNLOAD_COMPLETE Firmware update completed with invalid status deviceId=" + deviceId, null, false, "FileTransfer");
                    }
                    // A completion that arrives before every precomputed segment has been sent is
                    // ignored. A resent segment counts again, so more may have been sent.
                    if (sentSegments < totalBytes) {
                        return;
                    }
                    // On success a lone image typed above BLE_GOLD ends by broadcasting the
                    // file-transfer-completed action that this receiver handles at the bottom of
                    // onReceive; any other image list starts a SlotCheckTask on its own thread.
                    if (result != null && result == FirmwareUpdateResult2.DownloadResult.SUCCESS) {
                        if (header.getImagesCount() == 1 && header.getImages(0).getType().getNumber() > FirmwareInfo.FirmwareType.BLE_GOLD.getNumber()) {
                            transport.broadcast("com.jalsalix.corerf.ACTION_BIGFOOT_FILE_TRANSFER_COMPLETED");
                            return;
                        } else {
                            new Thread(new SlotCheckTask(this)).start();
                            return;
                        }
                    }
                    // A non-success result, or a payload that failed to parse, reports
                    // FailedCompleteStatusException and unregisters.
                    ConversionUtilsKt.getCoreLogger().logError("FIRMWARE_DOWNLOAD_COMPLETE deviceId=" + deviceId + " Firmware update completed with error status: " + (result != null ? result.toString() : "no_reason_supplied"), null, false, "FileTransfer");
                    reportError(new FirmwareTransferException.FailedCompleteStatusException(deviceId, RunningStateHelper.isQueued(this.slotType), this.slotType != 1, result != null ? result.toString() : "no_reason_supplied"));
                    unregister();
                    return;
                // Transmit-segment packets are handled after the switch: an ACK releases a pending
                // send, an EVENT carries an incoming segment.
                case FIRMWARE_TRANSMIT_SEGMENT:
                    break;
                case FIRMWARE_RETRANSMIT_SEGMENT:
                    // Only EVENT retransmit requests count; a missing or unparsable payload asks
                    // for segment 0.
                    if (packet.action != Packet.Action.EVENT) {
                        ConversionUtilsKt.getCoreLogger().logError("FIRMWARE_RETRANSMIT_SEGMENT non-event received: " + packet.action.toString(), null, false, "FileTransfer");
                        return;
                    }
                    ConversionUtilsKt.getCoreLogger().logDetailed("received FIRMWARE_RETRANSMIT_SEGMENT  deviceId=" + deviceId + " command", null, false, "FileTransfer");
                    IndexMessage indexMessage = null;
                    try {
                        if (packet.payload == null) {
                            IndexMessage.Builder builder = IndexMessage.newBuilder();
                            builder.setIndex(0);
                            indexMessage = builder.build();
                        } else {
                            indexMessage = IndexMessage.parseFrom(packet.payload);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        ConversionUtilsKt.getCoreLogger().logError("received invalid FIRMWARE_RETRANSMIT_SEGMENT  deviceId=" + deviceId + " command", null, false, "FileTransfer");
                        IndexMessage.Builder builder = IndexMessage.newBuilder();
                        builder.setIndex(0);
                        indexMessage = builder.build();
                    }
                    ConversionUtilsKt.getCoreLogger().logDetailed("resending FIRMWARE_RETRANSMIT_SEGMENT deviceId=" + deviceId + " index: " + indexMessage.getIndex(), null, false, "FileTransfer");
                    int requestedIndex = indexMessage.getIndex();
                    if (requestedIndex < 0 || requestedIndex >= totalSegments) {
                        ConversionUtilsKt.getCoreLogger().logError("FIRMWARE_RETRANSMIT_SEGMENT deviceId=" + deviceId + " index out of range: " + requestedIndex, null, false, "FileTransfer");
                        return;
                    }
                    // Only the send position moves; the requested segment goes out on the next
                    // sendNextSegment call and is counted again in sentSegments.
                    segmentIndex = requestedIndex;
                    return;
                case FIRMWARE_STOP_TRANSFER:
                    ConversionUtilsKt.getCoreLogger().logDetailed("received FIRMWARE_STOP_TRANSFER deviceId=" + deviceId + " command", null, false, "FileTransfer");
                    // Each stop notice advances stopCount, so the next pull stores its checksum in
                    // the next checksums slot.
                    stopCount++;
                    if (highPriority) {
                        transport.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    }
                    RebootReasonMessage.Reason reason = null;
                    try {
                        // A stop with no payload counts as SUCCESS; an unparsable one leaves
                        // reason null and is only logged.
                        reason = packet.payload == null ? RebootReasonMessage.Reason.SUCCESS : RebootReasonMessage.parseFrom(packet.payload).getReason();
                        ConversionUtilsKt.getCoreLogger().logError("FIRMWARE_STOP_TRANSFER Firmware stop transfer received deviceId=" + deviceId + " stopReason:" + reason, null, false, "FileTransfer");
                    } catch (InvalidProtocolBufferException e) {
                        ConversionUtilsKt.getCoreLogger().logError("FIRMWARE_STOP_TRANSFER Firmware stop transfer received with invalid status deviceId=" + deviceId, null, false, "FileTransfer");
                    }
                    // A non-success reason reports a retry exception; only when it came as an
                    // EVENT is the transfer also finished and unregistered.
                    if (reason != null && reason != RebootReasonMessage.Reason.SUCCESS) {
                        ConversionUtilsKt.getCoreLogger().logError("FIRMWARE_STOP_TRANSFER Firmware deviceId=" + deviceId + " stop transfer received with invalid status: " + reason.toString(), null, false, "FileTransfer");
                        reportError(new FirmwareTransferException.FailedCompleteStatusRetryException(this.deviceId, RunningStateHelper.isQueued(this.slotType), this.slotType != 1, reason.toString()));
                        if (packet.action == Packet.Action.EVENT) {
                            ConversionUtilsKt.getCoreLogger().logDetailed("FIRMWARE_STOP_TRANSFER received unexpected stop from peripheral deviceId=" + deviceId + " stopReason:" + reason, null, false, "FileTransfer");
                            finish(false);
                            unregister();
                            return;
                        }
                    }
                    return;
                case FIRMWARE_GET_IMAGE_STATS:
                    // Copies the reply under statsLock and wakes fetchImageStats; the break then
                    // sends this ACK through the pending-send handling below as well.
                    if (packet.action == Packet.Action.ACK && packet.payload != null) {
                        synchronized (statsLock) {
                            statsData = new byte[packet.payload.length];
                            System.arraycopy(packet.payload, 0, statsData, 0, packet.payload.length);
                            statsLock.notifyAll();
                        }
                    }
                    break;
                default:
                    ConversionUtilsKt.getCoreLogger().logDetailed("FIRMWARE_UNKNOWN deviceId=" + deviceId + " received unhandled command: " + packet.toString(), null, false, "FileTransfer");
                    return;
            }
            // Each ACK reaching here lowers pendingSends by one and may release a deferred send.
            if (packet.action == Packet.Action.ACK) {
                pendingSends.decrementAndGet();
                sendAfterAck();
            } else if (packet.action == Packet.Action.EVENT) {
                // An EVENT carries a received segment wrapped in BytesPayload; its data starts
                // with the same 2-byte header that sendNextSegment writes.
                try {
                    payload = BytesPayload.parseFrom(packet.payload);
                } catch (InvalidProtocolBufferException e6) {
                    ConversionUtilsKt.getCoreLogger().logError(String.format("TRANSMIT_SEGMENT received with invalid payload (size of %d): %s", packet.payload.length, e6.getLocalizedMessage()), null, false, "FileTransfer");
                    payload = null;
                }
                if (payload == null) {
                    ConversionUtilsKt.getCoreLogger().logError("TRANSMIT_SEGMENT received with empty payload", null, false, "FileTransfer");
                }
                byte[] segmentReceived = null;
                short segmentNumber = 0;
                boolean endTransfer = false;
                if (payload != null) {
                    segmentReceived = payload.getData().toByteArray();
                    if (segmentReceived == null || segmentReceived.length < 2) {
                        ConversionUtilsKt.getCoreLogger().logError("TRANSMIT_SEGMENT received without segment header", null, false, "FileTransfer");
                        segmentReceived = null;
                    }
                }
                if (segmentReceived != null) {
                    // The number comes from all of byte 0 and the low 7 bits of byte 1, the last
                    // flag from the top bit of byte 1; bytes 0x2C and 0x81 give segment 300,
                    // marked last.
                    segmentNumber = (short) ((((segmentReceived[1] & Byte.MAX_VALUE) << 8) | (segmentReceived[0] & 255)) & 65535);
                    endTransfer = ((byte) 128) == (segmentReceived[1] & ~0x7f);
                    ConversionUtilsKt.getCoreLogger().logDetailed(String.format("valid segmentReceived %d segmentBytes[0]=%d segmentBytes[1]=%d", Short.valueOf(segmentNumber), Byte.valueOf(segmentReceived[0]), Byte.valueOf(segmentReceived[1])), null, false, "FileTransfer");
                }
                // Missing, short or out-of-order segments are dropped. The first bad one requests
                // a retransmit at once because retryCount starts at 5; after a request retryCount
                // is 0, so three more bad segments are dropped before the next request, and after
                // a good segment it is 3, so the next bad one requests at once.
                if (segmentReceived == null || segmentNumber != expectedSegment) {
                    ConversionUtilsKt.getCoreLogger().logError(String.format("invalid segment %d (expecting %d)", Short.valueOf(segmentNumber), Integer.valueOf(expectedSegment)), null, false, "FileTransfer");
                    // Once more than five retransmits have been requested, each further bad
                    // segment also sends a FILE_ERROR stop and broadcasts a receive failure, and
                    // the retry logic below still runs.
                    if (retransmitCount > 5) {
                        sendStopTransfer(RebootReasonMessage.Reason.FILE_ERROR);
                        transport.broadcast("com.jalsalix.corerf.ACTION_BIGFOOT_TRANSFER_RECEIVE_FAILED");
                    }
                    if (retryCount++ >= 3) {
                        retransmitCount++;
                        retryCount = 0;
                        final int segment = expectedSegment;
                        if (transport != null) {
                            ConversionUtilsKt.getCoreLogger().logMessage(String.format("sendRetransmit(%d)", Integer.valueOf(segment)), null, "FileTransfer");
                            new Thread(new RetransmitSegmentTask(this, segment)).run();
                        }
                    } else {
                        ConversionUtilsKt.getCoreLogger().logError(String.format("dropping segment %d, waiting for retransmit of %d", Short.valueOf(segmentNumber), Integer.valueOf(expectedSegment)), null, false, "FileTransfer");
                    }
                } else if (receivedData != null) {
                    // Only the data after the 2-byte segment header is kept. With no receive under
                    // way (before startTransfer or after finish) the segment is dropped.
                    receivedData.write(segmentReceived, 2, segmentReceived.length - 2);
                    // Each accepted segment restarts the 5-second timeout and reports progress.
                    expectedSegment++;
                    if (receivedData != null && receivedData.size() != 0) {
                        cancelTimeout();
                        timerTask = new SegmentTimeoutTimer(this);
                        timer.schedule(timerTask, 5000L);
                        // Computed in integer arithmetic before becoming a float; with
                        // expectedSegment 1, segmentScale 505 and totalReceiveSize 1010 it is (2 *
                        // 505) / 1010 = 1.
                        float progress = ((expectedSegment + 1) * segmentScale) / totalReceiveSize;
                        listener.updatingRequest.onProgress(progress, progress);
                    }
                    retryCount = 3;
                    // The segment with the last flag ends the receive: the timer stops, a SUCCESS
                    // stop is sent, completion is broadcast and the listener gets onComplete,
                    // while the receiver stays registered.
                    if (endTransfer) {
                        ConversionUtilsKt.getCoreLogger().logMessage("FileTransfer.endLargeReceive() " + deviceId, null, "FileTransfer");
                        cancelTimeout();
                        sendStopTransfer(RebootReasonMessage.Reason.SUCCESS);
                        transport.broadcast("com.jalsalix.corerf.ACTION_BIGFOOT_TRANSFER_RECEIVE_COMPLETE");
                        listener.updatingRequest.onComplete(kotlin.Unit.INSTANCE);
                    }
                }
            }
        } else if (intent.getAction().equals("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_SEND_COMPLETE")) {
            // The extra holds the type of the packet just sent, or -1 when absent; only
            // transmit-segment completions drive the next send, and only while segments of the
            // current pull remain.
            int data = intent.getIntExtra("com.jalsalix.corerf.EXTRA_DATA", -1);
            // 15 is FIRMWARE_TRANSMIT_SEGMENT
            if (data == 15 && segmentIndex < totalSegments) {
                ConversionUtilsKt.getCoreLogger().logDetailed("calling next sendHandler()", null, false, "FileTransfer");
                // while sends are pending, the acknowledgement that releases them sends the next
                // segment, since waiting here would hold the thread that delivers it
                if (pendingSends.get() > 0) {
                    sendOnAck = true;
                    return;
                }
                sendNextSegment();
            }
        } else if (intent.getAction().equals("com.jalsalix.corerf.ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED") || intent.getAction().equals("com.jalsalix.corerf.ACTION_BIGFOOT_FILE_TRANSFER_COMPLETED")) {
            ConversionUtilsKt.getCoreLogger().logDetailed("firmware post-upload check appears valid isGoldSlot=" + RunningStateHelper.isQueued(this.slotType), null, false, "FileTransfer");
            listener.updatingRequest.onComplete(kotlin.Unit.INSTANCE);
            unregister();
        }
    }
}
