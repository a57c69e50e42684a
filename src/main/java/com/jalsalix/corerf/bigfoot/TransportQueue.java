/*
 * Serialises outgoing writes for one device through a callback, and holds sent data packets until
 * the peer acknowledges them. Flow-control packets go to qosPackets and are sent ahead of any
 * data. Data packets stay in txQueue after sending, with lastItemServiced marking how far sending
 * has got. processTxQueue writes at most one item per call, and only while txQueueAvailableToSend
 * is true or the caller forces it. A successful write clears that flag until processTxQueue(true)
 * or resetQueue sets it again. moveReceivedWindow drops acknowledged packets from the head, and
 * rewindTxHeadTo moves the send cursor back so that packets from a given sequence are sent again.
 */
package com.jalsalix.corerf.bigfoot;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class TransportQueue {
    private static final String TAG = "TransportQueue";

    /**
     * Must run before any item can be sent, because processTxQueue only logs while writeReady is
     * null. It also clears the send cursor, so the next data send starts at the head of txQueue.
     */
    public void initialize(OnRipleyReadyToWriteCallback writeReady, String deviceId) {
        this.writeReady = writeReady;
        this.deviceId = deviceId;
        lastItemServiced = null;
    }

    @Nullable private OnRipleyReadyToWriteCallback writeReady;

    /**
     * Pairs a target characteristic with the bytes to write. Items are compared by reference in
     * getUnsentItem and moveReceivedWindow.
     */
    private class TxQueueItem {
        BluetoothGattCharacteristic characteristic;
        @Nullable
        byte[] dataToWrite;
    }

    /**
     * Flow-control packets are sent before any data and removed only once written.
     */
    private LinkedBlockingQueue<TxQueueItem> qosPackets = new LinkedBlockingQueue<>();
    /**
     * Data packets are kept after sending until moveReceivedWindow drops them as acknowledged, so
     * the head is the oldest unacknowledged packet.
     */
    private LinkedBlockingQueue<TxQueueItem> txQueue    = new LinkedBlockingQueue<>();

    // semaphore-like lock for when the transmit queue is safe to resume queuing / processing
    protected boolean txQueueAvailableToSend = true;
    /**
     * The most recently written data item. The next data item to send is the one after it in
     * txQueue, and null means start from the head.
     */
    @Nullable private TxQueueItem lastItemServiced;
    private String deviceId;

    public TransportQueue() {

    }

    /**
     * The header's flow-control bit picks the queue, and a null item or null data is only logged.
     * Every accepted item triggers a send attempt, which does nothing while a previous write keeps
     * txQueueAvailableToSend false.
     */
    private void addToTxQueue(TxQueueItem item) {
        if(item != null && item.dataToWrite != null) {
            if (!TransportGather.isFlowControl(item.dataToWrite[0])) {
                try {
                    txQueue.put(item);
                } catch (InterruptedException e) {
                    CoreRFModuleKt.getLogger().error(String.format("[%s] unable to add item to transmit queue", deviceId), null, false, TAG);
                }
            } else {
                CoreRFModuleKt.getLogger().event(String.format("[%s] adding flow-control: %s", deviceId, CoreRF.stringFromByteArray(item.dataToWrite)), null, false, TAG);
                try {
                    qosPackets.put(item);
                } catch (IndexOutOfBoundsException e) {
                    CoreRFModuleKt.getLogger().error(String.format("[%s] unable to add flow-control to transmit queue because of an invalid index", deviceId), null, false, TAG);
                } catch (NullPointerException e) {
                    CoreRFModuleKt.getLogger().error(String.format("[%s] unable to add flow-control to transmit queue because of a null", deviceId), null, false, TAG);
                } catch (InterruptedException ie) {
                    CoreRFModuleKt.getLogger().error(String.format("[%s] unable to add flow-control item to QOS queue because of an interruption", deviceId), null, false, TAG);
                }


            }
            // then try to send
            this.processTxQueue(false);
        } else {
            CoreRFModuleKt.getLogger().error(String.format("[%s] null item sent to txQueue!", deviceId), null, false, TAG);
        }
    }

    /**
     * Synchronised so that concurrent callers enqueue and trigger sends one at a time.
     * processTxQueue re-enters the same lock.
     */
    public synchronized void queueWriteDataToCharacteristic(BluetoothGattCharacteristic characteristic, byte[] dataToWrite){
        TxQueueItem item = new TxQueueItem();
        item.characteristic = characteristic;
        item.dataToWrite = dataToWrite;
        this.addToTxQueue(item);
    }

    /**
     * The data queue, the send flag and lastItemServiced are reset. qosPackets keeps its
     * contents.
     */
    public void resetQueue(){
        // clear queue
        txQueueAvailableToSend = true;
        txQueue.clear();
        lastItemServiced = null;
    }

    public synchronized int getQueueCount(){
        return txQueue.size();
    }

    /**
     * Picks the next item to write without removing it, and a pending flow-control packet always
     * wins. Otherwise it walks txQueue to the item after lastItemServiced, returning null when
     * that item is the tail, so nothing goes out until an ack or a rewind moves the cursor.
     * Example: with txQueue holding A, B, C and lastItemServiced B, it returns C; with
     * lastItemServiced C, it returns null.
     */
    @Nullable
    private TxQueueItem getUnsentItem(){
        boolean foundLastItem = false;
        TxQueueItem unsentItem = null;
        try {
            unsentItem = qosPackets.peek();
            if (unsentItem != null) {
                return unsentItem;
            }
        } catch (IndexOutOfBoundsException e) {
            CoreRFModuleKt.getLogger().error(String.format("[%s] unable to access flow-control to transmit queue", deviceId), null, false, TAG);
        } catch (NullPointerException e) {
            CoreRFModuleKt.getLogger().error(String.format("[%s] unable to access flow-control to transmit queue", deviceId), null, false, TAG);
        }
        if(lastItemServiced == null){
            // either this is the first time we've transmitted on a new queue, or the window has been cycled
            return txQueue.peek();
        } else {
            TxQueueItem possibleItem;
            if(lastItemServiced.equals(txQueue.peek()) && (txQueue.size() == 1)){
                // sitting on the last item to send, we'll continue to get it until an ack moves the window
                return null;
            }
            for (TxQueueItem iter : txQueue) {
                possibleItem = iter;
                if (foundLastItem) {
                    // this is a hack.
                    if (possibleItem.dataToWrite.equals(lastItemServiced.dataToWrite)) {
                        return null;
                    } else {
                        return possibleItem;
                    }
                }

                if (possibleItem.equals(lastItemServiced)) {
                    foundLastItem = true;
                    // keep looking to see if we this isn't the last item
                }
            }
        }

        // no matching index
        return null;
    }

    /**
     * Drops from the head of txQueue as many packets as CoreRF.sequenceDistance reports between
     * the head's six-bit sequence and endOfWindow, then tries to send. Nothing is dropped before
     * the first data write, because lastItemServiced is still null then.
     */
    public synchronized void moveReceivedWindow(int endOfWindow) {
        int deltaFromPacketBegin;
        TxQueueItem firstPacketInWindow;

        if(lastItemServiced == null) {
            return;
        }

        firstPacketInWindow = txQueue.peek();
        if(firstPacketInWindow == null) {
            return;
        }
        deltaFromPacketBegin = CoreRF.sequenceDistance((byte)(firstPacketInWindow.dataToWrite[0] & 0x3F), endOfWindow);

        for(int loop = 0; loop < deltaFromPacketBegin; loop++) {
            try{
                // If the send cursor itself is dropped, it resets to null. Sending then resumes at
                // the new head instead of searching for an item that is no longer queued.
                if(txQueue.remove() == lastItemServiced) {
                    lastItemServiced = null;
                }
            }catch(Exception e) {
                CoreRFModuleKt.getLogger().error(String.format("[%s] moveReceivedWindow() error removing sent txQueueItem %s", deviceId, CoreRF.stringFromByteArray(firstPacketInWindow.dataToWrite)), null, false, TAG);
            }
        }

        this.processTxQueue(false);
    }

    /**
     * Finds the packet whose six-bit sequence equals rewindIndex and sets the cursor to the packet
     * before it, so getUnsentItem returns that packet next and the later ones follow in turn. When
     * the target is the head, the cursor becomes null, which also means start at the head. If
     * nothing matches, the cursor is unchanged, and a send attempt follows either way.
     */
    public synchronized void rewindTxHeadTo(int rewindIndex) {
        TxQueueItem possibleItem;
        TxQueueItem previousItem = null;
        boolean foundIndex = false;
        TxQueueItem firstPacketInWindow = txQueue.peek();
        if(firstPacketInWindow == null) {
            // not much we can do here; clear line
            CoreRFModuleKt.getLogger().error(String.format("[%s] Transmit queue empty, can't roll back to retransmit!", deviceId), null, false, TAG);
            return;
        }

        for (Iterator<TxQueueItem> iter = txQueue.iterator(); iter.hasNext();) {
            possibleItem = iter.next();
            if((possibleItem.dataToWrite[0] & 0x3F) == rewindIndex){
                foundIndex = true;
                // the item before the rewind target counts as the last one sent
                lastItemServiced = previousItem;
                break;
            }
            previousItem = possibleItem;
        }

        if (!foundIndex) {
            CoreRFModuleKt.getLogger().error(String.format("[%s] couldn't find index: %02X in transmit queue!", deviceId, rewindIndex), null, false, TAG);
        }

        this.processTxQueue(false);
    }

    /**
     * forceReadyToSend lets a caller write even while the flag says a write is pending. It also
     * re-arms the flag whenever nothing gets written. Example: after a successful write the flag
     * is false, so calls with false only log. A call with true writes the next item, or sets the
     * flag back to true if there is no item or the write fails.
     */
    public synchronized void processTxQueue(boolean forceReadyToSend) {
        // Runs while either queue holds at least one item.
        if(txQueue.size() > 0 || !qosPackets.isEmpty()) {
            TxQueueItem unsentItem = getUnsentItem();
            if(unsentItem != null) {
                // sending item could be QOS or data; either way, at this point required to start queueing
                if (writeReady != null) {
                    // are we ready to send?
                    if (!forceReadyToSend && !txQueueAvailableToSend) {
                        CoreRFModuleKt.getLogger().error(String.format("[%s] processTxQueue not ready to send yet", deviceId), null, false, TAG);
                        return;
                    }

                    // and are we able to send
                    if(writeReady.writeDataToCharacteristic(unsentItem.characteristic, unsentItem.dataToWrite)){
                        txQueueAvailableToSend = false;
                        // are we sending qos, or data?
                        if((unsentItem.dataToWrite[0] & 0xC0) == 0xC0){
                            qosPackets.remove();
                        } else {
                            // keep track of char last successfully sent
                            lastItemServiced = unsentItem;
                        }
                    } else if(forceReadyToSend) {
                        txQueueAvailableToSend = true;
                    }
                } else {
                    CoreRFModuleKt.getLogger().error(String.format("[%s] writeReady is NULL!", deviceId), null, false, TAG);
                }
            } else {
                // reset txQueue to prep for any wind-down event
                if (forceReadyToSend) {
                    txQueueAvailableToSend = true;
                }
            }
        } else {
            if (forceReadyToSend) {
                txQueueAvailableToSend = true;
            }
        }
    }
}
