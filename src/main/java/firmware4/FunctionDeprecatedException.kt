/*
 * Exception for calls the current firmware no longer supports; its message names both versions.
 */
package firmware4

import adapt.device.SemanticVersion

class FunctionDeprecatedException(currentFirmwareVersion: SemanticVersion, requiredFirmwareVersion: SemanticVersion) :
    Exception("Function call deprecated in firmware version of: $currentFirmwareVersion is too low. The supported firmware version is: $requiredFirmwareVersion")
