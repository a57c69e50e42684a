/*
 * Subscribes the phone to notifications from the device's write characteristic, then hands off to
 * a step that waits for bonding. enableNotifications waits for the shared connected flag and looks
 * up the service on the device's current GATT. It then enables notifications both locally and
 * through the client configuration descriptor, and registers a BondStateReceiver for bond-state
 * broadcasts. When the descriptor write starts, WaitForBondTask runs on the device's
 * callbackExecutor and later unregisters that receiver. Most outcomes, including failed lookups,
 * reach the listener through onSuccess as a PairingResult rather than through onFailure.
 */
package app.ripley;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.IntentFilter;

import adapt.device.PairingResult;
import response.ResponseListener;

public final class EnableNotificationsTask implements Runnable {
    public final RipleyDevice device;
    public final ResponseListener request;
    public final boolean waitForBonding;

    /**
     * Polls every 10 ms for up to about one second. If connected is still false after the
     * deadline, the listener gets RIPLEY_SERVICE_NOT_FOUND. An interrupted sleep escapes as
     * InterruptedException.
     */
    public static final void enableNotifications(RipleyDevice ripleyDevice, ResponseListener responseListener, boolean waitForBonding) throws InterruptedException {
        boolean requiresBonding;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ripleyDevice, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(responseListener, "$request");
        long waitDeadline = System.currentTimeMillis() + 1000;
        while (!ripleyDevice.connected.get()) {
            if (System.currentTimeMillis() <= waitDeadline) {
                Thread.sleep(10);
            } else {
                responseListener.onSuccess(PairingResult.RIPLEY_SERVICE_NOT_FOUND);
                return;
            }
        }
        // Reads gatt once into a local, so every later call uses the same object; null means there
        // is no GATT to work with.
        BluetoothGatt bluetoothGatt = ripleyDevice.gatt;
        if (bluetoothGatt != null) {
            BluetoothGatt currentGatt = bluetoothGatt;
            final BondStateReceiver receiver = new BondStateReceiver(ripleyDevice, responseListener);
            BluetoothGattService ripleyService = currentGatt.getService(BleUuids.deviceServiceUuid);
            if (ripleyService == null) {
                responseListener.onSuccess(PairingResult.RIPLEY_SERVICE_NOT_FOUND);
                return;
            }
            BluetoothGattCharacteristic writeUartCharacteristic = ripleyService.getCharacteristic(BleUuids.writeCharacteristicUuid);
            // setCharacteristicNotification only turns on delivery on the phone side. The
            // descriptor written below is what is sent to the device.
            if (!currentGatt.setCharacteristicNotification(writeUartCharacteristic, true)) {
                responseListener.onFailure(new Throwable("setCharacteristicNotification was not ready"));
                return;
            }
            BluetoothGattDescriptor descriptor = writeUartCharacteristic.getDescriptor(BleUuids.clientConfigUuid);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Example: waitForBonding false and bond state BOND_BONDED gives false, so
            // WaitForBondTask skips its one-second pause; every other combination keeps true.
            requiresBonding = true;
            // An already bonded device needs no wait unless one is asked for
            if (!waitForBonding && currentGatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                requiresBonding = false;
            }
            boolean bondStartResult = currentGatt.writeDescriptor(descriptor);
            // The receiver is registered after the write is issued but before its result is
            // checked. A failed write must therefore unregister it here, while on success
            // WaitForBondTask takes over unregistering it.
            androidx.lifecycle.ConversionUtilsKt.getApplication().registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            if (!bondStartResult) {
                androidx.lifecycle.ConversionUtilsKt.getApplication().unregisterReceiver(receiver);
                responseListener.onFailure(new Throwable("writeDescriptor was not ready"));
            } else {
                // The wait runs on callbackExecutor, so this method returns without sleeping
                // through the bond wait.
                ripleyDevice.callbackExecutor.execute(new WaitForBondTask(requiresBonding, currentGatt, responseListener, ripleyDevice, receiver));
            }
        } else {
            responseListener.onSuccess(PairingResult.GATT_GONE_COULD_NOT_INVOKE);
        }
    }

    public EnableNotificationsTask(RipleyDevice ripleyDevice, ResponseListener responseListener, boolean waitForBonding) {
        this.device = ripleyDevice;
        this.request = responseListener;
        this.waitForBonding = waitForBonding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            EnableNotificationsTask.enableNotifications(this.device, this.request, this.waitForBonding);
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw never executes; it lets a checked
            // InterruptedException leave run, which declares none, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
