package app.nordanor.receiver

import wellelor.BridgeCodec
import app.syvabex.ResultHandlers
import kotlin.jvm.internal.Lambda

/**
 * Installs a ResultCollector, bound to this codec and session, as the onProgress handler.
 */
class ResultCollectorInstaller(
    private val target: BridgeCodec<*, *, *>,
    private val holder: NordaNorBridge.Session
) : Lambda<Unit>(1), (ResultHandlers) -> Unit {

    override fun invoke(dsl: ResultHandlers) {
        dsl.onProgress = ResultCollector(target, holder)
    }

}
