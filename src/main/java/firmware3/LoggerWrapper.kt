package firmware3

import app.syvabex.Logger2

/**
 * Logger2 implementation whose logInfo and logDebug bodies are empty, so calls produce no output.
 */
class LoggerWrapper(val delegate: Logger2) : Logger2 {
    override fun logInfo(tag: String, message: String) {
    }

    override fun logDebug(tag: String, message: String) {
    }
}
