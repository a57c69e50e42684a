/*
 * Reads unsigned integers from ByteBuffers, single bytes and byte arrays, widening each into a
 * larger Java type and masking away sign extension. The buffer variants use and advance the
 * buffer's own position and byte order. The array variants take an explicit offset and order.
 */
package com.jalsalix.corerf.bigfoot;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UnsignedUtils {

    public static short getUInt8(ByteBuffer bb){
        // A byte of 0xFF reads as 255 rather than -1.
        return (short)(bb.get() & 0xff);
    }

    public static int getUInt16(ByteBuffer bb){
        return (bb.getShort() & 0xffff);
    }

    public static long getUInt32(ByteBuffer bb){
        return (bb.getInt() & 0xffffffffL);
    }

    public static short getUInt8(byte bb){
        return (short)(bb & 0xff);
    }

    public static boolean getBooleanByte(ByteBuffer bb) {
        // Only the lowest bit counts, so 0x03 reads as true and 0x02 as false.
        return (bb.get() & 0x01) == 1;
    }

    /**
     * Any order other than BIG_ENDIAN is read as little-endian. For bytes 0x12, 0x34, big-endian
     * gives 0x1234 and little-endian gives 0x3412.
     */
    public static int getUInt16(byte[] bb, int offset, ByteOrder byteOrder){
        int value = 0x0;
        if(byteOrder == ByteOrder.BIG_ENDIAN){
            value |= ((((int) bb[offset]) << 8) | (((int) bb[offset + 1]) & 0xff));
        } else {
            value |= ((((int) bb[offset + 1]) << 8) | (((int) bb[offset]) & 0xff));
        }

        // The high byte is sign-extended when cast to int, and masking to 16 bits removes that. So
        // 0x80, 0x00 read big-endian yields 0x8000 rather than a negative number.
        return (value & 0xffff);
    }

    /**
     * Each byte is masked before it is shifted, so four 0xFF bytes give 4294967295 in either
     * order.
     */
    public static long getUInt32(byte[] bb, int offset, ByteOrder byteOrder){
        long value = 0x0;
        if(byteOrder == ByteOrder.BIG_ENDIAN){
            value |=    (((long)(bb[offset++] & 0xff)) << 24) |
                    (((long)(bb[offset++] & 0xff)) << 16) |
                    (((long)(bb[offset++] & 0xff)) << 8) |
                    (((long)(bb[offset] & 0xff)));
        } else {
            value |=    (((long)(bb[offset++] & 0xff))) |
                    (((long)(bb[offset++] & 0xff)) << 8) |
                    (((long)(bb[offset++] & 0xff)) << 16) |
                    (((long)(bb[offset] & 0xff)) << 24);
        }

        return (value & 0xffffffffL);
    }

    public static long getUInt64(byte[] bb, int offset, ByteOrder byteOrder){
        long value = 0x0;
        if(byteOrder == ByteOrder.BIG_ENDIAN){
            value |=    (((long)(bb[offset++] & 0xff)) << 32) |
                    (((long)(bb[offset++] & 0xff)) << 24) |
                    (((long)(bb[offset++] & 0xff)) << 16) |
                    (((long)(bb[offset++] & 0xff)) << 8) |
                    (((long)(bb[offset] & 0xff)));
        } else {
            value |=    (((long)(bb[offset++] & 0xff))) |
                    (((long)(bb[offset++] & 0xff)) << 8) |
                    (((long)(bb[offset++] & 0xff)) << 16) |
                    (((long)(bb[offset++] & 0xff)) << 24) |
                    (((long)(bb[offset++] & 0xff)) << 32);
        }

        return (value & 0xffffffffffL);
    }

    /**
     * Reinterprets the int's bits as unsigned, so -1 becomes 4294967295.
     */
    public static long getUInt32(int bb){
        return (bb & 0xffffffffL);
    }
}
