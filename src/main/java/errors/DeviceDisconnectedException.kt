package errors

/**
 * The link to the shoe went away while a frame was being sent.
 */
class DeviceDisconnectedException : Exception("Device disconnected")
