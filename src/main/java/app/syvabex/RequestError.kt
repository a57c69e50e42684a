/*
 * Base for request failures that holds the request id and the Throwable and builds text from them.
 * describe joins typeName, id and details, and uses getFallbackMessage when a subclass leaves
 * details null. message is final; it prefers the Throwable's own message and falls back when that
 * is null.
 */
package app.syvabex

abstract class RequestError(open val id: String, override val adaptIdentifier: AdaptIdentifier, open val error: Throwable) :
    DeviceError(adaptIdentifier) {

    /**
     * A left shoe's error: the scan ends its device id with the side ("...L"). Case-insensitive.
     */
    val idStartsWithL: Boolean get() = id.endsWith('L', true)

    val idNotStartsWithL: Boolean get() = !idStartsWithL

    open val details: String?
        get() = null

    abstract val typeName: String

    fun describe(): String {
        return "$typeName $id ${details ?: getFallbackMessage()}"
    }

    fun getFallbackMessage(): String {
        return "Request not processed. Please see [$error] message: [${error.message ?: "no message"} for details."
    }

    final override val message: String
        get() = error.message ?: getFallbackMessage()
}
