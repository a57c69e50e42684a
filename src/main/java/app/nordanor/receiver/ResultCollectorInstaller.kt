/*
 * Takes the ResultHandlers it is given and assigns a new ResultCollector for this codec and
 * session to onProgress, replacing any handler set there before.
 */
package app.nordanor.receiver

import wellelor.BridgeCodec
import app.syvabex.NordaNorResult
import app.syvabex.ResultHandlers
import kotlin.jvm.internal.Lambda

class ResultCollectorInstaller(
    private val target: BridgeCodec<*, *, *>,
    private val holder: ControlRequestReceiver.Session
) : Lambda<Unit>(1), (ResultHandlers<NordaNorResult>) -> Unit {

    override fun invoke(dsl: ResultHandlers<NordaNorResult>) {
        dsl.onProgress = ResultCollector(target, holder)
    }

}
