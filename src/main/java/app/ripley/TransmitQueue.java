/*
 * Serializes GATT characteristic writes so that only one write is outstanding at a time. Items go
 * into one of two queues, flow-control or data, chosen by the first byte of the value. pump sends
 * one item when writing is allowed, and peekNext gives flow-control items priority. Data items
 * stay in transmitQueue after sending, and lastSent marks the position, so rewindTo can move that
 * mark back and resend from an earlier sequence number.
 */
package app.ripley;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import gather.TransportGather;

public final class TransmitQueue {
    public LinkedBlockingQueue<WriteItem> flowQueue;
    /**
     * Cleared after each successful write. pump(true) sets it again when there is nothing to send
     * or the write fails, so pump(false) sends only when no write is pending.
     */
    public boolean canWrite;
    public String deviceName;
    /**
     * The last data item written; peekNext returns the item that follows it, and null means start
     * from the head.
     */
    public WriteItem lastSent;
    public LinkedBlockingQueue<WriteItem> transmitQueue;
    public Listener writer;

    public TransmitQueue() {
        this.flowQueue = new LinkedBlockingQueue<WriteItem>();
        this.transmitQueue = new LinkedBlockingQueue<WriteItem>();
        this.canWrite = true;
    }

    /**
     * value[0] is read outside the try blocks, so an empty value throws
     * ArrayIndexOutOfBoundsException before either queue is touched.
     */
    public final void enqueue(final WriteItem writeItem) {
        final String s = "TransportQueue";
        if (TransportGather.isFlowControl(writeItem.value[0])) {
            try {
                this.flowQueue.put(writeItem);
            }
            catch (final IndexOutOfBoundsException ex) {
                androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] unable to add flow-control to transmit queue because of an invalid index", this.deviceName), null, false, s);
            }
            catch (final NullPointerException ex) {
                androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] unable to add flow-control to transmit queue because of a null", this.deviceName), null, false, s);
            }
            catch (final InterruptedException ex) {
                androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] unable to add flow-control item to QOS queue because of an interruption", this.deviceName), null, false, s);
            }
        }
        else {
            try {
                this.transmitQueue.put(writeItem);
            }
            catch (final InterruptedException ex) {
                androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] unable to add item to transmit queue", this.deviceName), null, false, s);
            }
        }
        // Tries to send at once; while canWrite is false this does nothing until the next
        // pump(true).
        this.pump(false);
    }

    // Flow-control items go first; otherwise the item after the last one sent.
    public final WriteItem peekNext() {
        boolean equals = false;
        try {
            final WriteItem writeItem = this.flowQueue.peek();
            if (writeItem != null) {
                return writeItem;
            }
        }
        catch (final IndexOutOfBoundsException | NullPointerException ex) {
            androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] unable to access flow-control to transmit queue", this.deviceName), null, false, "TransportQueue");
        }
        final WriteItem lastSent = this.lastSent;
        if (lastSent == null) {
            return this.transmitQueue.peek();
        }
        if (lastSent.equals(this.transmitQueue.peek()) && this.transmitQueue.size() == 1) {
            return null;
        }
        // Finds lastSent by identity, since WriteItem keeps Object.equals, and returns the item
        // after it unless that item's bytes match lastSent's. Example: with queue A, B, C and
        // lastSent B, the result is C. If lastSent is absent or is the final item, the result is
        // null.
        for (final WriteItem writeItem2 : this.transmitQueue) {
            if (equals) {
                if (Arrays.equals(writeItem2.value, this.lastSent.value)) {
                    return null;
                }
                return writeItem2;
            }
            if (writeItem2.equals(this.lastSent)) {
                equals = true;
            }
        }
        return null;
    }

    /**
     * With b true it sends even when canWrite is false, and if nothing is sent it sets canWrite
     * back to true. With b false it sends only when canWrite is already true.
     */
    public final synchronized void pump(final boolean b) {
        if (this.transmitQueue.size() <= 0) {
            if (b) {
                this.canWrite = true;
            }
            if (this.flowQueue.size() <= 0) {
                return;
            }
        }
        final WriteItem next = this.peekNext();
        if (next == null) {
            if (b) {
                this.canWrite = true;
            }
            return;
        }
        final Listener writer = this.writer;
        if (writer != null) {
            if (b || this.canWrite) {
                final BluetoothGattCharacteristic characteristic = next.characteristic;
                final byte[] array = next.value;
                if (((GattTransport) writer).write(characteristic, array)) {
                    this.canWrite = false;
                    // When the first byte has both top bits set, the head of flowQueue is removed.
                    // Otherwise the item becomes lastSent and stays in transmitQueue, so a later
                    // rewind can resend it.
                    if ((next.value[0] & 0xC0) == 0xC0) {
                        this.flowQueue.remove();
                    }
                    else {
                        this.lastSent = next;
                    }
                }
                else if (b) {
                    this.canWrite = true;
                }
            }
        }
        else {
            androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] writeReady is NULL!", this.deviceName), null, false, "TransportQueue");
        }
    }

    public final synchronized void enqueueWrite(final BluetoothGattCharacteristic characteristic, final byte[] value) {
        this.enqueue(new WriteItem(characteristic, value));
    }

    /**
     * Moves lastSent to the item just before the first one whose first byte has i in its low six
     * bits, so peekNext returns that item next. Example: with first bytes 05, 06, 07 and i = 6,
     * lastSent becomes the 05 item. A match at the head sets lastSent to null, and no match leaves
     * it unchanged.
     */
    public final synchronized void rewindTo(final int i) {
        final WriteItem writeItem = this.transmitQueue.peek();
        if (writeItem == null) {
            androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] Transmit queue empty, can't roll back to retransmit!", this.deviceName), null, false, "TransportQueue");
            return;
        }
        final Iterator<WriteItem> iterator = this.transmitQueue.iterator();
        WriteItem lastSent = null;
        boolean b = false;
        while (iterator.hasNext()) {
            final WriteItem next = iterator.next();
            if ((next.value[0] & 0x3F) == i) {
                this.lastSent = lastSent;
                b = true;
                break;
            }
            lastSent = next;
        }
        if (!b) {
            androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] couldn't find index: %02X in transmit queue!", this.deviceName, Integer.valueOf(i)), null, false, "TransportQueue");
        }
        else {
            androidx.lifecycle.ConversionUtilsKt.getCoreLogger().logError(String.format("[%s] REWIND OCCURRED FOR: %02X in transmit queue!", this.deviceName, Integer.valueOf(i)), null, false, "TransportQueue");
        }
        this.pump(false);
    }

    public static final class WriteItem {
        public final BluetoothGattCharacteristic characteristic;
        public final byte[] value;

        public WriteItem(final BluetoothGattCharacteristic characteristic, final byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }
    }
}
