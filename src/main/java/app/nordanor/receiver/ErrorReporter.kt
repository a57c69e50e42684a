/*
 * Acts as the error callback for one bridged request. It matches the codec kind to the error type
 * that codec expects, writes the error message into the shared response through putError, and
 * marks a side as answered. It then lets ControlRequestReceiver.completeIfComplete finish the
 * session once both sides are flagged. ErrorReporterInstaller creates one for each codec and
 * session pair. ResultCollector applies the same flag-and-complete steps to successful results.
 */
package app.nordanor.receiver

import wellelor.BridgeCodec
import app.syvabex.LEDBlinkError
import app.syvabex.LEDSetError
import app.syvabex.LaceGetPercentError
import app.syvabex.LaceToPercentError
import app.syvabex.LedGetError
import app.syvabex.RequestError
import kotlin.jvm.internal.Lambda

class ErrorReporter(
    private val target: BridgeCodec<*, *, *>,
    private val holder: ControlRequestReceiver.Session
) : Lambda<Unit>(1), (RequestError) -> Unit {

    /**
     * If the error is not the type the codec expects, the as? cast gives null and the let block is
     * skipped. Nothing is written and no side flag is set, so the session keeps waiting for that
     * side.
     */
    override fun invoke(error: RequestError) {
        when (target) {
            is BridgeCodec.PercentCodec -> (error as? LaceToPercentError)?.let {
                // The message is written before the side flag is set, so the response already
                // contains it when completeIfComplete checks the flags.
                target.putError(ControlRequestReceiver.getResponse(), it.message)

                // The side comes from idStartsWithL on the error rather than from a Side argument.
                // True means left; false counts as right.
                if (error.idStartsWithL) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                // completeIfComplete runs after every flag change. For example, a left error
                // followed by a right error triggers it twice, and only the second call sees both
                // flags set to true.
                ControlRequestReceiver.completeIfComplete(holder)
            }

            is BridgeCodec.BrightColorCodec -> (error as? LEDSetError)?.let {
                target.putError(ControlRequestReceiver.getResponse(), it.message)

                if (error.idStartsWithL) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }

            is BridgeCodec.SuccessCodec -> (error as? LEDBlinkError)?.let {
                target.putError(ControlRequestReceiver.getResponse(), it.message)

                if (error.idStartsWithL) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }

            is BridgeCodec.ColorCodec -> (error as? LedGetError)?.let {
                // ColorCodec only reacts to LedGetError; any other error type falls through the
                // cast and is dropped.
                target.putError(ControlRequestReceiver.getResponse(), it.message)

                if (error.idStartsWithL) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }

            is BridgeCodec.ProgressCodec -> (error as? LaceGetPercentError)?.let {
                target.putError(ControlRequestReceiver.getResponse(), it.message)

                if (error.idStartsWithL) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }

            is BridgeCodec.PercentStateCodec -> (error as? LaceGetPercentError)?.let {
                // This branch expects LaceGetPercentError, the same error type as the
                // ProgressCodec branch above.
                target.putError(ControlRequestReceiver.getResponse(), it.message)

                if (error.idStartsWithL) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }
        }
    }

}
