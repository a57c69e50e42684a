package app.syvabex

/**
 * Indicates that something requires a specific firmware version or higher
 *
 * @property minimumFirmwareVersion the minimum firmware version required
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS,AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class FirmwareRequirement(val minimumFirmwareVersion: String)
