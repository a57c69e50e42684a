package app.nordanor.receiver

/**
 * The receiver that the Application registers for Bluetooth, location and airplane-mode changes.
 */
typealias RequirementsReceiver = NordaNorRequirementsReceiver
