package com.jalsalix.corerf.bigfoot;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.protobuf.InvalidProtocolBufferException;
import device.telemetry.FirmwareChunk;
import device.telemetry.FirmwareFileInfo;
import device.telemetry.FirmwareUpdateResult2;
import device.telemetry.ImageList;
import device.telemetry.IndexMessage;
import device.telemetry.RebootReasonMessage;
import device.telemetry.FirmwareVersion;
import device.telemetry.ImageId;
import com.jalsalix.corerf.bigfoot.exception.InvalidFirmwareStatusInSlot;
import com.jalsalix.corerf.bigfoot.exception.LargeFileTransferError;
import com.jalsalix.corerf.bigfoot.response.command.BasicUpdatingCommandResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages large file transfers, including firmware upgrades, within the CoreRF Ecosystem.
 */
public class LargeFileTransfer extends BroadcastReceiver {
    private static final String TAG = "LargeFileTransfer";

    private static final int MIN_TIME_TO_WAIT_AFTER_UPLOAD = 500;

    /**
     * These are device slot numbers; targeting the gold slot adds 1 to each.
     */
    private static final int BLE_SLOT = 2;
    private static final int CAPSENSE_SLOT = 4;
    private static final int MCU_SLOT = 0;

    public static final int RIPLEY_LARGE_RECEIVE_LOGS = 0;

    /**
     * Each message carries these 508 body bytes plus a 2-byte sequence prefix, so 510 bytes in
     * total.
     */
    private static int ripleyMaxSegmentSize = 508; // size of the body of the messages we send to ripley's FW
    private int currentSegment; // which message we're on of this totalSegments file

    private CoreRF ripleyDevice;

    private short fileHeaderLength = 0;
    private ImageList header = null;
    private FirmwareFileInfo newFirmwareAvailable = null;
    byte[] fileData; // the file bytes
    private int currentFileSegmentOffset = 0; // where we are right now in the firmware file
    private int currentFileSegmentSize = 0; // how big the tracked chunk of firmware is that we're sending
    private int totalSegments; // how many segments we'll actually be sending
    private String fileName;
    private int sentArchiveBytes = 0; // how much firmware data we have sent to ripley
    private int totalArchiveImageBytes = 0; // total number of firmware image bytes requested (casual check)

    /**
     * Index 0 is for MCU, 1 for BLE and 2 for CAPSENSE, filled in pull order.
     */
    public int[] imageChecksums = new int[3]; // imageset checksums we'll use to verify ripley fw

    private byte[] lastStatsResult = null; // the current stats object for a slot
    private final Object statsRequestSignal = new Object(); // communication with the other thread after STATS response

    /**
     * This indexes imageChecksums and advances by one on each received STOP_TRANSFER.
     */
    private int currentlySendingSegment = 0; // the slot we are sending


    /**
     * This counts segments that have been sent but not yet acknowledged. The next segment is sent
     * only once it is back at zero.
     */
    private AtomicInteger outstandingSegments = new AtomicInteger(0);
    /**
     * Set when a send-complete comes while segments are outstanding; the acknowledgement that
     * clears them then sends the next segment.
     */
    private boolean sendOnAcknowledgement = false;
    private AtomicBoolean isCancelled = new AtomicBoolean(false);
    /**
     * Either 0 or 1, added to every slot number in stats requests and logs.
     */
    private int isGoldSlot = 0; // should we send to the tracked img file to gold slot

    //transfer broadcasts
    public static final String ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED = "com.jalsalix.corerf" +
            ".ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED";
    public static final String ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_FAILED = "com.jalsalix.corerf" +
            ".ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_FAILED";

    //used to update the caller class of firmware transfer and check state
    @NonNull
    private BasicUpdatingCommandResponse response;

