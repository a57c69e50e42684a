/*
 * Models a transport frame as a type byte, an action and an optional payload, and converts it to
 * and from a wire form with a three-byte header. parse and toBytes round-trip for payloads of 1 to
 * 513 bytes. Equality compares the serialized bytes.
 */
package app.ripley;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;

public final class Packet {
    public final byte type;
    public final Action action;
    public final byte[] payload;

    public Packet(final byte type, final Action action, final byte[] payload) {
        this.type = type;
        this.action = action;
        this.payload = payload;
    }

    // Layout: type byte, then a little-endian short whose low 14 bits are the
    // payload length and whose top 2 bits are the action, then the payload.
    public static Packet parse(final byte[] array) {
        if (array != null && array.length >= 3) {
            final ByteBuffer wrap = ByteBuffer.wrap(array);
            byte type;
            short header;
            try {
                type = (byte) (short) (wrap.get() & 0xFF);
                header = wrap.getShort();
            }
            catch (final BufferUnderflowException ex) {
                return null;
            }
            final short reverseBytes = (short) (header & 0xFFFF);
            // Example: header bytes 05 40 give the short 0x0540. Its low byte 0x40, masked with
            // 0xC0 and shifted, gives 1, which is ACK. Reversing to 0x4005 and keeping 14 bits
            // gives length 5.
            final Action action = (Action) Action.byCode.get((reverseBytes & 0xC0) >>> 6);
            if (action == null) {
                return null;
            }
            final int n = Short.reverseBytes(reverseBytes) & 0x3FFF;
            // A declared length above 513 rejects the whole frame with null.
            if (n >= 0 && n <= 513) {
                if (n > 0 && n <= array.length - 3) {
                    final byte[] v6 = new byte[n];
                    wrap.get(v6);
                    return new Packet(type, action, v6);
                }
                // A declared length of zero, or one longer than the bytes present, yields a packet
                // with a null payload instead of failing.
                return new Packet(type, action, null);
            }
        }
        return null;
    }

    public static byte[] toBytes(final Packet packet) {
        if (packet == null) {
            return null;
        }
        final byte[] payload = packet.payload;
        int length;
        if (payload == null) {
            length = 0;
        }
        else {
            length = payload.length;
        }
        final ByteBuffer allocate = ByteBuffer.allocate(length + 3);
        // Writes the length-and-action short in little-endian order: ACK with 5 bytes gives 5 | 1
        // << 14 = 0x4005, stored as 05 40. Lengths above 16383 lose their high bits to the mask.
        allocate.put(packet.type).putShort(Short.reverseBytes((short) ((short) length & 0x3FFF | packet.action.code << 14)));
        final byte[] payload2 = packet.payload;
        if (payload2 != null) {
            allocate.put(payload2);
        }
        return allocate.array();
    }

    @Override
    public final boolean equals(final Object o) {
        // Because it compares serialized bytes, a null payload and an empty one count as equal.
        return o instanceof Packet && Arrays.equals(toBytes((Packet)o), toBytes(this));
    }

    @Override
    public final String toString() {
        final String o = "type: 0x%02X(%d); action: %s; payload size: %d";
        final Object[] args = new Object[4];
        // The type is shown twice, as unsigned hex and as signed decimal, so type 0x80 prints as
        // 80(-128).
        args[0] = this.type;
        args[1] = this.type;
        args[2] = this.action;
        final byte[] payload = this.payload;
        int length2;
        if (payload != null) {
            length2 = payload.length;
        }
        else {
            length2 = 0;
        }
        args[3] = length2;
        return String.format(o, args);
    }

    public enum Action {

        REQUEST(0),
        ACK(1),
        NAK(2),
        EVENT(3);

        /**
         * Filled once in the static block; parse uses it to turn the two action bits into an
         * Action.
         */
        public static final HashMap byCode = new HashMap<>();
        public int code;

        static {
            for (final Action action : EnumSet.allOf(Action.class)) {
                byCode.put(action.code, action);
            }
        }

        Action(final int code) {
            this.code = code;
        }
    }
}
