package app.syvabex

import nordanor.session.NordaNorSessionId
import nordanor.session.NordaNorSessionInformation
import kotlinx.parcelize.Parcelize

/**
 * Shows the current download progress. The [sessionInformation] holds the session's current
 * [NordaNorSessionInformation.state] and the amounts used to compute the download progress.
 */
@Parcelize
data class SessionDownloadProgressResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val nordaNorSessionId: NordaNorSessionId,
    val sessionInformation: NordaNorSessionInformation
): NordaNorResult(id, adaptIdentifier) {
    /**
     * In the qualifier below, 512 of 2048 bytes downloaded gives 25. A zero totalSize yields NaN
     * or infinity, which ends as 0 or 100 after toInt and clamping.
     */
    override val resultName: String
        get() = SessionDownloadProgressResult::class.java.simpleName

    // Percentage is clamped to 0..100
    override val qualifier: String
        get() = "deviceId: $id sessionId: ${nordaNorSessionId.id} state: ${sessionInformation.state.label} percentDownloaded ${(sessionInformation.bytesDownloaded.toFloat() / sessionInformation.size * 100).toInt().coerceIn(0, 100)}"
}
