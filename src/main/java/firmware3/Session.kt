package firmware3

/**
 * A session download in progress, as the shoe's events see it: its read speed, which the first raw
 * data packet switches to fast. SessionTransfer is one.
 */
interface Session {
    val speed: TransferSettings.TransferSpeed

    fun setFastSpeed()
}
