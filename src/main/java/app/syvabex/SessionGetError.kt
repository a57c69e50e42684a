/*
 * Parcelable error for a failed session fetch that keeps the requested session id next to the
 * cause, so the details name the session that failed.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId
import kotlinx.parcelize.Parcelize

@Parcelize
data class SessionGetError(
    override val id: String,
    val sessionId: NordaNorSessionId,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable,
) : RequestError(id, adaptIdentifier, error) {

    /**
     * With session id abc and message timeout, this gives "Failure in getting session with id:
     * abc, message: timeout"; a null message prints as null.
     */
    override val details: String
        get() = "Failure in getting session with id: ${sessionId.id}, " +
            "message: ${error.message}"

    override val typeName: String
        get() = "SessionGetError"
}
