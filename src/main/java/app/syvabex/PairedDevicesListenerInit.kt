/*
 * Installs ShoesInitErrorHandler as the error listener on a given EventDispatcher when invoked.
 */
package app.syvabex

object PairedDevicesListenerInit : (EventDispatcher) -> Unit by ({
    it.errorListener = ShoesInitErrorHandler
})
