package app.ripley

/**
 * The transport as its transmit queue holds it (TransmitQueue.writer): GattTransport, which logs
 * through here with a severity of 1 (error), 2 (warning) or 3 (info).
 */
interface Listener {
    fun log(tag: String?, severity: Int, msg: String?, ex: Exception?)
}
