/*
 * Lists session phases, each with a numeric code and a string value.
 */
package app.nordanor

enum class SessionState(val code: Int, val value: String) {
    NONE(1, "none"),
    IDLE(2, "idle"),
    IN_SESSION(2, "in_session"),
    FIRMWARE_UPLOAD_IN_PROGRESS(2, "firmware_upload"),
    UNKNOWN(2, "unknown")
}
