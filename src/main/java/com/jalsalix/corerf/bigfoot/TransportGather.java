/*
 * Reassembles incoming packets into whole messages. Each packet's first byte is a header: bit 7
 * marks the final segment, bit 6 marks flow control, and bits 0–5 carry a sequence number that
 * wraps at 64. readNotification sets flow-control packets aside and appends data packets to
 * gatherBuckets until a final one arrives. It then checks sequence continuity, joins the payloads
 * without their headers into lastMessage and empties the list. After a return of 2, callers read
 * the message through getLastMessage, and they read the latest flow-control packet through
 * getLastFlowControl.
 */
package com.jalsalix.corerf.bigfoot;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class TransportGather {

    /**
     * TransportScatter waits for a window move once the sequence distance from the last ack
     * reaches WINDOW_SIZE times WINDOWS_BEFORE_WAIT, which is 4.
     */
    public static final int  WINDOWS_BEFORE_WAIT    = 2;
    public static final int  WINDOW_SIZE            = 2;
    public static final byte FLOW_CONTROL_BIT_MASK  = (byte) 0b01000000;
    public static final byte SEQUENCE_BIT_MASK      = (byte) 0b00111111;
    public static final byte END_BIT_MASK           = (byte) 0b10000000;
    /**
     * Sequence numbers occupy six bits, so they count modulo 64.
     */
    public static final byte RIP_SEQUENCE_COUNT     = (byte) 64;

    private static final String TAG = "TransportGather";

    /**
     * Holds the data packets of the message being received, headers included, in arrival order.
     * The list is emptied whenever a message completes or fails its sequence check.
     */
    private ArrayList<byte[]> gatherBuckets;
    private byte[] lastMessage;
    private byte[]      lastFlowControl;

    public TransportGather() {
        this.gatherBuckets = new ArrayList<>();
    }

    // returns 0 for Flow-Control packets, 1 Data In Progress, 2 Data Ready for Processor, > 2 Error
    public int readNotification(byte [] payload) {
        // Returns 99 for a missing or empty payload, while 98 signals a sequence gap or a null
        // entry.
        if((payload == null) || (payload.length < 1) || (gatherBuckets == null)){
            return 99;
        }
        CoreRFModuleKt.getLogger().debug(String.format("payload: %s", CoreRF.stringFromByteArray(payload)), null, false, TAG);


        byte header = payload[0];
        byte sequence = (byte) (getSequenceNumber(payload) & 0xFF);

        if(isFlowControl(header)) {
            // The second byte selects the kind of flow-control packet. Only kind 0 is stored as
            // lastFlowControl, and every kind returns 0.
            switch (payload[1]) {
                case 0:
                    CoreRFModuleKt.getLogger().debug(String.format("setting lastFlowControl to %s", CoreRF.stringFromByteArray(payload)), null, false, TAG);
                    lastFlowControl = payload;
                    return 0;
                case 1:
                    CoreRFModuleKt.getLogger().debug(String.format("resend request for %s", CoreRF.stringFromByteArray(payload)), null, false, TAG);
                    return 0;
                case 2:
                    CoreRFModuleKt.getLogger().debug(String.format("invalid request in window: %s", CoreRF.stringFromByteArray(payload)), null, false, TAG);
                    // falls through so it is also logged as an error
                default:
                    CoreRFModuleKt.getLogger().error(String.format("unexpected flow-control request: %s", CoreRF.stringFromByteArray(payload)), null, false, TAG);
                    return 0;
            }

        } else {
            if(Arrays.copyOfRange(payload, 1, payload.length) == null){
                return 99;
            }
            CoreRFModuleKt.getLogger().debug(String.format("adding %s to gatherBuckets", CoreRF.stringFromByteArray(payload)), null, false, TAG);
            gatherBuckets.add(payload);
            if(isFinal(payload[0])) {
                // if this is final packet, check full collection for missing data
                if (gatherBuckets.size() > 1) {
                    CoreRFModuleKt.getLogger().debug(String.format("gatherBuckets has %d elements", gatherBuckets.size()), null, false, TAG);
                    byte[] lastSegment = gatherBuckets.get(gatherBuckets.size()-2);
                    if(lastSegment == null){
                        return 98;
                    }
                    CoreRFModuleKt.getLogger().debug(String.format("last segment was %s", CoreRF.stringFromByteArray(lastSegment)), null, false, TAG);
                    // The expected sequence is the previous segment's plus one, wrapped to six
                    // bits. A previous sequence of 63 gives 64 % 64 = 0, so the final segment must
                    // carry 0. Only the last two segments are compared, so gaps earlier in the
                    // list are not caught here.
                    byte sanity = (byte) ((byte)(getSequenceNumber(lastSegment) & 0xFF) + 1);
                    sanity = (byte) (sanity % RIP_SEQUENCE_COUNT);
                    if (sequence != sanity ) {
                        CoreRFModuleKt.getLogger().error(String.format("received segment: %d; expected: %d", sequence, sanity), null, false, TAG);
                        // On a mismatch gatherBuckets is cleared, so the next message starts
                        // from an empty list.
                        gatherBuckets.clear();
                        return 98;
                    }
                }

                // coalesce into a single payload entity
                lastMessage = flattenedArray();
                // remove all entries
                CoreRFModuleKt.getLogger().debug("clearing coalesced buffer queue", null, false, TAG);
                gatherBuckets.clear();
                // final, gathered data ready for decoding
                return 2;
            } else {
                // A non-final data packet stays buffered and reports 1.
                return 1;
            }


        }
    }

    public byte[] getLastFlowControl(){
        return lastFlowControl;
    }

    public byte[] getLastMessage() {
        return lastMessage;
    }

    /**
     * The total size is the sum of each packet's length minus its one-byte header. Packets of 20
     * and 5 bytes give 19 + 4 = 23 bytes, copied in arrival order.
     */
    public byte[] flattenedArray(){
        if(gatherBuckets==null){
            return null;
        }
        int fullSize = 0;
        for(byte[] element: gatherBuckets) {
            fullSize += (element.length - 1);
        }
        ByteBuffer workingList = ByteBuffer.allocate(fullSize);
        for(byte[] element: gatherBuckets) {
            workingList.put(element, 1, element.length - 1);
        }
        return workingList.array();
    }

    /**
     * Expects a packet with its header still in front: the first byte is dropped and the rest is
     * handed to Message.decode. Flow-control packets and null give null.
     */
    public Message decodePayload(byte[] rawMessage) {
        CoreRFModuleKt.getLogger().debug(String.format("decoding payload: %s", CoreRF.stringFromByteArray(rawMessage)), null, false, null);
        if(rawMessage == null){
            return null;
        }
        if(!isFlowControl(rawMessage[0])) {
            return Message.decode(Arrays.copyOfRange(rawMessage,
                    1,
                    rawMessage.length));
        }
        return null;
    }

    /**
     * Keeps the low six bits of the first byte, so a header of 0x85 yields 5. Null or empty arrays
     * give -1.
     */
    public static int getSequenceNumber(byte [] payload){
        if((payload == null) || (payload.length < 1)){
            return -1;
        }
        return payload[0] & SEQUENCE_BIT_MASK;
    }

    public static boolean isFinal(byte header){
        return (header & END_BIT_MASK) != 0;
    }
    public static boolean isFlowControl(byte header){
        return (header & FLOW_CONTROL_BIT_MASK) != 0;
    }
    public static boolean isFlowControlWindowMove(byte header){
        // simple 0x00 in byte
        return header == 0;
    }

}
