package app.syvabex

import nordanor.session.NordaNorSessionId
import kotlinx.parcelize.Parcelize

/**
 * The message is built once at construction and shows sessionId through its toString, not its
 * id.
 */
@Parcelize
data class SessionUnexpectedError(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val sessionId: NordaNorSessionId,
    val errorMessage: String
    ): NordaNorBaseResult(adaptIdentifier) {

    /**
     * The message includes the error message and the session id
     */
    override val message: String = "An unexpected error: $errorMessage on this session: $sessionId."

}
