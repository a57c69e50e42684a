/*
 * Packs messages into a three-byte header followed by the payload. The header is a type byte, then
 * a 16-bit field whose top two bits hold the action and low fourteen bits the payload length,
 * written low byte first. encode and decode are the two directions, and equals compares messages
 * by their encoded bytes. The static helpers pull the action or length out of either the field as
 * decode reads it or the raw bytes, and decode returns null instead of throwing for short data or
 * an oversized length.
 */
package com.jalsalix.corerf.bigfoot;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The Message class is the base data structure for driving data between
 * the host app and the CoreRF Ripley Service
 *
 * @property type is the user defined type of the message
 * @property action is one of Request, Ack, Nak, and Event
 * @property payload represents the payload data of the message
 *
 */
public class Message {

    public final byte type;
    public final Action action;
    public final byte[] payload;

    static final int RIP_MAX_APP_PAYLOAD_LENGTH = 510;
    static final int RIP_MAX_APP_MESSAGE_LENGTH = RIP_MAX_APP_PAYLOAD_LENGTH + 3;
    static final int HEADER_SIZE = 3;

    /**
     * The action sits in bits 14 to 15 of the unswapped field and the length in the low 14 bits,
     * so lengths up to 16383 fit.
     */
    static final int ACTION_OFFSET = 14;
    static final int ACTION_BIT_MASK = 0xC0;
    static final int PAYLOAD_LENGTH_BIT_MASK = 0x3FFF;

    public Message(byte type, Action action, byte[] payload) {
        this.type = type;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public String toString() {
        // The type prints as hex and as signed decimal, so a type byte of -1 shows as 0xFF(-1).
        return String.format("type: 0x%02X(%d); action: %s; payload size: %d", type, type, action,
                payload != null ? payload.length : 0);
    }

    @Override
    public boolean equals(Object toCompare) {

        // Comparing encodings makes a null payload equal to an empty one, since both encode as the
        // bare header.
        if (toCompare instanceof Message) {
            byte[] msgData = encode((Message)toCompare);
            byte[] selfData = encode(this);
            return Arrays.equals(msgData, selfData);
        }
        else {
            return false;
        }
    }

    /**
     * A length above RIP_MAX_APP_MESSAGE_LENGTH returns null. A length of zero, or one larger than
     * the bytes after the header, still gives a Message but with a null payload; bytes past the
     * declared length are ignored.
     */
    public static Message decode(byte[] data)
    {
        Message result = null;

        if ((data != null) && (data.length >= HEADER_SIZE) ) {
            ByteBuffer b = ByteBuffer.wrap(data);

            byte type;
            short actionLength;
            try {
                type = (byte) UnsignedUtils.getUInt8(b);
                actionLength = (short) UnsignedUtils.getUInt16(b);
            } catch (BufferUnderflowException bue) {
                return result;
            }

            Action action = getActionFromActionLength(actionLength);

            if (action != null) {
                int payloadLength = getPayloadLengthFromActionLength(actionLength);
                byte[] payload = null;

                if( payloadLength < 0 || payloadLength > RIP_MAX_APP_MESSAGE_LENGTH) {
                    return null;
                }

                if (payloadLength > 0 && (payloadLength <= data.length - HEADER_SIZE)) {
                    payload = new byte[payloadLength];
                    b.get(payload);
                    result = new Message(type,  action, payload);
                } else {
                    result = new Message(type,  action, null);
                }
            }
        }
        return result;
    }

    static byte[] encode(Message m) {
        byte[] result = null;

        if (m == null)
            return result;

        int payloadLength = 0;
        if (m.payload != null) {
            payloadLength = m.payload.length;
        }

        // The buffer is exactly header plus payload, so type 1 with EVENT and a 5-byte payload
        // encodes as 01 05 C0 followed by the five bytes.
        ByteBuffer b = ByteBuffer.allocate(payloadLength + HEADER_SIZE);
        b.put(m.type).putShort(encodeActionLength(m.action,payloadLength));
        if (m.payload != null) {
            b.put(m.payload);
        }
        return b.array();
    }

    static short encodeActionLength(Action action, int payloadLength) {
        short length = (short) payloadLength;
        // Only the low 14 bits of the length survive, so 16384 or more wraps. EVENT (3) with
        // length 5 gives 0xC005, which the swap turns into 0x05C0, so the big-endian putShort
        // writes 05 then C0.
        length = (short) (((short) action.code << ACTION_OFFSET) | (length & PAYLOAD_LENGTH_BIT_MASK));
        return Short.reverseBytes(length);
    }

    static int getPayloadLengthFromWireActionLength(byte[] msg_bytes) {
        if (msg_bytes == null || msg_bytes.length < HEADER_SIZE) {
            return 0;
        }

        // Rebuilds the unswapped field with byte 2 high and byte 1 low: 05 C0 gives 0xC005 and a
        // length of 5.
        int actionLength = ((((int) msg_bytes[2] & 0xFF) << 8) | ((int) msg_bytes[1] & 0xFF));
        return (short) ((short) actionLength & 0xFFFF) & PAYLOAD_LENGTH_BIT_MASK;
    }

    static int getPayloadLengthFromActionLength(short actionLength) {
        // Swaps back to the unswapped field; the mask removes the sign extension of the int
        // conversion, so 0x05C0 becomes 0xC005 and a length of 5.
        int length = Short.reverseBytes(actionLength);
        return length & PAYLOAD_LENGTH_BIT_MASK;
    }

    /**
     * Expects the unswapped field, so 0xC005 gives 5.
     */
    static int getPayloadLengthFromWireActionLength(short actionLength) {
        return actionLength & PAYLOAD_LENGTH_BIT_MASK;
    }

    /**
     * Two masked bits give codes 0 to 3, each of which Action defines.
     */
    static Action getActionFromActionLength(short actionLength) {
        // The action bits sit in the low byte before the field is byte-swapped
        return Action.fromCode((actionLength & ACTION_BIT_MASK) >>> 6);
    }

    static Action getActionFromActionLength(byte[] msg_bytes) {

        if (msg_bytes == null || msg_bytes.length < HEADER_SIZE) {
            return null;
        }

        // Packs byte 1 high and byte 2 low, the swapped order the short overload expects: 05 C0
        // gives 0x05C0 and action code 3, EVENT.
        int actionLength = ((((int) msg_bytes[1] & 0xFF) << 8) | ((int) msg_bytes[2] & 0xFF));
        return getActionFromActionLength((short) actionLength);

    }

    /**
     * Codes 0 to 3 fill the two action bits; fromCode returns null for any other code.
     */
    public enum Action {
        REQUEST(0),
        ACK(1),
        NAK(2),
        EVENT(3);

        public int code;

        private static final Map<Integer, Action> lookup = new HashMap<>();

        static {
            for (Action a : EnumSet.allOf(Action.class))
                lookup.put(a.code, a);
        }

        private Action(int code) {
            this.code = code;
        }

        static Action fromCode(int code) {
            return lookup.get(code);
        }
    }
}
