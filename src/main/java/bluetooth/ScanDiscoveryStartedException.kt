package bluetooth

/** The scan could not start because Bluetooth is off. */
class ScanDiscoveryStartedException(message: String) : Exception(message)
