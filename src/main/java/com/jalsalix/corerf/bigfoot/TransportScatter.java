/*
 * Splits an encoded message into numbered packets and feeds them to the device's transmit queue
 * under flow control. scatter builds the packets, and initScatteredFlow stores the packet list and
 * starting sequence that sendScattered, called directly or through run, then walks. While sending,
 * the thread blocks on packetSent while the device reports outstanding packets. It also blocks on
 * windowReceived when the sequence distance from the last peer ack reaches 4. Broadcast receivers,
 * filtered by this connection's device address, wake those waits. On completion it broadcasts the
 * command type and unregisters its window receiver.
 */
package com.jalsalix.corerf.bigfoot;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransportScatter implements Runnable {
    static final String TAG = "TransportScatter";

    final static int HEADER_INDEX                       = 0;
    final static int HEADER_LENGTH                      = 1;
    final static int PAYLOAD_INDEX                      = 1;
    final static int RIPLEY_HEADER_SIZE                 = 1;
    final static int MAX_RIPLEY_PACKET_SIZE             = 20;
    /**
     * 19 payload bytes fit after the one-byte header in a 20-byte packet.
     */
    final static int MAX_RIPLEY_PAYLOAD_SIZE            = MAX_RIPLEY_PACKET_SIZE - RIPLEY_HEADER_SIZE;
    final static int MAX_RIPLEY_SEGMENT_SIZE            = 508;
    final static int MAX_RIPLEY_RESEND_SIZE             = 3;
    public final static byte END_BIT_MASK          = (byte) 0b10000000;

    private final Object windowReceived = new Object();
    private final Object packetSent = new Object();
    /**
     * The six-bit sequence of the last packet the peer acknowledged. The window receiver updates
     * it under the windowReceived lock, and it starts from the device's last flow-control number.
     */
    private int lastAckSegment = 0;
    private byte commandScattered;
    private BluetoothGattCharacteristic ripleyTxCharacteristic = null;
    @Nullable private BluetoothGatt currentGatt = null;
    private int startingRipleyTransportSequenceNumber = 0;
    private int currentRipleyTransportSequenceNumber = 0;

    private List<byte[]> fwSegmentData = null;
    /**
     * The position of the next packet in fwSegmentData. sendScattered advances it, and nothing in
     * this class moves it back.
     */
    private int segmentDataIndex = 0;

    private CoreRF device = null;
    private BroadcastReceiver broadcastReceiver;

    public TransportScatter(CoreRF device, BluetoothGatt currentGatt, BluetoothGattCharacteristic ripleyTxCharacteristic) {
        // With any null argument, no receiver is registered and sendScattered returns 0.
        if(device == null || currentGatt == null || ripleyTxCharacteristic == null){
            return;
        }
        this.ripleyTxCharacteristic = ripleyTxCharacteristic;
        this.currentGatt = currentGatt;
        this.device = device;
        lastAckSegment = device.lastFlowControlNumber;

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent != null){
                    String address = intent.getStringExtra(CoreRF.DEVICE_ADDRESS);
                    // Broadcasts that name another device address, or no address, are ignored.
                    if(address == null || (currentGatt != null && !address.equals(currentGatt.getDevice().getAddress()))){
                        return;
                    }
                    if (intent.getAction().equals(CoreRF.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED)) {
                        synchronized (windowReceived) {
                            // A missing extra reads as 0.
                            lastAckSegment = intent.getIntExtra(CoreRF.EXTRA_DATA, 0);
                            windowReceived.notifyAll();
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CoreRF.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED);
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).registerReceiver(broadcastReceiver, intentFilter);
    }

    public void initScatteredFlow(int sequenceNumber, List<byte[]> segmentData) {
        this.startingRipleyTransportSequenceNumber = sequenceNumber;
        this.fwSegmentData = segmentData;
    }

    public void deInit(){
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Cuts the encoded message into chunks of 19 bytes, each prefixed by a header holding the
     * running sequence, which wraps at 64; the last chunk gets the END bit. Example: a 40-byte
     * message gives chunks at offsets 0, 19 and 38, with the last one 40 % 19 = 2 bytes long, so
     * the packets are 20, 20 and 3 bytes with sequences s, s+1 and s+2 | 0x80. An exact multiple
     * of 19 makes every chunk full size, and a null or empty message gives null.
     */
    public ArrayList<byte[]> scatter(Message commandMessage, int startingSequenceNumber){
        this.startingRipleyTransportSequenceNumber = startingSequenceNumber;
        this.currentRipleyTransportSequenceNumber = startingRipleyTransportSequenceNumber;

        if(commandMessage == null){
            return null;
        } else {
            commandScattered = commandMessage.type;
        }
        byte [] data = Message.encode(commandMessage);
        int segmentSize = MAX_RIPLEY_PAYLOAD_SIZE;
        int fullSize = data.length;

        if(fullSize < 1){
            // no-op
            return null;
        }

        byte freeform;

        ArrayList<byte[]> segment = new ArrayList<>();
        for(int index = 0; index < fullSize; index+=segmentSize) {
            if((index + segmentSize) > fullSize) {
                segmentSize = fullSize % MAX_RIPLEY_PAYLOAD_SIZE;
            }
            freeform = (byte) (currentRipleyTransportSequenceNumber & 0xFF);
            byte[] tmpArr = new byte[segmentSize + 1];
            System.arraycopy(
                    data, index,
                    tmpArr, HEADER_INDEX + 1,
                    segmentSize
            );
            tmpArr[HEADER_INDEX] = freeform;
            segment.add(tmpArr);
            currentRipleyTransportSequenceNumber = (currentRipleyTransportSequenceNumber + 1) % 64;
        }
        // mark the last segment in collection as an END
        segment.get(segment.size()-1)[HEADER_INDEX] |= END_BIT_MASK;
        return segment;
    }

    /**
     * Returns 1 after all packets are queued, -1 if the thread is interrupted, and 0 when the
     * object was not set up. A null entry in the list ends the run early, returning 0.
     */
    public int sendScattered(){
        int bytesSent = 0;
        byte[] cacheBlock;

        if(device == null || currentGatt == null || fwSegmentData == null){
            return 0;
        }

        currentRipleyTransportSequenceNumber = startingRipleyTransportSequenceNumber;
        do {
            cacheBlock = fwSegmentData.get(segmentDataIndex);
            if(cacheBlock == null){
                return bytesSent;
            }

            // When the device reports writes in flight, a one-off receiver for write-complete
            // broadcasts is registered, then the count is checked again under packetSent. The
            // recheck and the wait happen under the lock the receiver notifies with. The receiver
            // is unregistered in the finally block whether the wait ends normally or by
            // interruption.
            if(device.outstandingTxPackets.get() > 0){
                // exceeded ATT packet limit; wait for notification from GATT that it's safe to continue
                BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String address = intent.getStringExtra(CoreRF.DEVICE_ADDRESS);
                        if (address == null || (currentGatt != null && !address.equals(currentGatt.getDevice().getAddress()))) {
                            return;
                        }

                        synchronized (packetSent) {
                            packetSent.notifyAll();
                        }
                    }
                };

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(CoreRF.ACTION_RIPLEY_TRANSPORT_WRITE_COMPLETE);
                LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).registerReceiver(broadcastReceiver, intentFilter);

                synchronized (packetSent) {
                    try {
                        if(device.outstandingTxPackets.get() > 0){
                            CoreRFModuleKt.getLogger().debug(String.format(Locale.US, "waiting for packet prior to %02X sent notification on ThreadID: %d", cacheBlock[0], Thread.currentThread().getId()), null, false, TAG);
                            packetSent.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return -1;
                    } finally {
                        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).unregisterReceiver(broadcastReceiver);
                    }
                }
            }

            if( Thread.currentThread().isInterrupted()){
                return -1;
            }
            device.transmitQueue.queueWriteDataToCharacteristic(
                    ripleyTxCharacteristic,
                    cacheBlock
            );

            // Headers are signed bytes, so any header with the END bit set is negative. The final
            // packet, and a header of exactly 0, are therefore queued without a window check.
            if (cacheBlock[HEADER_INDEX] > 0) {
                // wait for the peer to move the window once too far ahead of the last ack; the ack is read under
                // the lock its receiver writes it in, so an ack that comes before the wait is not missed
                synchronized (windowReceived) {
                    // The wait starts once the distance reaches WINDOW_SIZE * WINDOWS_BEFORE_WAIT
                    // = 4. After the next window-move notification, sending continues without
                    // checking the distance again.
                    byte delta = (byte) (CoreRF.sequenceDistance(lastAckSegment, cacheBlock[HEADER_INDEX] & 0x3F) & 0xFF);
                    if(delta >= TransportGather.WINDOW_SIZE * TransportGather.WINDOWS_BEFORE_WAIT) {
                        try {
                            windowReceived.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return -1;
                        }
                    }
                }
            }

            segmentDataIndex++;
        } while(segmentDataIndex < fwSegmentData.size());

        // Reports completion with the command type as an unsigned value, then drops the window
        // receiver, so this instance takes no further acks.
        device.broadcastUpdate(CoreRF.ACTION_RIPLEY_MESSAGE_SEND_COMPLETE, commandScattered & 0xFF);
        // clean-up
        deInit();
        return 1;
    }

    private int findIndexFromTransportSequence(byte sequence) {
        if(fwSegmentData == null) {
            return -1;
        }
        for(int loop = 0; loop < fwSegmentData.size(); loop++) {
            if((fwSegmentData.get(loop)[0] & 0x3F) == (byte) (sequence & 0x3F)){
                return loop;
            }
        }
        return -1;
    }
    /**
     * A thread that is already interrupted sends nothing.
     */
    @Override
    public void run() {
        if(Thread.currentThread().isInterrupted()) {
            return;
        }
        sendScattered();
    }
}
