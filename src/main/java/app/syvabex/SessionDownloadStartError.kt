/*
 * Parcelable error for a session download that failed to start, carrying the session id; typeName
 * is the class name.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId
import kotlinx.parcelize.Parcelize

@Parcelize
data class SessionDownloadStartError(
    override val id: String,
    val sessionId: NordaNorSessionId,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
): RequestError(id, adaptIdentifier, error) {

    override val details: String
        get() = "Download Error with sessionId: ${sessionId.id}, ${error.message}"

    override val typeName: String
        get() {
            return SessionDownloadStartError::class.java.simpleName
        }
}
