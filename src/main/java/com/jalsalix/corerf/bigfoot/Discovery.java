/*
 * Finds BLE peripherals with a filtered low-latency scan and keeps those whose address matches the
 * requested address as candidates. It connects to the first candidate over GATT, subscribes to its
 * read characteristic and turns every GATT callback into a synchronous local broadcast.
 * scanCallback fills discoveredDevices and preferredDevices. connectToDevice reads
 * preferredDevices on the executor and sets currentDevice and currentGatt, which gattCallback then
 * uses for its broadcasts and for service discovery. Connection and scan state live in plain
 * fields shared by the caller's thread, the executor threads and the Bluetooth callbacks.
 */
package com.jalsalix.corerf.bigfoot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans for CoreRF peripherals over BLE, keeps one GATT connection, and reports each GATT event as
 * a local broadcast keyed by the com.jalsalix.corerf action strings. initialize must run first; until
 * then the lists, handler and executor are null.
 */
public class Discovery {
    /**
     * Milliseconds given to Handler.postDelayed; the scan is stopped this long after its latest
     * start.
     */
    private static final Integer SCAN_PERIOD = 15000; // 15 seconds
    /**
     * Request codes sent with the enable-Bluetooth intent and the two permission requests, so an
     * activity result handler can tell the three answers apart.
     */
    private static final Integer REQUEST_ENABLE_BT = 100;
    private static final Integer REQUEST_ENABLE_LOC = 101;
    private static final Integer REQUEST_ENABLE_FILE = 102;
    /**
     * Threads in the fixed pool that runs connectToDevice's connect task and the discoverServices
     * call.
     */
    private static final Integer CORERF_THREAD_POOL_SIZE = 5;
    private static final String TAG = "CoreRFDiscovery";

    private BluetoothAdapter adapter;
    private Handler handler;
    /**
     * Null until connectToDevice first connects; disconnectFromDevice closes it but leaves it set,
     * so the next connectToDevice takes the reconnect branch with the same currentDevice.
     */
    private BluetoothGatt currentGatt;
    /**
     * Set by connectToDevice from the first preferred device; gattCallback reads its address for
     * every broadcast, so each callback assumes it is already set.
     */
    private BluetoothDevice currentDevice;
    /**
     * Devices seen by onScanResult that did not match the requested address; being listed here
     * makes later results from the same device get ignored.
     */
    private List<BluetoothDevice> discoveredDevices;
    /**
     * Connection candidates from matching scan results, batch results or
     * addPreferredDeviceByAddress; connectToDevice only ever uses index 0.
     */
    private List<BluetoothDevice> preferredDevices;
    /**
     * Rebuilt on every scan call; onScanResult reads the address filter back out of it to decide
     * which devices are preferred.
     */
    private List<ScanFilter> filters;
    private boolean currentlyConnected;
    private BluetoothManager bluetoothManager = null;
    private final Object gattLock = new Object();
    private boolean autoConnectToDevice = false; // This controls whether we autoconnect in the preferred devices list
    private Activity activity;
    private boolean currentlyScanning;
    /**
     * Null until initialize creates it; connectToDevice silently does nothing while it is null.
     */
    private ExecutorService executor = null;

