/*
 * Sends one packet as a series of numbered chunks, pausing whenever too many are outstanding ahead
 * of a window position the device reports. split cuts the serialized packet and sets the starting
 * sequence. run hands each chunk in the chunks field to the connection's TransmitQueue. A local
 * broadcast receiver updates windowSize and wakes run through the shared lock. After the last
 * chunk, run broadcasts send-complete with the packet type and unregisters the receiver.
 */
package app.ripley;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public final class WindowedSender implements Runnable {
    public BroadcastReceiver windowReceiver;
    public BluetoothGatt gatt;
    public byte lastType;
    public BluetoothGattCharacteristic characteristic;
    public int sequence;
    public int startIndex;
    public List<byte[]> chunks;
    public final Object lock;
    public int windowSize;
    public int chunkIndex;
    public GattTransport connection;

    /**
     * If the GATT handle or the characteristic is null, no receiver is registered and gatt stays
     * null, so run does nothing.
     */
    public WindowedSender(final GattTransport connection, final String s, final BluetoothGatt c, final BluetoothGattCharacteristic a) {
        this.lock = new Object();
        this.windowSize = 0;
        this.characteristic = null;
        this.gatt = null;
        this.startIndex = 0;
        this.sequence = 0;
        this.chunks = null;
        this.chunkIndex = 0;
        if (c != null && a != null) {
            this.characteristic = a;
            this.gatt = c;
            this.connection = connection;
            this.windowSize = connection.windowStart;
            this.windowReceiver = new BroadcastReceiver() {
                final String deviceId = s;

                @Override
                public final void onReceive(final Context context, final Intent intent) {
                    if (intent != null) {
                        final String stringExtra = intent.getStringExtra("com.jalsalix.corerf.DEVICE_ID");
                        if (stringExtra == null || !stringExtra.equals(this.deviceId)) {
                            return;
                        }
                        if (intent.getAction().equals("com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED")) {
                            // A missing extra sets the window to 0; notifyAll under the lock wakes
                            // a run() blocked in wait.
                            WindowedSender.this.windowSize = intent.getIntExtra("com.jalsalix.corerf.EXTRA_DATA", 0);
                            synchronized (WindowedSender.this.lock) {
                                WindowedSender.this.lock.notifyAll();
                            }
                        }
                    }
                }
            };
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED");
            LocalBroadcastManager.getInstance(androidx.lifecycle.ConversionUtilsKt.getApplication()).registerReceiver(this.windowReceiver, intentFilter);
        }
    }

    // Splits the packet into 19-byte chunks, each prefixed with a 6-bit sequence
    // number; the last chunk is flagged with the high bit.
    public final ArrayList<byte[]> split(final Packet packet, final int n) {
        // Each chunk is one header byte plus up to 19 packet bytes. Example: a 40-byte payload
        // serializes to 43 bytes, giving chunks of 19, 19 and 5 bytes. With n = 62 the headers are
        // 62, 63 and 0, and the last header becomes 0x80.
        this.startIndex = n;
        this.sequence = n;
        this.lastType = packet.type;
        final byte[] bytes = Packet.toBytes(packet);
        final int length = bytes.length;
        if (length < 1) {
            return null;
        }
        final ArrayList<byte[]> list = new ArrayList<byte[]>();
        int length2 = 19;
        for (int i = 0; i < length; i += 19) {
            if (i + length2 > length) {
                length2 = length % 19;
            }
            final byte[] src = new byte[length2 + 1];
            System.arraycopy(bytes, i, src, 1, length2);
            src[0] = (byte) (this.sequence & 0xFF);
            list.add(src);
            // Wraps at 64 so the number fits the six low bits that TransmitQueue.rewindTo matches
            // on.
            this.sequence = (this.sequence + 1) % 64;
        }
        // Sets bit 7 of the final chunk's header; the compound assignment narrows the result back
        // to byte.
        list.get(list.size() - 1)[0] |= 0xFFFFFF80;
        return list;
    }

    @Override
    public final void run() {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // chunkIndex is not reset here, so a second run continues from the chunk where an earlier
        // one stopped.
        if (this.gatt != null && this.chunks != null) {
            sequence = this.startIndex;
            do {
                final byte[] array = this.chunks.get(this.chunkIndex);
                if (array == null || Thread.currentThread().isInterrupted()) {
                    return;
                }
                this.connection.queue.enqueueWrite(this.characteristic, array);
                // wait for the window to move once enough chunks are outstanding
                if (array[0] > 0 && (byte) (GattTransport.sequenceDistance(windowSize, array[0] & 0x3F) & 0xFF) >= 4) {
                    synchronized (this.lock) {
                        try {
                            this.lock.wait(3000L);
                        }
                        catch (final InterruptedException ex) {
                            // Interruption ends run without the completion broadcast and leaves
                            // the receiver registered.
                            return;
                        }
                    }
                }
            } while (++this.chunkIndex < this.chunks.size());
            // Masking with 0xFF sends the type as a value from 0 to 255.
            this.connection.broadcastValue("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_SEND_COMPLETE", this.lastType & 0xFF);
            this.unregisterReceiver();
        }
    }

    public final void unregisterReceiver() {
        LocalBroadcastManager.getInstance(androidx.lifecycle.ConversionUtilsKt.getApplication()).unregisterReceiver(this.windowReceiver);
    }
}
