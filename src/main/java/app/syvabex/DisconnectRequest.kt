/*
 * Singleton FirmwareVersioned request whose description is the fixed text DisconnectRequest.
 */
package app.syvabex

object DisconnectRequest : FirmwareVersioned() {

    override val description: String
        get() = "DisconnectRequest"

}
