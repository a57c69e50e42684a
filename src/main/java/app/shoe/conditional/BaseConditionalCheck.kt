/*
 * Gives precondition checks a shared run-and-report step. A subclass supplies the side being
 * checked, the error to raise, a name, whether the condition is violated and a callback, and
 * evaluate ties them together. When a violation is read, the callback gets the error, and that
 * error's message is logged as failure telemetry tagged with the check name.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.syvabex.NordaNor
import app.syvabex.DeviceError
import telemetry.ErrorTelemetry
import telemetry.TelemetryInfo

abstract class BaseConditionalCheck<ErrorCondition: DeviceError> {
    /**
     * If this condition has not been satisfied (there is no error)
     * it will return false.
     */
    fun evaluate(): Boolean {
        // isViolated is read once per evaluate call, before error. Subclasses whose getter sets
        // fields that their error getter then reads depend on this order.
        val isError = isViolated
        if (isError) {
            onError(error)
            NordaNor.logger.report(
                ErrorTelemetry(
                    object : TelemetryInfo {
                        // message is a getter, so error is read again each time the telemetry
                        // reads the message, and a getter-based error builds a fresh instance
                        // rather than reusing the one passed to onError.
                        override val message: String
                            get() = buildString {
                                append("ConditionalCheckFailed ")
                                append("condition: ")
                                append(checkName)
                                append(" otherInfo[")
                                append(error.message)
                                append("]")
                            }

                        override val attributes: Map<String, Any>
                            get() = emptyMap()
                    }
                )
            )
        }
        return isError
    }

    abstract val shoe: NordaNorIdentifierShoe
    abstract val error: ErrorCondition
    abstract val checkName: String
    abstract val isViolated: Boolean
    abstract val onError: (ErrorCondition) -> Unit
}
