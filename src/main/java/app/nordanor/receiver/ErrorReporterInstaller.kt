/*
 * Takes the ErrorCallbackHolder it is given and sets its callback to a new ErrorReporter for this
 * codec and session, replacing any callback assigned before.
 */
package app.nordanor.receiver

import wellelor.BridgeCodec
import app.syvabex.ErrorCallbackHolder
import app.syvabex.RequestError
import kotlin.jvm.internal.Lambda

class ErrorReporterInstaller(
    private val target: BridgeCodec<*, *, *>,
    private val holder: ControlRequestReceiver.Session
) : Lambda<Unit>(1), (ErrorCallbackHolder<RequestError>) -> Unit {

    override fun invoke(errorHolder: ErrorCallbackHolder<RequestError>) {
        errorHolder.callback = ErrorReporter(target, holder)
    }

}
