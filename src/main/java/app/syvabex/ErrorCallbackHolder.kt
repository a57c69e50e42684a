/*
 * Pairs a RequestError with an optional callback, which stays null until assigned.
 */
package app.syvabex

class ErrorCallbackHolder<T : RequestError>(val error: T) {
    var callback: ((T) -> Unit)? = null
}
