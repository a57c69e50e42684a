package androidx.appcompat.widget

import device.telemetry.FirmwareVersion

/**
 * The app's enum helpers: a firmware slot's upload status is kept as the code of
 * the image status the shoe reports (1 for the first constant).
 */
object UploadStatusAndAuthNames {
    /** The upload status's name, or "null" for a code that names none. */
    @JvmStatic
    fun uploadStatusName(uploadStatus: Int): String = FirmwareVersion.FirmwareImageStatus.values().getOrNull(uploadStatus - 1)?.name ?: "null"

    /** The sign-in stack's name (OIDCRepositoryImpl.STACK_GLOBAL 1, STACK_CHINA 2), or "null". */
    @JvmStatic
    fun stackName(stack: Int): String = when (stack) { 1 -> "STACK_GLOBAL"; 2 -> "STACK_CHINA"; else -> "null" }

    /** The click activity of an authentication: 2 a sign-in, 4 a linking. */
    @JvmStatic
    fun clickActivityName(code: Int): String = when (code) { 2 -> "oidc:login:success"; 4 -> "oidc:link:success"; else -> "null" }
}
