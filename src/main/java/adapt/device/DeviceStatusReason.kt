/*
 * Names four device status reasons as a plain enum with no attached data.
 */
package adapt.device

enum class DeviceStatusReason {
    CRITICAL_BATTERY,
    ACTIVE_SESSION,
    CONFIG_SET,
    UNKNOWN
}
