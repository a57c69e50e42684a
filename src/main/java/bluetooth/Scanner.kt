package bluetooth

/**
 * A Bluetooth LE scan that reports to one [ScanListener] at a time.
 */
interface Scanner {
    fun start(listener: ScanListener)
    fun stop()
}
