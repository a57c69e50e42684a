package app.nordanor.receiver

import wellelor.BridgeCodec
import app.syvabex.ErrorCallbackHolder
import kotlin.jvm.internal.Lambda

/**
 * Attaches an ErrorReporter, bound to this codec and session, as the holder's error callback.
 */
class ErrorReporterInstaller(
    private val target: BridgeCodec<*, *, *>,
    private val holder: NordaNorBridge.Session
) : Lambda<Unit>(1), (ErrorCallbackHolder) -> Unit {

    override fun invoke(errorHolder: ErrorCallbackHolder) {
        errorHolder.callback = ErrorReporter(target, holder)
    }

}