    /**
     * constructor should point to a device connected to ripley
     *
     * @param device the connected ripley device
     */
    public LargeFileTransfer(CoreRF device,
                             @NonNull BasicUpdatingCommandResponse response){
        this.ripleyDevice = device;

        this.response = response;

        //start listening to events used to send multiple commands and receive them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CoreRF.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED);
        filter.addAction(CoreRF.ACTION_RIPLEY_MESSAGE_SEND_COMPLETE);
        filter.addAction(CoreRF.ACTION_RIPLEY_MESSAGE_AVAILABLE);
        filter.addAction(ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED);
        filter.addAction(ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_FAILED);
        // The receiver stays registered until deInit. That is called after the final check, a
        // failed download or an explicit call.
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).registerReceiver(this, filter);
    }

    public void deInit(){
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).unregisterReceiver(this);
    }

    /**
     * start the OTA upload process
     * @param filePath valid path to FA file. in the future wrap up the image, header, and offset
     *                 gathering. pass in FirmwareArchiveSet object as well.
     */
    public void beginLargeSend(String filePath) {
        fileName = filePath;

        //get header and total segments available
        getFirmwareArchive();

        //notify the peripheral there an image available to update and wait for PULL request
        sendAvailable();
    }

    /**
     * send images to the gold slot
     * @param enable whether or not the OTA should be sent to the gold slot (default: false)
     */
    public void targetGoldSlot(boolean enable){
        if(enable){
            // The gold slot can only be switched on here. Passing false leaves an earlier setting
            // in place.
            isGoldSlot = 1;
        }
    }

    /**
     * stop the OTA update
     */
    public void cancelLargeSend() {
        // lower the connection priority
        ripleyDevice.currentGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
        // The flag takes effect on the next sendHandler call, which then sends STOP_TRANSFER and
        // resets the counters. Segments already sent are not recalled.
        this.isCancelled.set(true);
    }

    public void beginLargeReceive( int receiveType ) {
        switch( receiveType ) {
            // Logs are the only supported large receive. Any other type is just logged.
            case RIPLEY_LARGE_RECEIVE_LOGS:
                sendGetLogRequest();
                break;
            default:
                CoreRFModuleKt.getLogger().error("unknown large receive type: " + receiveType, null, false, TAG);
        }
    }


