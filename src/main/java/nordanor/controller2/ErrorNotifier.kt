package nordanor.controller2

import app.syvabex.NordaNorResult
import app.syvabex.RequestError
import app.syvabex.ResultCallback

/**
 * Hands one error to one listener; controllers queue one of these a listener on the IO executor.
 */
class ErrorNotifier(
    private val listener: ResultCallback<NordaNorResult, RequestError>,
    private val error: RequestError
) : () -> Unit {
    override fun invoke() = listener.onError(error)
}
