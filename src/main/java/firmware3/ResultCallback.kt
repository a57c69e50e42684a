package firmware3

import nordanor.session.NordaNorSessionInformation

/**
 * Receives progress as NordaNorSessionInformation, a result of type Complete, or a Throwable on
 * error.
 */
interface ResultCallback<Complete> {

    fun onProgress(info: NordaNorSessionInformation)

    fun onComplete(complete: Complete)

    fun onError(throwable: Throwable)
}