/* direct sending commands */

    /**
     * send the user cancelled the update message with reason
     */
    private void sendCancellation(){
        if(ripleyDevice == null){return;}
        final RebootReasonMessage stopTransfer = RebootReasonMessage.newBuilder()
                .setReason(RebootReasonMessage.Reason.POWERING_DOWN)
                .build();
        final Message message = new Message((byte) BigfootOperationCode.FIRMWARE_STOP_TRANSFER.code,
                                            Message.Action.EVENT, stopTransfer.toByteArray());
        ripleyDevice.sendCommand(message);
    }

    /**
     * send the get log request
     */
    private void sendGetLogRequest() {
        if(ripleyDevice == null){return;}
        // request buffered logs from device
        Message message = new Message( (byte) BigfootOperationCode.GET_DEVICE_LOGS.code, Message.Action.REQUEST, null);
        ripleyDevice.sendCommand(message);
    }

    /**
     * get the file name to upload, populate the header values, and get the bytes
     */
    private void getFirmwareArchive() {
        // Without a path, header stays null and the sendAvailable call that follows announces
        // nothing.
        if (fileName == null) {
            return;
        }

        File file = new File(fileName);
        fileData = new byte[(int)file.length()];

        try (BufferedInputStream dataStream = new BufferedInputStream(new FileInputStream(file))) {
            int numBytesRead = dataStream.read(fileData, 0, fileData.length);
            if (numBytesRead != fileData.length && numBytesRead != -1) {
                CoreRFModuleKt.getLogger().error("Firmware file could not be fully read.", null, false, TAG);
            }
            dataStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if (fileData == null || fileData.length < 2 || fileData[0] != (byte) 0xbe || fileData[1] != (byte) 0xef) {
            CoreRFModuleKt.getLogger().debug(String.format("invalid signature in file=%s", fileName), null, false, TAG);
            return;
        }

        // byte array 2 & 3 is the body size of the archive header
        fileHeaderLength = (short)(((fileData[3] & 0xff) << 8) | (fileData[2] & 0xff));
        // The header protobuf follows a 4-byte prefix of two signature bytes and two length bytes.
        try {
            //get the header data
            header = ImageList.parseFrom(Arrays.copyOfRange(fileData, 4, fileHeaderLength + 4));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }

        // to do this up front with the archive data before beginning stream upload
        totalSegments = (header.toByteArray().length / ripleyMaxSegmentSize) + 1;
    }

    /**
     * calculates the checksum for the byte values starting @ startOffset and spanning length
     * @param startOffset position in the array to begin reading bytes
     * @param length number of bytes to return
     * @return int checksum
     */
    private int getLocalSegmentChecksum(int startOffset, int length) {
        long longSum = 0;
        byte aByte;

        // The caller must keep startOffset + length within fileData. The PULL validation in
        // onReceive ensures this before the only call.
        for (int index = startOffset; index < startOffset + length; ++index) {
            aByte = fileData[index];
            longSum += aByte & 0xff; // add the byte as an unsigned value
        }

        // The sum of unsigned byte values is cut to 24 bits, because it is compared with the
        // peripheral's reported image checksum. For example, bytes 0xFF and 0x01 sum to 256. The
        // long accumulator cannot overflow for any int length.
        return (int)(longSum & 0xffffff); // keep the low 24 bits
    }

    /**
     * construct the message to send to ripley's firmware via bigfoot
     * @param currentSegment the index of the segment currently being sent
     * @param offset where in the overall file the segment data should come from
     * @param size how much data to send
     * @return bytes array of the transmit segment message
     */
    private byte[] getMessageSegmentAtIndex(int currentSegment, int offset, int size) {
        // first two bytes will be segment info, so make space!
        byte[] data = new byte[size + 2];

        /*
            2 bytes: sequence number, low byte first
            most significant bit of the second byte marks the end of the segment
         */
        final byte EOM_MASK = (byte) 0x80;

        System.arraycopy(fileData, offset, data, 2, size);

        // set the end of segment flag AND first two bytes set to current explicitly
        byte endOfMessage = (offset + size - currentFileSegmentOffset >= currentFileSegmentSize) ? EOM_MASK : 0x00;
        data[0] = (byte) (currentSegment & 0xff); // low byte of current segment

        // Bit 7 of the second byte is shared between the end-of-segment flag and the high byte of
        // the index, so the index must stay below 32768. For example, segment 300 (0x12C) gives
        // 0x2C, then 0x01, or 0x81 when it is the last segment.
        data[1] = (byte) ((currentSegment >> 8) | endOfMessage);

        return data;
    }

    /**
     * send the first message to begin the firmware upload handshake
     * fires the available to ripleys fw
     * @return the current segment
     */
    private int sendAvailable() {
        // only announce the firmware at the beginning and when a header is available
        if (currentSegment != 0 || header == null) {
            // Nothing is announced after sending has started, or when no header was parsed.
            return currentSegment;
        }

        // creating NewFirmwareMessage
        newFirmwareAvailable = FirmwareFileInfo.newBuilder()
                .setFirmwareFileID(fileName.hashCode())
                .setHeader(header)
                .build();

        // The file ID announced here is the path's hashCode. A PULL is accepted only if it carries
        // the same ID.
        Message message = new Message((byte) (BigfootOperationCode.FIRMWARE_AVAILABLE.code & 0xff), Message.Action.REQUEST, newFirmwareAvailable.toByteArray());

        // Sending new firmware available message
        ripleyDevice.sendCommand(message);

        CoreRFModuleKt.getLogger().debug("sent initial FIRMWARE_AVAILABLE command", null, false, TAG);
        CoreRFModuleKt.getLogger().debug(newFirmwareAvailable.toString(), null, false, TAG);

        return 0;
    }

    /**
     * format and send segment of data
     * @return always 0
     */
    private int sendHandler() {  // get segment and send it to the peripheral
        int size = ripleyMaxSegmentSize; // this will be modified to send less if it's the last sendable segment
        // Archive offset is the position in the whole file, and chunk offset is the position
        // inside the pulled image. For example, segment 2 with chunk offset 1000 gives 2 * 508 +
        // 1000 = 2016 and 1016.
        int offsetIntoDataArchive = currentSegment * ripleyMaxSegmentSize + currentFileSegmentOffset; // where in the overall file this applies to
        int offsetIntoDataChunk = currentSegment * ripleyMaxSegmentSize; // where this is within the sub-section of the file

        // check to see if this is the case where the remaining slice is less than the max segment size
        size = currentFileSegmentSize - offsetIntoDataChunk > 0 && currentFileSegmentSize - offsetIntoDataChunk < ripleyMaxSegmentSize ? currentFileSegmentSize - offsetIntoDataChunk : ripleyMaxSegmentSize;
        // Clamps to the end of fileData so the copy in getMessageSegmentAtIndex stays within the
        // array.
        size = Math.min(size, fileData.length - offsetIntoDataArchive);

        sentArchiveBytes += size;

        // give up if the upgrade has been cancelled:
        if(this.isCancelled.get()) {
            CoreRFModuleKt.getLogger().debug("transfer cancelled", null, false, TAG);
            this.sendCancellation();
            currentSegment = 0;
            totalSegments = 0;
            //todo: notify the user we complete (cancelled) the transmit
            return 0;
        }

        // Progress is reported before the increment. With 3 segments it reports 0, 0.33 and 0.67.
        response.onUpdate((float)currentSegment / totalSegments);

        // format the segment
        byte[] sentData = getMessageSegmentAtIndex(currentSegment, offsetIntoDataArchive, size);

        // The index is advanced after formatting, so the message carries the zero-based index. The
        // SEND_COMPLETE branch compares the advanced value with totalSegments.
        currentSegment++; // next iteration!

        CoreRFModuleKt.getLogger().debug(String.format("sending FIRMWARE_TRANSMIT_SEGMENT offset=%d; segmentlength=%d; buffersize=%d", currentSegment, currentFileSegmentSize, sentData.length), null, false, TAG);

        // increment the number of outstanding messages for the transport
        outstandingSegments.incrementAndGet();

        Message message = new Message((byte)(BigfootOperationCode.FIRMWARE_TRANSMIT_SEGMENT.code & 0xff), Message.Action.EVENT, sentData);
        ripleyDevice.sendCommand(message);

        return 0;
    }

    /**
     * sends the next segment once the acknowledgements have cleared the segments outstanding at a
     * send-complete
     */
    private void sendAfterAcknowledgement() {
        if (sendOnAcknowledgement && outstandingSegments.get() <= 0) {
            sendOnAcknowledgement = false;
            if (currentSegment < totalSegments) {
                sendHandler(); // send the next segment to be sent off
            }
        }
    }

/* Verify Methods */

    /**
     * send request for 3 slot stats and compare results to known values
     * references a broadcast to call back to for error handling
     */
    private void checkAllSlots(){
        // The stats requests run off the broadcast thread because each getImageStats blocks up to
        // 3 s waiting for a STATS ACK. That ACK is delivered through onReceive, so the result is
        // passed back as a broadcast rather than a direct call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits this many milliseconds after DOWNLOAD_COMPLETE before the first stats
                    // request.
                    Thread.sleep(MIN_TIME_TO_WAIT_AFTER_UPLOAD);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Stats are fetched for device slots 0, 2 and 4, or 1, 3 and 5 when the gold slot
                // is targeted. They are checked against imageChecksums indices 0, 1 and 2 in this
                // order.
                final FirmwareVersion mcuSlotStats = getImageStats(MCU_SLOT);
                final FirmwareVersion bleSlotStats = getImageStats(BLE_SLOT);
                final FirmwareVersion capSlotStats = getImageStats(CAPSENSE_SLOT);


                if (!checkUploadState(0, mcuSlotStats) ||
                        !checkUploadState(1, bleSlotStats) ||
                        !checkUploadState(2, capSlotStats)) {
                    CoreRFModuleKt.getLogger().debug("slot check failed, sending broadcast", null, false, TAG);
                    ripleyDevice.broadcastUpdate(ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_FAILED);
                } else {
                    CoreRFModuleKt.getLogger().debug("all slots appear valid, sending broadcast", null, false, TAG);
                    ripleyDevice.broadcastUpdate(ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED);
                }
            }
        }).start();
    }

    /**
     * get the remote image stats for the requested slot
     * @param slot the slot number requesting the stats for
     * @return FirmwareVersion object
     */
    private FirmwareVersion getImageStats(int slot) {
        CoreRFModuleKt.getLogger().debug("requesting slot stats for #" + slot, null, false, TAG);
        ImageId stats = ImageId.newBuilder()
                .setImageId(isGoldSlot + slot)
                .build();

        synchronized (statsRequestSignal) {
            lastStatsResult = null; // drop the stats of an earlier slot
        }

        Message message = new Message( (byte) (BigfootOperationCode.FIRMWARE_GET_IMAGE_STATS.code & 0xff),
                Message.Action.REQUEST, stats.toByteArray());
        ripleyDevice.sendCommand(message);

        FirmwareVersion firmwareUploadImageStatsAck = null;
        synchronized (statsRequestSignal) {
            // The STATS ACK will change the lastStatsResult byte array and then wake us up
            try {
                // Gives up after 3000 ms. The method then returns null if nothing parseable was
                // stored, and checkUploadState treats null as a failed slot.
                statsRequestSignal.wait(3000);
            } catch (InterruptedException e) {
                CoreRFModuleKt.getLogger().debug("interruption waiting for stats object from peripheral", null, false, TAG);
            }

            // create the stats ack object from the peripheral sent data
            if(lastStatsResult != null) {
                try {
                    firmwareUploadImageStatsAck = FirmwareVersion.parseFrom(lastStatsResult);
                } catch (InvalidProtocolBufferException e) {
                    CoreRFModuleKt.getLogger().debug("couldn't get stats for slot " + (slot + isGoldSlot), null, false, TAG);
                }
            }
        }

        return firmwareUploadImageStatsAck;
    }

    /**
     * check the checksum and status of the slot to verify against the locally calculated checksums and the status
     * @param slot index of the slot in imageChecksums
     * @param firmwareUploadImageStatsAck response from peripheral of the slot stats
     * @return bool if the state matches local image expectations
     */
    private boolean checkUploadState(int slot, FirmwareVersion firmwareUploadImageStatsAck) {
        if(firmwareUploadImageStatsAck == null) return false;

        // Preliminary checksum matching
        if (imageChecksums[slot] != firmwareUploadImageStatsAck.getImageChecksum()) {
            CoreRFModuleKt.getLogger().debug(String.format("checksum for slot:%d; local:%d != remote:%d", slot + isGoldSlot, imageChecksums[slot], firmwareUploadImageStatsAck.getImageChecksum()), null, false, TAG);
            return false;
        }

        // A slot passes when it reports either CURRENT or READY.
        if ((firmwareUploadImageStatsAck.getStatus() != FirmwareVersion.FirmwareImageStatus.FW_IMG_CURRENT)
                && (firmwareUploadImageStatsAck.getStatus() != FirmwareVersion.FirmwareImageStatus.FW_IMG_READY)) {
            CoreRFModuleKt.getLogger().debug(String.format("status for slot:%d failed with %s", slot + isGoldSlot, firmwareUploadImageStatsAck.getStatus().toString()), null, false, TAG);
            return false;
        }

        CoreRFModuleKt.getLogger().debug("valid state for slot " + (slot + isGoldSlot), null, false, TAG);
        return true;
    }

