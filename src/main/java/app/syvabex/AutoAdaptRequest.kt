/*
 * Defines a firmware-versioned request whose getter below returns null on every read.
 */
package app.syvabex

/**
 * Carries no not-connected callback.
 */
public class AutoAdaptRequest :
    FirmwareVersioned(),
    HasNotConnectedCallback {
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? get() = null
}
