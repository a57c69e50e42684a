package app.syvabex

interface Logger2 {
    /**
     * Only logDebug has a default tag ("NordaNor"); logInfo callers must pass one.
     */
    fun logDebug(tag: String = "NordaNor", logMessage: String, error: DeviceError? = null)
    fun logInfo(tag: String, logMessage: String, error: DeviceError? = null)
}