/* Broadcast intent receipt parsing */

    /**
     * handles the transport and firmware transfer broadcasts for this device
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // if there's an ARG from the communication intent, compare it to the Peripheral's device #
        String incomingDeviceAddress = intent.getStringExtra(CoreRF.DEVICE_ADDRESS);// to receive from BLE
        // The receiver sees these actions for every device on the local bus. Intents without an
        // address, or for another device, are dropped.
        if (incomingDeviceAddress == null || !incomingDeviceAddress.equals(ripleyDevice.getDeviceAddress())) {
            return;
        }

        // segments were successfully transmitted across transport
        if (intent.getAction().equals(CoreRF.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED)) {
            // process the outstandingSegments and send the next segment once they are all acknowledged
            while (outstandingSegments.get() > 0) {
                // Moving the transport window acknowledges every outstanding segment at once.
                outstandingSegments.decrementAndGet();
            }

            sendAfterAcknowledgement();

            if(currentSegment == totalSegments){
                CoreRFModuleKt.getLogger().debug("finished sending segment: " + currentSegment + " of total: " + totalSegments, null, false, TAG);
            }

            /* parsing the messages received from peripheral during the upload */
        } else if (intent.getAction().equals(CoreRF.ACTION_RIPLEY_MESSAGE_AVAILABLE)) {
            // byte array parsing the message body
            final Message ripleyMessage = Message.decode(intent.getByteArrayExtra(CoreRF.EXTRA_DATA));
            if (ripleyMessage == null) {
                CoreRFModuleKt.getLogger().error("null message sent to onRipleyMessageReceived()", null, false, TAG);
                return;
            }

            CoreRFModuleKt.getLogger().debug(String.format("parsing state: %d", ripleyMessage.type), null, false, TAG);
            switch (BigfootOperationCode.fromCode(ripleyMessage.type)) {
                case FIRMWARE_STOP_TRANSFER:
                    // Each STOP_TRANSFER ends one image. currentlySendingSegment moves on so the
                    // next PULL's checksum goes into the next imageChecksums index.
                    CoreRFModuleKt.getLogger().debug("received FIRMWARE_STOP_TRANSFER command", null, false, TAG);

                    // advance to the next image slot
                    currentlySendingSegment++;

                    ripleyDevice.currentGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);

                    // check for error, parse the stop reason
                    RebootReasonMessage.Reason stopReason = null;
                    try {
                        // A stop without a payload counts as SUCCESS. If parsing fails, stopReason
                        // stays null and no error is reported.
                        stopReason =  ripleyMessage.payload == null ? RebootReasonMessage.Reason.SUCCESS :
                                RebootReasonMessage.parseFrom(ripleyMessage.payload).getReason();
                    } catch (InvalidProtocolBufferException e) {
                        CoreRFModuleKt.getLogger().error("Firmware stop transfer received with invalid status", null, false, TAG);
                    }

                    if(stopReason != null && stopReason != RebootReasonMessage.Reason.SUCCESS){
                        CoreRFModuleKt.getLogger().error("Firmware stop transfer received with invalid status: " + stopReason.toString(), null, false, TAG);

                        response.error(new LargeFileTransferError());
                    }

                    break;

                // NOTE: will we get an ACK or a NAK for this?
                case FIRMWARE_DOWNLOAD_COMPLETE:
                    ripleyDevice.currentGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);

                    CoreRFModuleKt.getLogger().debug(String.format("received FIRMWARE_DOWNLOAD_COMPLETE command - sent %d of %d (excluding FA header)", sentArchiveBytes, totalArchiveImageBytes), null, false, TAG);

                    FirmwareUpdateResult2.DownloadResult downloadReason = null;
                    try {
                        downloadReason = FirmwareUpdateResult2.parseFrom(ripleyMessage.payload).getDownloadSuccess();
                    } catch (InvalidProtocolBufferException e) {
                        CoreRFModuleKt.getLogger().debug("Firmware update completed with invalid status", null, false, TAG);
                    }

                    // Only a SUCCESS reason starts slot verification. Any other reason, or a
                    // payload that cannot be parsed, reports InvalidFirmwareStatusInSlot and stops
                    // listening.
                    if(downloadReason != null && downloadReason == FirmwareUpdateResult2.DownloadResult.SUCCESS) {
                        // verify the uploaded slots against the local checksums
                        checkAllSlots();
                    } else {
                        CoreRFModuleKt.getLogger().error("Firmware update completed with error status: " + String.valueOf(downloadReason), null, false, TAG);
                        response.error(new InvalidFirmwareStatusInSlot());
                        deInit();
                    }

                    // TODO needs to handle receipt of timed out status (send another FIRMWARE_AVAILABLE until successful or fail)

                    break;

                // notification from ripley that we should resend
                case FIRMWARE_RETRANSMIT_SEGMENT:
                    CoreRFModuleKt.getLogger().debug("received FIRMWARE_RETRANSMIT_SEGMENT command", null, false, TAG);

                    IndexMessage retransmitPayload = null;
                    try {
                        retransmitPayload = IndexMessage.parseFrom(ripleyMessage.payload);
                    } catch (InvalidProtocolBufferException e) {
                        CoreRFModuleKt.getLogger().error("received invalid FIRMWARE_RETRANSMIT_SEGMENT command", null, false, TAG);
                        // A retransmit request that cannot be parsed falls back to index 0,
                        // resending the chunk from its first segment.
                        retransmitPayload = IndexMessage.newBuilder().setIndex(0).build();
                    }

                    // grab the segment number, retransmit that segment
                    if(retransmitPayload != null){
                        if (retransmitPayload.getIndex() >= 0 && retransmitPayload.getIndex() < totalSegments) {
                            CoreRFModuleKt.getLogger().debug("resending FIRMWARE_RETRANSMIT_SEGMENT: " + retransmitPayload.getIndex(), null, false, TAG);
                            // Rewinding currentSegment makes the next SEND_COMPLETE send resume
                            // from this segment. Indices outside 0..totalSegments-1 are ignored.
                            currentSegment = retransmitPayload.getIndex();
                        } else {
                            CoreRFModuleKt.getLogger().error("received FIRMWARE_RETRANSMIT_SEGMENT with out of range index: " + retransmitPayload.getIndex(), null, false, TAG);
                        }
                    }

                    break;
                case FIRMWARE_TRANSMIT_SEGMENT:
                    // Only an ACK releases a segment. Other actions on this op code leave the
                    // outstanding count unchanged.
                    if (ripleyMessage.action == Message.Action.ACK) {
                        // are there times Ripley's FW would want us to re-send a segment?
                        // better to remove assumption & handle ALL responses
                        outstandingSegments.decrementAndGet();

                        sendAfterAcknowledgement();
                    }

                    break;
                case FIRMWARE_PULL:
                    // Priority stays high for the upload. It is lowered again on STOP_TRANSFER,
                    // DOWNLOAD_COMPLETE and cancelLargeSend.
                    ripleyDevice.currentGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

                    // The first segment of a chunk goes out on the PULL ACK. Each later segment is
                    // triggered by a SEND_COMPLETE for a transmit segment.
                    if (ripleyMessage.action == Message.Action.ACK) {
                        CoreRFModuleKt.getLogger().debug("received ACK with pull.", null, false, TAG);

                        // send the segment
                        sendHandler();

                    } else if (ripleyMessage.payload != null) {
                        CoreRFModuleKt.getLogger().debug("received message action: " + ripleyMessage.action, null, false, TAG);

                        // extract the PULL request
                        FirmwareChunk pullFirmware = null;
                        try {
                            pullFirmware = FirmwareChunk.parseFrom(ripleyMessage.payload);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }

                        // TODO take this and do a local data checking

                        // is this the file we showed earlier? if so proceed
                        if( fileData != null
                                && null != header
                                && pullFirmware != null
                                && newFirmwareAvailable.getFirmwareFileID() == pullFirmware.getFirmwareFileID()
                                && pullFirmware.getByteOffset() >= 0
                                && pullFirmware.getSize() >= 0
                                && pullFirmware.getByteOffset() <= fileData.length - pullFirmware.getSize()
                                && this.currentlySendingSegment >= 0
                                && this.currentlySendingSegment < this.imageChecksums.length) {
                            // Reached only when the PULL names the announced file ID and offset +
                            // size fits inside fileData. The bound is written as offset <= length
                            // - size so that a large size cannot overflow an int sum.
                            // currentlySendingSegment must also be 0..2 so that the checksum below
                            // has a slot.
                            currentFileSegmentOffset = pullFirmware.getByteOffset();
                            currentFileSegmentSize = pullFirmware.getSize();

                            currentSegment = 0;
                            // For example, a 1200-byte chunk gives (1200 + 507) / 508 = 3 segments of
                            // 508, 508 and 184 bytes.
                            totalSegments = (currentFileSegmentSize + ripleyMaxSegmentSize - 1) / ripleyMaxSegmentSize;

                            totalArchiveImageBytes += currentFileSegmentSize;

                            // Checksums are stored in the order the peripheral pulls images, one
                            // index per STOP_TRANSFER. checkAllSlots compares index 0 with MCU, 1
                            // with BLE and 2 with CAPSENSE, so the pulls must arrive in that order
                            // for the check to pass.
                            this.imageChecksums[this.currentlySendingSegment] = getLocalSegmentChecksum(currentFileSegmentOffset, currentFileSegmentSize);

                            // okay to send it
                            CoreRFModuleKt.getLogger().debug(String.format("PULL request id=%d; offset=%d; size=%d; chksum=%d",
                                    pullFirmware.getFirmwareFileID(),
                                    currentFileSegmentOffset,
                                    currentFileSegmentSize,
                                    imageChecksums[currentlySendingSegment]), null, false, TAG);

                            // send back ACK
                            Message pullSendMessage = new Message((byte) (BigfootOperationCode.FIRMWARE_PULL.code), Message.Action.ACK, null);
                            ripleyDevice.sendAck(pullSendMessage);
                            CoreRFModuleKt.getLogger().debug("PULL ack sent", null, false, TAG);
                        } else { // something is not okay with the config or the peripheral
                            CoreRFModuleKt.getLogger().error(String.format("invalid size (%d != %d); file ID %d != %d; or no local data available",
                                    fileData == null ? 0 : fileData.length,
                                    pullFirmware == null ? 0L : (long) pullFirmware.getByteOffset() + pullFirmware.getSize(),
                                    newFirmwareAvailable == null ? 0 : newFirmwareAvailable.getFirmwareFileID(),
                                    pullFirmware == null ? 0 : pullFirmware.getFirmwareFileID()), null, false, TAG);

                            // A NAK tells the peripheral that the PULL did not match the announced
                            // file or did not fit the local data.
                            Message pullSendMessage = new Message((byte) (BigfootOperationCode.FIRMWARE_PULL.code), Message.Action.NAK, null);
                            ripleyDevice.sendAck(pullSendMessage);
                        }
                    }

                    break;

                // calibration data sent back from ripley
                case FIRMWARE_GET_IMAGE_STATS:
                    // notify the waiting thread
                    if (ripleyMessage.action == Message.Action.ACK && ripleyMessage.payload != null) {
                        synchronized (statsRequestSignal) {
                            // The payload is copied while holding the same lock the waiting
                            // getImageStats thread holds, so that thread sees the complete array
                            // after waking.
                            lastStatsResult = new byte[ripleyMessage.payload.length];
                            System.arraycopy(ripleyMessage.payload, 0, lastStatsResult, 0, ripleyMessage.payload.length);
                            statsRequestSignal.notifyAll();
                        }
                    }

                    // an ACK also counts against the outstanding segments
                    if (ripleyMessage.action == Message.Action.ACK) {
                        // Any stats ACK also counts as one acknowledged segment, and can send the
                        // next segment.
                        outstandingSegments.decrementAndGet();

                        sendAfterAcknowledgement();
                    }

                    break;

                default:
                    CoreRFModuleKt.getLogger().debug("received unhandled command: " + ripleyMessage.toString(), null, false, TAG);
                    break;
            }

        } else if (intent.getAction().equals(CoreRF.ACTION_RIPLEY_MESSAGE_SEND_COMPLETE)) {
            // if the message sent was one of ripley's transmit message call the next sendHandler()
            if (intent.getIntExtra(CoreRF.EXTRA_DATA, -1) != BigfootOperationCode.FIRMWARE_TRANSMIT_SEGMENT.code) {
                return;
            }

            // continue sending segments
            if (currentSegment < totalSegments) {
                CoreRFModuleKt.getLogger().debug("calling next sendHandler()", null, false, TAG);

                // while segments are outstanding, the acknowledgement that clears them sends the next segment, since
                // waiting here would hold the thread that delivers it
                if (outstandingSegments.get() > 0) {
                    sendOnAcknowledgement = true;
                    return;
                }
                sendHandler(); // send the next segment to be sent off
            }

        } else if(intent.getAction().equals(ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED)
                || intent.getAction().equals(ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_FAILED)) {
            // handle the checking if we did/didn't validate all slots

            if (intent.getAction().equals(ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_VALIDATED)) {
                CoreRFModuleKt.getLogger().debug("firmware post-upload check appears valid", null, false, TAG);

                response.onComplete();
                // Unregistering after the outcome stops any further intents from reaching this
                // transfer.
                deInit();

            } else if (intent.getAction().equals(ACTION_BIGFOOT_FIRMWARE_TRANSFER_CHECK_FAILED)) {
                CoreRFModuleKt.getLogger().debug("firmware post-upload check failed", null, false, TAG);
                // todo: notify the user the check was incorrect - maybe ask for re-connect
                response.error(new LargeFileTransferError());
                deInit();
            }
        }
    }
}
