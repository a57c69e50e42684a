package com.jalsalix.adapt.adk

/**
 * Common base for firmware results; as device controller results they are Parcelable, so they can
 * cross Bundles and Intents.
 */
abstract class FirmwareControllerResult : DeviceControllerResult()
