/*
 * Gives each subclass a minimum firmware version, read once during construction from its
 * FirmwareRequirement annotation. For example, SessionResumeRequest gets 2.3.0.
 */
package app.syvabex

import firmware3.Version

public abstract class FirmwareVersioned {
    public val firmwareVersion: Version

    public open val description: String
        get() = ""

    /**
     * Runs in the base-class init, before any subclass property initializers.
     */
    init {
        val firmwareAnnotation = this::class.java.annotations
            .find { it.annotationClass == FirmwareRequirement::class } as? FirmwareRequirement
        val firmwareRequiredString = firmwareAnnotation?.minimumFirmwareVersion
        // Without a FirmwareRequirement annotation the minimum version is 1.1.0
        firmwareVersion = firmwareRequiredString?.let { Version(it) } ?: Version("1.1.0")
    }
}
