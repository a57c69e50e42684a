/*
 * Waits after notification setup until the device is ready, starts disconnecting, or a deadline
 * passes, and reports which one to the listener. waitForBond reads the bond state, announces the
 * subscription with a broadcast through the device core, then polls the shared ready and
 * disconnecting flags. Once the polling block is entered, a finally step unregisters the
 * BondStateReceiver that EnableNotificationsTask registered.
 */
package app.ripley;

import android.bluetooth.BluetoothGatt;

import adapt.device.PairingResult;
import response.ResponseListener;

public final class WaitForBondTask implements Runnable {
    public final RipleyDevice device;
    public final BluetoothGatt gatt;
    public final boolean mustWaitForBonding;
    public final ResponseListener request;
    public final BondStateReceiver receiver;

    public static final void waitForBond(BluetoothGatt bluetoothGatt, ResponseListener responseListener, RipleyDevice ripleyDevice, BondStateReceiver bondStateReceiver, boolean mustWaitForBonding) throws InterruptedException {
        boolean timedOut;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothGatt, "$currentGatt");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(responseListener, "$request");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ripleyDevice, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bondStateReceiver, "$receiver");
        // The one-second pause is taken only when requiresBonding was true, and it comes before
        // the bond state is read.
        if (mustWaitForBonding) {
            Thread.sleep(1000L);
        }
        timedOut = false;
        int bondState = bluetoothGatt.getDevice().getBondState();
        // 12 equals BluetoothDevice.BOND_BONDED. When the device is not bonded, the listener gets
        // NOT_BONDED_CANNOT_WRITE at once, yet the method continues and reports a second result
        // after polling.
        boolean notBonded = bondState != 12;
        if (notBonded) {
            responseListener.onSuccess(PairingResult.NOT_BONDED_CANNOT_WRITE);
        }
        ripleyDevice.core.broadcast("com.jalsalix.corerf.ACTION_GATT_NOTIFICATIONS_SUBSCRIBED");
        try {
            // Example: a device that is not bonded gets a 30000 ms deadline, and a bonded one gets
            // 5000 ms.
            long deadline = System.currentTimeMillis() + (notBonded ? 30000 : 5000);
            while (!ripleyDevice.disconnecting.get() && !timedOut && !ripleyDevice.ready.get()) {
                // timedOut is set before the sleep, so the loop ends one 10 ms step after the
                // deadline passes. ready and disconnecting are rechecked on each step.
                timedOut = System.currentTimeMillis() > deadline;
                Thread.sleep(10L);
            }
            // ready wins over disconnecting, which wins over timeout, so a device that becomes
            // ready just as the deadline passes still reports BONDED_AND_READY.
            responseListener.onSuccess(ripleyDevice.ready.get() ? PairingResult.BONDED_AND_READY : ripleyDevice.disconnecting.get() ? PairingResult.CANCELED : PairingResult.TIMED_OUT);
        } catch (Throwable e) {
            // An InterruptedException from the polling sleep lands here and goes to onFailure
            // instead of out of run.
            responseListener.onFailure(e);
        } finally {
            try {
                // Any error from unregistering, such as a receiver that is no longer registered,
                // is ignored.
                androidx.lifecycle.ConversionUtilsKt.getApplication().unregisterReceiver(bondStateReceiver);
            } catch (Throwable ignored) {
            }
        }
    }

    public WaitForBondTask(boolean mustWaitForBonding, BluetoothGatt bluetoothGatt, ResponseListener responseListener, RipleyDevice ripleyDevice, BondStateReceiver bondStateReceiver) {
        this.mustWaitForBonding = mustWaitForBonding;
        this.gatt = bluetoothGatt;
        this.request = responseListener;
        this.device = ripleyDevice;
        this.receiver = bondStateReceiver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            WaitForBondTask.waitForBond(this.gatt, this.request, this.device, this.receiver, this.mustWaitForBonding);
        } catch (Throwable thrown) {
            // The pause before polling is outside the try, so its InterruptedException reaches
            // here and is rethrown unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