    /**
     * Converts GATT callbacks into local broadcasts that carry the current device's address and
     * either the GATT status or the characteristic bytes.
     */
    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // On connection the status is broadcast first, then discoverServices is handed to the
            // executor; its outcome comes back through onServicesDiscovered.
            if (BluetoothProfile.STATE_CONNECTED == newState) {
                broadcastUpdate("com.jalsalix.corerf.ACTION_GATT_CONNECTED", currentDevice.getAddress(), status);
                currentlyConnected = true;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        CoreRFModuleKt.getLogger().debug("calling discoverServices()", null, false, TAG);
                        currentGatt.discoverServices();
                    }
                };

                executor.execute(task);
            } else if (BluetoothProfile.STATE_DISCONNECTING == newState) {
                currentlyConnected = false;
            } else if (BluetoothProfile.STATE_DISCONNECTED == newState) {
                broadcastUpdate("com.jalsalix.corerf.ACTION_GATT_DISCONNECTED", currentDevice.getAddress(), status);
                currentlyConnected = false;
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            // A failed discovery sends nothing, so listeners waiting for transport ready get no
            // signal in that case.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> gattServices = currentGatt.getServices();
                Iterator<BluetoothGattService> i = gattServices.iterator();
                while (i.hasNext()) {
                    BluetoothGattService s = i.next();
                    CoreRFModuleKt.getLogger().debug(String.format("found Service for device: name(%s); UUID(%s)", currentGatt.getDevice().getName(), s), null, false, TAG);
                }
                // The descriptor write is issued before the two broadcasts, and sendBroadcastSync
                // runs receivers before returning, so listeners reacting to transport ready run
                // after the subscription request was made.
                updateDeviceNotifications(true);
                broadcastUpdate("com.jalsalix.corerf.ACTION_GATT_SERVICES_DISCOVERED", currentDevice.getAddress(), status);
                broadcastUpdate("com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_READY");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // The write status goes out as an int under the same EXTRA_DATA key that read and
            // notify broadcasts use for bytes.
            broadcastUpdate("com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WRITE_COMPLETE", currentDevice.getAddress(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Reads and notifications share one action and both carry the characteristic's current
            // value, so receivers cannot tell the two sources apart.
            broadcastUpdate("com.jalsalix.corerf.ACTION_RAW_DATA_AVAILABLE", currentDevice.getAddress(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            broadcastUpdate("com.jalsalix.corerf.ACTION_RAW_DATA_AVAILABLE", currentDevice.getAddress(), characteristic.getValue());
        }
    };

    /**
     * Must run before any scan or connect, on a thread with a Looper, because the no-argument
     * Handler binds to the calling thread's Looper. A null activity or a missing BluetoothManager
     * returns early and leaves the lists, handler or executor null. A disabled or absent adapter
     * only triggers the enable request, and setup continues.
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public void initialize(Activity init) {
        CoreRFModuleKt.getLogger().debug("in initialize()", null, false, TAG);

        if (init == null)
            return;

        activity = init;

        handler = new Handler();
        discoveredDevices = new ArrayList<>();
        preferredDevices = new ArrayList<BluetoothDevice>();
        filters = new ArrayList<ScanFilter>();

        bluetoothManager = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE));
        if (bluetoothManager == null) {
            CoreRFModuleKt.getLogger().error("Cannot retrieve bluetooth manager", null, false, TAG);
            return;
        }
        adapter = bluetoothManager.getAdapter();

        String btAddress = Settings.Secure.getString(activity.getContentResolver(), "bluetooth_address");
        CoreRFModuleKt.getLogger().debug(String.format("device bt_addr: %s", btAddress), null, false, TAG);

        if (adapter == null || !adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        // Create a fixed thread pool
        executor = Executors.newFixedThreadPool(CORERF_THREAD_POOL_SIZE);

        // Request location and file access permissions if not already granted
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ENABLE_LOC);
            }
        }

        // Each permission is requested only when no rationale should be shown; otherwise nothing
        // is requested here.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_ENABLE_FILE);
            }
        }

        currentlyScanning = false;
    }

    /**
     * sendBroadcastSync runs the registered receivers on the calling thread before returning;
     * before initialize sets activity, nothing is sent.
     */
    public void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        if (activity != null)
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent);
    }

    /**
     * EXTRA_DATA holds the GATT status code as an int, alongside the device address.
     */
    public void broadcastUpdate(final String action, final String address, final int gattCode) {
        final Intent intent = new Intent(action);
        intent.putExtra("com.jalsalix.corerf.EXTRA_DATA", gattCode);
        intent.putExtra("com.jalsalix.corerf.DEVICE_ADDRESS", address);
        if (activity != null)
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent);
    }

    /**
     * Same keys as the status overload, but EXTRA_DATA holds a byte array, so receivers must know
     * per action which type to read.
     */
    public void broadcastUpdate(final String action, final String address, byte[] value) {
        final Intent intent = new Intent(action);
        intent.putExtra("com.jalsalix.corerf.EXTRA_DATA", value);
        intent.putExtra("com.jalsalix.corerf.DEVICE_ADDRESS", address);
        if (activity != null)
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent);
    }

    /**
     * Always builds a manufacturer-data filter, plus a service filter and an address filter when
     * those arguments are non-null. A result matches if it passes any one filter, so the address
     * filter does not narrow results and onScanResult checks the address itself. For example, an
     * address with a null serviceUUID gives two filters. Filters are rebuilt even when enable is
     * false, and a missing or disabled adapter only logs.
     */
    @SuppressLint("MissingPermission")
    public void scanForCoreRFDeviceWithAddress(boolean enable, String address, String serviceUUID) {
        if (adapter == null || !adapter.isEnabled()) {
            CoreRFModuleKt.getLogger().debug("BLE not enabled", null, false, TAG);
        } else {
            final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            final ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();

            filters.clear();
            // Filter by peripheral manufacturer data
            ScanFilter filter = new ScanFilter.Builder()
                    .setManufacturerData(CoreRFConstants.NIKE_MANUFACTURER_ID, CoreRFConstants.NIKE_EXTRA_MANUFACTURER_DATA)
                    .build();

            filters.add(filter);

            // ParcelUuid.fromString throws IllegalArgumentException for a malformed UUID string,
            // before any scan starts or stops.
            if (serviceUUID != null) {
                filter = new ScanFilter.Builder()
                        .setServiceUuid(ParcelUuid.fromString(serviceUUID))
                        .build();
                filters.add(filter);
            }

            if (address != null) {
                // if we want to concentrate on just reconnecting to a given address, add the filter
                filter = new ScanFilter.Builder()
                        .setDeviceAddress(address)
                        .build();
                filters.add(filter);
            }

            // Any earlier timeout is cancelled first, so a restarted scan runs its full 15 s.
            handler.removeCallbacksAndMessages(null);
            if (enable) {
                // Stops scanning after a pre-defined scan period.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentlyScanning = false;
                        scanner.flushPendingScanResults(scanCallback);
                        scanner.stopScan(scanCallback);
                    }
                }, SCAN_PERIOD);

                currentlyScanning = true;

                CoreRFModuleKt.getLogger().debug("scan starting", null, false, TAG);
                scanner.startScan(filters, settings, scanCallback);

            } else {
                currentlyScanning = false;
                scanner.stopScan(scanCallback);
            }
        }
    }

    /**
     * With no address filter, onScanResult compares every device with an empty address. All
     * results then go to discoveredDevices and none to preferredDevices, so candidates must come
     * from addPreferredDeviceByAddress or batch results.
     */
    public void scanForCoreRFDevice(boolean enable, String serviceUUID) {
        scanForCoreRFDeviceWithAddress(enable, null, serviceUUID);
    }

    /**
     * Disables notifications with a descriptor write, then disconnects and closes; with no GATT
     * yet the call does nothing.
     */
    public void disconnectFromDevice() {
        if (currentGatt == null)
            return;

        updateDeviceNotifications(false);
        currentGatt.disconnect();
        currentGatt.close();

        currentlyConnected = false;
    }

    /**
     * Returns at once; the connect runs on the executor and its result arrives through
     * gattCallback.onConnectionStateChange. Reconnecting reuses currentDevice instead of rereading
     * preferredDevices, so a changed first candidate is only picked up while currentGatt is null.
     */
    public void connectToDevice() {

        Runnable task = new Runnable() {
            @SuppressLint({"NewApi", "MissingPermission"})
            @Override
            public void run() {
                // With no candidates the task logs and exits without any broadcast.
                if (preferredDevices.size() < 1) {
                    CoreRFModuleKt.getLogger().error("connectToDevice aborting, no devices discovered.", null, false, TAG);
                    return;
                }
                // cancelDiscovery stops classic Bluetooth discovery, not the BLE scan started by
                // scanForCoreRFDeviceWithAddress.
                adapter.cancelDiscovery();
                if (currentGatt == null) {
                    currentDevice = adapter.getRemoteDevice(preferredDevices.get(0).getAddress());
                    // autoConnect false asks for a direct connection attempt, and TRANSPORT_LE
                    // forces the LE transport.
                    currentGatt = currentDevice.connectGatt(activity.getBaseContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    // Calling connectGatt again will connect to the same physical device.
                    currentGatt.close();
                    currentGatt = currentDevice.connectGatt(activity.getBaseContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                }
            }
        };

        if(executor != null) {
            executor.execute(task);
        }
    }

    /**
     * Notifications need two steps: setCharacteristicNotification enables local delivery to
     * onCharacteristicChanged, and the client configuration descriptor write tells the peripheral
     * to send them. Nothing is written when there is no GATT or the service is absent.
     */
    public void updateDeviceNotifications(boolean enable) {

        if (currentGatt == null)
            return;

        BluetoothGattService service = currentGatt.getService(CoreRFConstants.RIPLEY_UUID);
        if (service == null) {
            CoreRFModuleKt.getLogger().error("Couldn't find ripley service during notification subscription: " + CoreRFConstants.RIPLEY_UUID.toString(), null, false, TAG);
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(CoreRFConstants.RIPLEY_READ_CHARACTERISTIC_UUID);

        currentGatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CoreRFConstants.CLIENT_CONFIG_UUID);
        if (enable)
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        else
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        currentGatt.writeDescriptor(descriptor);
    }

    /**
     * Sorts scan results: devices at the requested address become connection candidates, and
     * others are remembered as discovered.
     */
    final ScanCallback scanCallback = new ScanCallback() {
        @SuppressLint({"MissingPermission", "DefaultLocale"})
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice newDevice = result.getDevice();
            // At most one filter carries an address, so this ends as the requested address, or
            // stays empty when none was given.
            String currentAddress = "";
            for (ScanFilter f : filters) {
                if (f.getDeviceAddress() != null) {
                    currentAddress = f.getDeviceAddress();
                }
            }

            List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();
            // Results without service UUIDs are logged as an error and dropped before either list
            // is updated.
            if (uuids != null) {
                int rssi = result.getRssi();

                SparseArray<byte[]> mfg = result.getScanRecord().getManufacturerSpecificData();

                if (uuids == null) {
                    CoreRFModuleKt.getLogger().debug(String.format("found CoreRF device: rssi(%d); name(%s); mfg(%s); address(%s)", rssi, newDevice.getName(), sparseArraytoString(mfg), newDevice.getAddress()), null, false, TAG);
                } else {
                    for (final ParcelUuid u : uuids) {
                        CoreRFModuleKt.getLogger().debug(String.format("found CoreRF device: name(%s); mfg(%s); UUID(%s); address(%s)", newDevice.getName(), sparseArraytoString(mfg), u, newDevice.getAddress()), null, false, TAG);
                    }
                }

                // These bytes feed only the derived-name log; dumpAdvertisement ignores null or
                // short arrays.
                byte[] advertisement = mfg.get(CoreRFConstants.NIKE_MANUFACTURER_ID);
                dumpAdvertisement(advertisement);

                // track discovered devices, make list of preferred devices if device matches, according to filter set for discovery
                if (!discoveredDevices.contains(newDevice)) {

                    if (!newDevice.getAddress().equals(currentAddress)) {
                        CoreRFModuleKt.getLogger().debug("Discovered device " + newDevice.getAddress() + " RSSI: " + result.getRssi() + " not in address list", null, false, TAG);
                        discoveredDevices.add(newDevice);
                        return;
                    }

                    // The contains check keeps one entry per matching device, so only its first
                    // result can trigger an automatic connect.
                    if (!preferredDevices.contains(newDevice)) {
                        adapter.cancelDiscovery();
                        // Track only preferred devices
                        preferredDevices.add(newDevice);
                        // autoConnectToDevice starts false, so by default a match only adds a
                        // candidate and the caller must call connectToDevice.
                        if (autoConnectToDevice) {
                            connectToDevice();
                        }
                    }
                }
            } else {
                CoreRFModuleKt.getLogger().error("Could not retrieve service UUIDs", null, false, TAG);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            CoreRFModuleKt.getLogger().debug("ScanCallback onBatchScanResults()", null, false, TAG);
            for (ScanResult result : results) {
                // Batch results are added without the address comparison or duplicate check used
                // for single results.
                preferredDevices.add(result.getDevice());
            }

        }

        @Override
        public void onScanFailed(int errorCode) {
            // The error code is only logged; no broadcast tells listeners the scan failed.
            CoreRFModuleKt.getLogger().error(String.format("scan failed %d", errorCode), null, false, TAG);
        }
    };


    /**
     * IF this list of bytes corresponds to 0x78 manufacturer data from CoreRF
     * use these bytes to rebuild the device name suffix and side from the
     * raw advertisement dump.
     */
    static void dumpAdvertisement(byte[] advertisement) {
        // Needs at least eight bytes: two header bytes, five id bytes at offsets 2 to 6 read
        // little-endian, and a flag byte at offset 7. The flag's low bit picks the suffix, so 0x03
        // gives R and 0x02 gives L.
        if (advertisement == null || advertisement.length < 8)
            return;

        byte[] header = Arrays.copyOfRange(advertisement, 0, 2);
        byte[] id = Arrays.copyOfRange(advertisement, 2, 7);
        byte bitfield = advertisement[7];
        CoreRFModuleKt.getLogger().debug(String.format("derived device name: %s%c", UnsignedUtils.getUInt64(id, 0, ByteOrder.LITTLE_ENDIAN), (bitfield & 0x01) == 0x01 ? 'R' : 'L'), null, false, TAG);
    }


    /**
     * This allows developers to connect to known address outside of a scan
     * @return count of preferredDevices
     */
    public int addPreferredDeviceByAddress(String address) {
        // A null address returns the current count unchanged, and an address already present is
        // not added twice. getRemoteDevice throws IllegalArgumentException for a malformed
        // address. A new entry goes at the end, so connectToDevice picks it only if the list was
        // empty.
        if (address == null)
            return preferredDevices.size();

        BluetoothDevice preferredDevice = adapter.getRemoteDevice(address);
        if (preferredDevice != null && !preferredDevices.contains(preferredDevice)) {
            preferredDevices.add(preferredDevice);
        }
        return preferredDevices.size();
    }

    /**
     * Convenience method to write values of a SparseArray to a string
     */
    static String sparseArraytoString(SparseArray<byte[]> sparseArray) {
        if (sparseArray == null) return "null";
        if (sparseArray.size() == 0) return "{}";
        StringBuilder buffer = new StringBuilder();
        buffer.append('{');
        for (int i = 0; i < sparseArray.size(); i++) {
            // Keys print in hex and each byte as two hex digits plus a comma and space, with
            // nothing between entries; key 255 holding bytes 1 and -2 gives {ff=01, fe, }.
            buffer.append(Integer.toString(sparseArray.keyAt(i), 16))
                    .append("=");
            byte[] v = sparseArray.valueAt(i);
            for(byte value : v) {
                buffer.append(String.format("%02x, ", value));
            }
        }
        return buffer.append('}').toString();
    }
}
