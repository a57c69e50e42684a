package nordanor.controller2

import app.syvabex.NordaNorResult
import app.syvabex.RequestError
import app.syvabex.ResultCallback

/**
 * Hands one result to one listener; controllers queue one of these a listener on the IO executor.
 */
class ResultNotifier(
    private val listener: ResultCallback<NordaNorResult, RequestError>,
    private val result: NordaNorResult
) : () -> Unit {
    override fun invoke() = listener.onSuccess(result)
}
