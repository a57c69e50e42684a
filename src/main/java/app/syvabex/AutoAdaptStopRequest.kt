package app.syvabex

/**
 * Stops auto adapt on the shoe; like the start request, it needs firmware 2.3.0.
 */
@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
class AutoAdaptStopRequest : FirmwareVersioned()
