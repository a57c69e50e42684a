package android.support.v4.media

/**
 * The status of one requirement of the shoe connection (Bluetooth, location, a permission): met,
 * missing, not available on this Android version or obsolete on it (package `requirements`).
 */
abstract class RequirementStatus
