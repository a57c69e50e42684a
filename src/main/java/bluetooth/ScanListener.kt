package bluetooth

interface ScanListener {
    /** [throwable] is null when the scan started, a [ScanDiscoveryStartedException] when Bluetooth is off. */
    fun onDiscoveryStarted(started: Boolean, throwable: Throwable?)

    /** The platform refused the scan with this error code. */
    fun onInitializationFailed(errorCode: Int)

    /** The first result of a device in this scan. */
    fun onDeviceFound(device: ScannedDevice)

    /** Every later result of the same device. */
    fun onDeviceUpdated(device: ScannedDevice)

    /** The scan stopped; [cause] is null when it stopped cleanly. */
    fun onScannerShutdown(cause: Throwable?)
}
