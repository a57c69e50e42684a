/*
 * CoreRF sits between one connected BluetoothGatt and the rest of the app. Outgoing Messages are
 * split into six-bit sequenced segments by TransportScatter and written through a TransportQueue.
 * Incoming notification packets are classified by TransportGather and republished as synchronous
 * local broadcasts tagged with the device address. initialize must run before any send, because it
 * records the GATT and creates the queue and single-thread executor; reset tears these down and
 * zeroes the sequence counters. Request/response calls block the caller on a local monitor until a
 * broadcast receiver sees a matching reply or the timeout elapses.
 */
package com.jalsalix.corerf.bigfoot;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalsalix.corerf.bigfoot.exception.NoBluetoothGattExists;
import com.jalsalix.corerf.bigfoot.response.command.BatteryCommandResponse;
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse;

import java.nio.ByteOrder;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/* package */ class CoreRF implements OnRipleyReadyToWriteCallback {

    /**
     * Intent actions sent through LocalBroadcastManager; every intent built by broadcastUpdate
     * also carries DEVICE_ADDRESS, so a receiver can drop events from other devices.
     */
    public static final String ACTION_RIPLEY_MESSAGE_AVAILABLE = "com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE";
    public static final String ACTION_RIPLEY_TRANSPORT_READY = "com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_READY";
    public static final String ACTION_RIPLEY_TRANSPORT_DATA_AVAILABLE = "com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_DATA_AVAILABLE";
    public static final String ACTION_RIPLEY_TRANSPORT_WRITE_COMPLETE = "com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WRITE_COMPLETE";
    public static final String ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED = "com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED";
    public static final String ACTION_RIPLEY_AUTHENTICATED = "com.jalsalix.corerf.ACTION_RIPLEY_AUTHENTICATED";
    public static final String ACTION_RIPLEY_FAILED_AUTHENTICATION = "com.jalsalix.corerf.ACTION_RIPLEY_FAILED_AUTHENTICATION";
    public static final String ACTION_RIPLEY_MESSAGE_SEND_COMPLETE = "com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_SEND_COMPLETE";
    public static final String ACTION_GATT_CONNECTED = "com.jalsalix.corerf.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.jalsalix.corerf.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.jalsalix.corerf.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_NOTIFICATIONS_SUBSCRIBED = "com.jalsalix.corerf.ACTION_GATT_NOTIFICATIONS_SUBSCRIBED";
    public static final String ACTION_RAW_DATA_AVAILABLE = "com.jalsalix.corerf.ACTION_RAW_DATA_AVAILABLE";
    /**
     * Extra key whose value is a byte[] or an int, depending on which broadcastUpdate overload
     * sent it.
     */
    public static final String EXTRA_DATA = "com.jalsalix.corerf.EXTRA_DATA";
    public static final String DEVICE_ADDRESS = "com.jalsalix.corerf.DEVICE_ADDRESS";
    private final String TAG = CoreRF.class.getSimpleName();
    /**
     * Set true by initialize; the send methods require it together with a non-null currentGatt.
     */
    private boolean currentlyConnected;
    protected AtomicInteger outstandingTxPackets = new AtomicInteger(0);
    public static final String STATS_DATA = "com.jalsalix.corerf.STATS_DATA";
    public static final String LED_DATA = "com.jalsalix.corerf.LED_DATA";
    public static final String SERVO_DATA = "com.jalsalix.corerf.SERVO_DATA";
    public static final String LOG_DATA = "com.jalsalix.corerf.LOG_DATA";
    /**
     * Single-thread executor created in initialize, so TransportScatter flows run one at a time in
     * submission order; it is null before initialize and after reset.
     */
    private ExecutorService executor = null;
    public static final int RIPLEY_TIMEOUT_SECONDS = 1;
    /**
     * Default wait for getBatteryLevel and for the short sendCommandWithResponse overload.
     */
    public static final int RIPLEY_TIMEOUT_MILLIS = 1000;

    /**
     * Non-null only between initialize and reset; every broadcastUpdate overload drops its event
     * while it is null.
     */
    protected BluetoothGatt currentGatt = null;
    protected TransportQueue transmitQueue;
    private TransportGather gatherer;

    /**
     * Next absolute outgoing sequence number, kept in 0..63; it is read and advanced under
     * synchronized(this), so concurrent senders never hand the same number to two flows.
     */
    public int currentSequenceNumber;

    /**
     * Packets passed to transportReceived since the last reset; the first one never triggers an
     * outgoing flow control.
     */
    public int totalReceives;
    /**
     * Sequence number from the last accepted window ack; writeDataToCharacteristic measures how
     * far ahead a segment is from this value.
     */
    public int lastFlowControlNumber;
    /**
     * The only ack value transportReceived accepts next; it advances by 2 modulo 64 on each
     * accepted ack.
     */
    public int expectedFlowControlNumber = 1;
    /**
     * Outgoing flow control is sent only for a packet whose sequence number is exactly one past
     * this value.
     */
    public int lastSentControlSequenceNumber;

    /**
     * 64, the size of the six-bit sequence space that the 0x3F masks extract.
     */
    public static final int RIPLEY_MAX_SEQUENCE_COUNT = 1 << 6;
    /**
     * Classification codes from gatherer.readNotification that transportReceived switches on.
     */
    public static final int RIPLEY_IS_FLOW_CONTROL = 0;
    public static final int RIPLEY_IS_RAW_PAYLOAD = 1;
    public static final int RIPLEY_IS_FULL_MESSAGE = 2;
    public static final int RIPLEY_SEND_ACK = 3;
    public static final int RIPLEY_SEND_FLOW_CONTROL = 4;

    public static final int RIPLEY_SEGMENT_OUT_OF_ORDER = 0x62;
    public static final int RIPLEY_UNKNOWN_PAYLOAD = 0x63;

    /**
     * Only the gatherer is created here; it survives reset and re-initialize, while the queue and
     * executor wait for initialize.
     */
    public CoreRF() {
        gatherer = new TransportGather();
    }

    /**
     * sendBroadcastSync runs every matching receiver on the calling thread before it returns, so a
     * waiting request is notified from inside this call.
     */
    public void broadcastUpdate(final String action, byte[] data) {
        if (currentGatt == null || action == null || data == null) {
            return;
        }
        final Intent intent = new Intent(action);

        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(DEVICE_ADDRESS, getDeviceAddress());
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).sendBroadcastSync(intent);
    }

    /**
     * Int overload, used for the window-moved event with the acknowledged sequence number.
     */
    public void broadcastUpdate(final String action, int extra) {
        if (currentGatt == null || action == null) {
            return;
        }
        final Intent intent = new Intent(action);

        intent.putExtra(EXTRA_DATA, extra);
        intent.putExtra(DEVICE_ADDRESS, getDeviceAddress());
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).sendBroadcastSync(intent);
    }

    public void broadcastUpdate(final String action) {
        if (currentGatt == null || action == null) {
            return;
        }

        final Intent intent = new Intent(action);
        intent.putExtra(DEVICE_ADDRESS, getDeviceAddress());
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).sendBroadcastSync(intent);
    }

    /**
     * reset runs first, so re-initializing drops the previous queue, executor and counters. With a
     * null gatt the object stays reset, and later send calls throw NoBluetoothGattExists because
     * currentGatt is null.
     */
    public void initialize(BluetoothGatt gatt) {
        reset();

        if (gatt == null) {
            CoreRFModuleKt.getLogger().error("initialize with null Gatt", null, false, TAG);
            return;
        }

        transmitQueue = new TransportQueue();
        // The queue is bound to this object as its write callback and to the device address.
        transmitQueue.initialize(this, gatt.getDevice().getAddress());
        executor = Executors.newSingleThreadExecutor();
        currentGatt = gatt;
        currentlyConnected = true;
        CoreRFModuleKt.getLogger().event("CoreRF has been initialized", null, false, TAG);
    }

    public void deInitialize() {
        reset();
    }

    /**
     * shutdownNow interrupts a running scatter flow and returns the tasks that never started. If
     * they are not done within five seconds the list is logged, and teardown continues either way,
     * including after an interrupt. The counters then go back to the values a fresh object has.
     */
    void reset() {
        if (executor != null) {
            List<Runnable> runList = executor.shutdownNow();
            try {
                if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                    CoreRFModuleKt.getLogger().error("not all execution tasks were cancelled!  Dumping list: " + runList, null, false, TAG);
                }
            } catch (InterruptedException e) {
                CoreRFModuleKt.getLogger().error("interrupted while waiting for executor to terminate", null, false, TAG);
            }
            executor = null;
        }
        if (transmitQueue != null) {
            transmitQueue.resetQueue();
            transmitQueue = null;
        }
        lastFlowControlNumber = 0;
        currentSequenceNumber = 0;
        expectedFlowControlNumber = 1;
        lastSentControlSequenceNumber = 0;
        totalReceives = 0;
        currentGatt = null;
        CoreRFModuleKt.getLogger().event("CoreRF has been reset", null, false, TAG);
    }

    /**
     * Returns null when not initialized and "not-connected" when the GATT has no device; receivers
     * compare intent addresses against this value.
     */
    public String getDeviceAddress() {
        if (currentGatt != null) {
            final BluetoothDevice device = currentGatt.getDevice();
            if (device == null) {
                return "not-connected";
            }
            return device.getAddress();
        }
        return null;
    }

    /**
     * Two uppercase hex digits per byte, with bytes formatted as unsigned, e.g. {0x0A, (byte)
     * 0xFF} gives "0AFF"; null input gives null.
     */
    public static String stringFromByteArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        Formatter formatter = new Formatter();
        for (byte aByte : bytes) {
            formatter.format("%02X", aByte);
        }
        return formatter.toString();
    }

    /**
     * Hands control back to the transmit queue so it can process its next entry; transmitQueue
     * exists only between initialize and reset.
     */
    public void transportSent() {
        transmitQueue.processTxQueue(true);
    }

    /**
     * Raw packets are rebroadcast unchanged, with no sequencing or flow control.
     */
    public void transportRawReceived(byte[] packet) {
        if (packet == null) {
            return;
        }
        broadcastUpdate(ACTION_RIPLEY_TRANSPORT_DATA_AVAILABLE, packet);
    }

    /**
     * Each packet is first classified by the gatherer. Flow-control packets move or rewind the
     * transmit window, and complete messages are validated and broadcast. Other packets may
     * trigger an outgoing flow control when their sequence number is exactly one past the last one
     * sent.
     */
    public void transportReceived(byte[] packet) {
        if (packet == null || packet.length < 1) {
            return;
        }

        // Dereferences currentGatt, so this must only run while initialized.
        CoreRFModuleKt.getLogger().event(String.format("[%s] transportReceived(%s)", currentGatt.getDevice().getAddress(),
                stringFromByteArray(packet)), null, false, TAG);

        int receivedSequenceNumber;
        totalReceives++;

        switch (gatherer.readNotification(packet)) {
            case RIPLEY_IS_FLOW_CONTROL:
                byte[] lastFC = gatherer.getLastFlowControl();
                if (lastFC == null) {
                    CoreRFModuleKt.getLogger().error("RIPLEY_IS_FLOW_CONTROL without any gathered message", null, false, TAG);
                    return;
                }
                // The second byte of a flow-control packet selects its subtype.
                switch (packet[1] & 0xFF) {
                    case 0x00:
                        receivedSequenceNumber = TransportGather.getSequenceNumber(lastFC);

                        // Example: expected 1, ack 1 is accepted, so lastFlowControlNumber becomes
                        // 1 and expected becomes 3; an ack of 63 sets expected to 65 % 64 = 1. On
                        // a mismatch only the log runs, and no window state changes.
                        if (expectedFlowControlNumber != receivedSequenceNumber) {
                            CoreRFModuleKt.getLogger().error(String.format("expected ack: %d; window ack: %d", expectedFlowControlNumber,
                                    receivedSequenceNumber), null, false, TAG);
                        } else {
                            lastFlowControlNumber = receivedSequenceNumber;
                            expectedFlowControlNumber = (lastFlowControlNumber + 2) % RIPLEY_MAX_SEQUENCE_COUNT;
                            // The window moves to the low six bits of the gathered flow-control
                            // frame's first byte, and the same value is broadcast.
                            transmitQueue.moveReceivedWindow(lastFC[0] & 0x3F);
                            broadcastUpdate(ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED, lastFC[0] & 0x3F);
                        }
                        return;
                    case 0x01:
                        // rewind to the given sequence number
                        transmitQueue.rewindTxHeadTo(packet[0] & 0x3F);
                        return;

                    // Subtype 0x02 rewinds like 0x01 but breaks instead of returning, so it also
                    // reaches the debug log below.
                    case 0x02:
                        CoreRFModuleKt.getLogger().error(String.format("CoreRF flow-conrol error on sequence: %02X", packet[0] & 0x3F), null, false, TAG);
                        transmitQueue.rewindTxHeadTo(packet[0] & 0x3F);
                        break;
                    default:
                }
                // Reached for subtype 0x02 and unlisted subtypes; 0x00 and 0x01 return before this
                // point.
                CoreRFModuleKt.getLogger().debug("unhandled flow control type: " + lastFC[1], null, false, TAG);
                break;
            case RIPLEY_IS_FULL_MESSAGE:
                // The gatherer hands back the reassembled message bytes once its last segment has
                // arrived.
                byte[] message = gatherer.getLastMessage();

                if (message == null) {
                    CoreRFModuleKt.getLogger().error("RIPLEY_IS_FULL_MESSAGE without any gathered message", null, false, TAG);
                    break;
                }

                // Decoding only checks validity here; the raw bytes are broadcast, and each
                // receiver decodes them again.
                if (Message.decode(message) == null) {
                    CoreRFModuleKt.getLogger().error("RIPLEY_IS_FULL_MESSAGE invalid Message " + stringFromByteArray(message), null, false, TAG);
                    break;
                }
                // Because the broadcast is synchronous, a blocked sendCommandWithResponse receiver
                // runs here, before any flow control goes out.
                broadcastUpdate(ACTION_RIPLEY_MESSAGE_AVAILABLE, message);

                if (packet != null) {
                    // Only send a flow control after the first receive
                    receivedSequenceNumber = TransportGather.getSequenceNumber(packet);
                    if (totalReceives > 1) {
                        if (
                                sequenceDistance(lastSentControlSequenceNumber, receivedSequenceNumber) == 1
                                ) {
                            sendFlowControl((byte) receivedSequenceNumber);
                            lastSentControlSequenceNumber = receivedSequenceNumber + 1;
                        }
                    }
                }

                break;
            // The raw packet is broadcast, then falls through to the debug log and the
            // flow-control check shared with the default branch.
            case RIPLEY_SEND_ACK:
                broadcastUpdate(ACTION_RIPLEY_MESSAGE_AVAILABLE, packet);
                // fall through
            case RIPLEY_UNKNOWN_PAYLOAD:
                CoreRFModuleKt.getLogger().debug("RIPLEY_UNKNOWN_PAYLOAD possibly from non-ripley service read " + stringFromByteArray(packet), null, false, TAG);
                // fall through
            case RIPLEY_SEGMENT_OUT_OF_ORDER:
            // Out-of-order segments and any unlisted code, such as RIPLEY_IS_RAW_PAYLOAD, run only
            // the flow-control check.
            default:
                if (packet != null) {
                    receivedSequenceNumber = TransportGather.getSequenceNumber(packet);

                    if (totalReceives>1) {
                        if (
                                sequenceDistance(lastSentControlSequenceNumber, receivedSequenceNumber) == 1
                                ) {
                            sendFlowControl((byte) receivedSequenceNumber);
                            lastSentControlSequenceNumber = receivedSequenceNumber+1;
                        }
                    }
                }

        }
    }

    /**
     * Forward distance from a to b, modulo 64, for inputs in 0..63: (5, 9) gives 4, (62, 1) gives
     * 1 + 64 - 62 = 3, and (a, a) gives 0.
     */
    static int sequenceDistance(int a, int b) {
        return a <= b ? b - a : (b + RIPLEY_MAX_SEQUENCE_COUNT) - a;
    }

    /**
     * Write callback used by the transmit queue. A data segment four or more steps ahead of
     * lastFlowControlNumber is refused with false; flow-control frames and sequence number 0 skip
     * that check. Example: with lastFlowControlNumber 1, sequence 5 has hopCount 4 and is refused,
     * while sequence 4 has hopCount 3 and is written.
     */
    @Override
    public boolean writeDataToCharacteristic(final BluetoothGattCharacteristic c, byte[] data) {

        if (currentGatt == null || c == null) {
            return false;
        }

        // Reads data[0], so data must be non-null and non-empty.
        boolean isFlowControl = TransportGather.isFlowControl(data[0]);
        int txSequenceNumber = data[0] & 0x3F;
        int hopCount = sequenceDistance(lastFlowControlNumber, txSequenceNumber);
        if (txSequenceNumber > 0 && !isFlowControl && hopCount >= 4) {
            return false;
        }

        // The value is stored on the characteristic first, because writeCharacteristic sends
        // whatever value that object holds; its boolean result is returned as-is.
        c.setValue(data);
        return currentGatt.writeCharacteristic(c);
    }

    /**
     * Throws NoBluetoothGattExists when not connected and returns silently when the Ripley service
     * is missing. The message is scattered at the current sequence number, but the counter
     * advances by exactly one and only the first segment is queued directly, without the executor.
     */
    public void sendAck(Message message) {
        if (currentGatt == null || !currentlyConnected) {
            CoreRFModuleKt.getLogger().error("not connected to device", null, false, TAG);
            throw new NoBluetoothGattExists();

        }
        BluetoothGattService ripleyService = currentGatt.getService(CoreRFConstants.RIPLEY_UUID);
        if (ripleyService == null) {
            CoreRFModuleKt.getLogger().error("Couldn't find ripley service during NAK: " + CoreRFConstants.RIPLEY_UUID.toString(), null, false, TAG);
            return;
        }
        BluetoothGattCharacteristic writeCharacteristic = ripleyService.getCharacteristic(CoreRFConstants.RIPLEY_WRITE_CHARACTERISTIC_UUID);
        TransportScatter scatter = new TransportScatter(this, currentGatt, writeCharacteristic);
        // Holding the lock across numbering and queueing keeps each segment's position in the
        // queue in sequence-number order across threads.
        synchronized (this) {
            List<byte[]> segments = scatter.scatter(message, currentSequenceNumber);
            currentSequenceNumber = (currentSequenceNumber + 1) % RIPLEY_MAX_SEQUENCE_COUNT;
            // #NOTE: we don't use relative sequence numbering (first segment in flow has 0 sequence number) -- all global (absolute)
            if (segments == null || segments.size() < 1) {
                CoreRFModuleKt.getLogger().error("Invalid ACK created.", null, false, TAG);
                return;
            } else {
                transmitQueue.queueWriteDataToCharacteristic(writeCharacteristic, segments.get(0));
            }
        }
        scatter.deInit();
    }

    /**
     * Builds a two-byte frame whose first byte is the sequence number with its top two bits set,
     * e.g. 5 gives 0xC5 followed by 0x00, and queues it on the Ripley write characteristic.
     */
    public void sendFlowControl(final byte sequenceNumber) {
        if (currentGatt == null || !currentlyConnected) {
            CoreRFModuleKt.getLogger().error("not connected to device", null, false, TAG);
            throw new NoBluetoothGattExists();
        }

        final BluetoothGattService service = currentGatt.getService(CoreRFConstants.RIPLEY_UUID);
        if (service == null) {
            CoreRFModuleKt.getLogger().error("Couldn't find ripley service during flow control", null, false, TAG);
            return;
        }

        final BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(CoreRFConstants.RIPLEY_WRITE_CHARACTERISTIC_UUID);
        byte[] flow = {(byte) (sequenceNumber | 0x40 | 0x80), 0x00};
        CoreRFModuleKt.getLogger().debug("sending flow control: " + stringFromByteArray(flow), null, false, TAG);
        transmitQueue.queueWriteDataToCharacteristic(writeCharacteristic, flow);
    }

    /**
     * Writes a fixed three-byte command through the queue to the identity service characteristic,
     * not the Ripley service; it throws when not connected and returns silently when the service
     * is missing.
     */
    public void identify() {
        if (currentGatt == null || !currentlyConnected) {
            CoreRFModuleKt.getLogger().error("not connected to device", null, false, TAG);
            throw new NoBluetoothGattExists();
        }

        byte[] identifyCommand = new byte[3];
        BluetoothGattService identityService = currentGatt.getService(CoreRFConstants.IDENTITY_SERVICE_UUID);
        if (identityService == null) {
            CoreRFModuleKt.getLogger().error("Couldn't find GATT identity service: " + CoreRFConstants.IDENTITY_SERVICE_UUID.toString(), null, false, TAG);
            return;
        }

        final BluetoothGattCharacteristic writeCharacteristic = identityService.getCharacteristic(CoreRFConstants.IDENTITY_CHARACTERISTIC_UUID);

        identifyCommand[0] = 20;
        identifyCommand[1] = 0x0;
        identifyCommand[2] = (byte) 0xC0;

        transmitQueue.queueWriteDataToCharacteristic(writeCharacteristic, identifyCommand);
    }

    /**
     * Blocks for up to RIPLEY_TIMEOUT_MILLIS. A temporary receiver listens on
     * ACTION_RIPLEY_MESSAGE_AVAILABLE for this device, and the characteristic is read straight
     * from the GATT, not through the queue. The receiver passes the raw bytes to
     * commandResponse.result and parses the first two as little-endian, e.g. {0x5A, 0x00} gives
     * 90. A timeout is only logged.
     */
    public void getBatteryLevel(final BatteryCommandResponse commandResponse) {

        // Single element that holds the parsed level, with -1 meaning no reply yet; the array also
        // serves as the lock the two threads meet on.
        final int[] batteryLevel = {-1};
        if (null == commandResponse || null == currentGatt || !currentlyConnected) {
            return;
        }

        BluetoothGattService batteryService =
                currentGatt.getService(CoreRFConstants.BATTERY_SERVICE_UUID);
        if (null == batteryService) {
            // A missing battery service is reported through the callback as a
            // NullPointerException.
            commandResponse.error(new NullPointerException());

            return;
        }
        BluetoothGattCharacteristic batteryLevelCharacteristic =
                batteryService.getCharacteristic(CoreRFConstants.BATTERY_CHARACTERISTIC_UUID);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent == null) {
                    return;
                }
                final String deviceAddress = intent.getStringExtra(DEVICE_ADDRESS);
                // Drops broadcasts from other devices sharing the local broadcast bus.
                if (deviceAddress == null || !deviceAddress.equals(getDeviceAddress())) {
                    return;
                }

                byte[] batteryLevelApi = intent.getByteArrayExtra(CoreRF.EXTRA_DATA);
                commandResponse.result(batteryLevelApi);
                final int percentPower = UnsignedUtils.getUInt16(batteryLevelApi, 0, ByteOrder.LITTLE_ENDIAN);
                synchronized (batteryLevel) {
                    batteryLevel[0] = percentPower;
                    batteryLevel.notifyAll();
                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RIPLEY_MESSAGE_AVAILABLE);
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).registerReceiver(receiver, intentFilter);

        currentGatt.readCharacteristic(batteryLevelCharacteristic);
        try {
            synchronized (batteryLevel) {
                batteryLevel.wait(RIPLEY_TIMEOUT_MILLIS);
            }
            if (-1 == batteryLevel[0]) {
                TimeoutException timeoutException = new TimeoutException("Timeout hit");
                CoreRFModuleKt.getLogger().error("awaitTermination() timeout hit!", timeoutException, true, TAG);
            }
        } catch (InterruptedException e) {
            commandResponse.error(e);
        }

        // Reached on the reply, timeout and interrupt paths alike, so the receiver never outlives
        // the call.
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).unregisterReceiver(receiver);
    }

    /**
     * Fire-and-forget send. The counter advances by the segment count, e.g. current 62 with 3
     * segments gives 65 % 64 = 1, and initScatteredFlow receives that next number. The flow then
     * runs on the executor, so initialize must have run.
     */
    @Deprecated
    public void sendCommand(Message message) {
        if (currentGatt == null || !currentlyConnected) {
            CoreRFModuleKt.getLogger().error("not connected to device", null, false, TAG);
            throw new NoBluetoothGattExists();
        }

        BluetoothGattService ripleyService = currentGatt.getService(CoreRFConstants.RIPLEY_UUID);
        if (ripleyService == null) {
            CoreRFModuleKt.getLogger().error("Couldn't find ripley service during command: " + CoreRFConstants.RIPLEY_UUID.toString(), null, false, TAG);
            return;
        }
        BluetoothGattCharacteristic writeCharacteristic = ripleyService.getCharacteristic(CoreRFConstants.RIPLEY_WRITE_CHARACTERISTIC_UUID);

        TransportScatter scatter = new TransportScatter(this, currentGatt, writeCharacteristic);
        synchronized (this) {
            List<byte[]> segments = scatter.scatter(message, currentSequenceNumber);
            currentSequenceNumber = (currentSequenceNumber + (segments == null ? 0 : segments.size())) % RIPLEY_MAX_SEQUENCE_COUNT;
            // #NOTE: we don't use relative sequence numbering (first segment in flow has 0 sequence number) -- all global (absolute)
            if (segments == null || segments.size() < 1) {
                CoreRFModuleKt.getLogger().error("Invalid payload created.", null, false, TAG);
                return;
            } else {
                scatter.initScatteredFlow(currentSequenceNumber, segments);
            }
        }
        executor.execute(scatter);
    }

    /**
     * The receiver is registered before anything is sent, so even an immediate reply is caught.
     * The caller waits up to timeoutMillis, where 0 means no limit under Object.wait. On a reply,
     * commandResponse.result gets the bytes. On timeout, error is called and TimeoutException
     * thrown; an interrupt throws TimeoutException without calling error.
     */
    public <T> void sendCommandWithResponse(final String requestName, final Message sendMessage,
                                            @NonNull final ByteArrayCommandResponse<T> commandResponse,
                                            long timeoutMillis) throws TimeoutException {

        // One-element array, so the anonymous receiver can write the reply; it also serves as the
        // wait/notify monitor.
        final byte[][] returnBytes = {null};
        if (currentGatt == null || !currentlyConnected) {
            CoreRFModuleKt.getLogger().error("not connected to device", null, false, TAG);
            throw new NoBluetoothGattExists();
        }

        BluetoothGattService ripleyService = currentGatt.getService(CoreRFConstants.RIPLEY_UUID);
        if (ripleyService == null) {
            CoreRFModuleKt.getLogger().error("Couldn't find ripley service during command: " + CoreRFConstants.RIPLEY_UUID.toString(), null, false, TAG);
            return;
        }
        BluetoothGattCharacteristic writeCharacteristic = ripleyService.getCharacteristic(CoreRFConstants.RIPLEY_WRITE_CHARACTERISTIC_UUID);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent == null) {
                    return;
                }
                byte[] payload = intent.getByteArrayExtra(CoreRF.EXTRA_DATA);
                final Message message = Message.decode(payload);
                final String deviceAddress = intent.getStringExtra(DEVICE_ADDRESS);
                if (deviceAddress == null || !deviceAddress.equals(getDeviceAddress())) {
                    return;
                }

                // A reply of a different message type is skipped, so unrelated traffic does not
                // complete this request. A null decode falls through and is only logged, and
                // waiting continues.
                if (message != null && sendMessage.type != message.type) {
                    CoreRFModuleKt.getLogger().event(String.format("received different message type (%02X) from sent (%02X)", message.type, sendMessage.type), null, false, TAG);

                    return;
                }
                if (message == null) {
                    CoreRFModuleKt.getLogger().error(String.format("%s for device: %s received null message", intent.getAction(), deviceAddress), null, false, TAG);

                } else if (message.payload != null) {
                    // The slot is filled before notifyAll, so the woken thread finds it non-null.
                    returnBytes[0] = message.payload;
                    synchronized (returnBytes) {
                        returnBytes.notifyAll();
                    }
                } else if (message.action == Message.Action.ACK) {
                    // An ACK without a payload is re-encoded whole, so the caller still gets
                    // non-null bytes.
                    returnBytes[0] = Message.encode(message);
                    synchronized (returnBytes) {
                        returnBytes.notifyAll();
                    }
                } else {
                    CoreRFModuleKt.getLogger().error(String.format("%s for device: %s received action %s", intent.getAction(), deviceAddress, message.action), null, false, TAG);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RIPLEY_MESSAGE_AVAILABLE);
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).registerReceiver(receiver, intentFilter);

        TransportScatter scatter = new TransportScatter(this, currentGatt, writeCharacteristic);
        synchronized (this) {
            List<byte[]> segments = scatter.scatter(sendMessage, currentSequenceNumber);
            // Same absolute numbering as sendCommand: the counter advances by the number of
            // segments in this flow.
            currentSequenceNumber = (currentSequenceNumber + (segments == null ? 0 : segments.size())) % RIPLEY_MAX_SEQUENCE_COUNT;
            // #NOTE: we don't use relative sequence numbering (first segment in flow has 0 sequence number) -- all global (absolute)
            if (segments == null || segments.size() < 1) {
                CoreRFModuleKt.getLogger().error("Invalid payload created.", null, false, TAG);
                // The receiver is removed here because this return skips the cleanup below.
                LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).unregisterReceiver(receiver);
                return;
            } else {
                scatter.initScatteredFlow(currentSequenceNumber, segments);
            }
        }

        // The flow runs asynchronously on the executor, while this thread waits on returnBytes.
        executor.execute(scatter);
        try {
            synchronized (returnBytes) {
                returnBytes.wait(timeoutMillis);
            }
            // On timeout the callback gets the error, the receivers are removed, and the exception
            // is rethrown to the caller.
            if (returnBytes[0] == null) {
                TimeoutException timeoutException = new TimeoutException(requestName + " TimedOut");
                CoreRFModuleKt.getLogger().error("Timeout occurred when issuing request of " + requestName + ".", timeoutException, false, TAG);
                commandResponse.error(timeoutException);
                LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).unregisterReceiver(receiver);
                scatter.deInit();
                throw timeoutException;
            }
        } catch (InterruptedException e) {
            TimeoutException timeoutException = new TimeoutException(requestName + " TimedOut");
            CoreRFModuleKt.getLogger().error("Timeout occurred when issuing request of " + requestName + ".", timeoutException, false, TAG);
            LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).unregisterReceiver(receiver);
            scatter.deInit();
            throw timeoutException;
        }
        // The receiver is removed and the scatter released before the result is delivered, so the
        // callback cannot trigger a second completion.
        LocalBroadcastManager.getInstance(CoreRFModuleKt.getApplication()).unregisterReceiver(receiver);
        // scatter.deInit runs here and on the timeout paths.
        scatter.deInit();
        commandResponse.result(returnBytes[0]);
    }

    /**
     * Overload that waits the default RIPLEY_TIMEOUT_MILLIS (1000 ms).
     */
    public <T> void sendCommandWithResponse(final String requestName, final Message sendMessage,
                                            @NonNull final ByteArrayCommandResponse<T> commandResponse)
            throws TimeoutException {
        sendCommandWithResponse(requestName, sendMessage, commandResponse, RIPLEY_TIMEOUT_MILLIS);
    }
}
