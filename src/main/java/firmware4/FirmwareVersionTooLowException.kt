/*
 * Exception reporting that the device's current firmware version is below the version a call
 * requires.
 */
package firmware4

import adapt.device.SemanticVersion

class FirmwareVersionTooLowException(currentFirmwareVersion: SemanticVersion, requiredFirmwareVersion: SemanticVersion) :
    Exception("The current firmware version of: $currentFirmwareVersion is too low. The required firmware version is: $requiredFirmwareVersion")
