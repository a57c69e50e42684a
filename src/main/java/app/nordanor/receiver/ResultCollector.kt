/*
 * Acts as the success callback for one bridged request. It receives a result together with the
 * Side that produced it, and checks that the result type matches the codec kind. On a match, it
 * stores the result in the shared response through putResult, sets that side's flag on the session
 * request, and calls completeIfComplete. Unlike ErrorReporter, it takes the side from the Side
 * argument rather than from the payload.
 */
package app.nordanor.receiver

import wellelor.BridgeCodec
import nordanor.controller.Side
import app.syvabex.NordaNorResult
import app.syvabex.BatteryGetResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetResult
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceToPercentResult
import app.syvabex.LedBlinkResult
import kotlin.jvm.internal.Lambda

class ResultCollector(
    private val target: BridgeCodec<*, *, *>,
    private val holder: ControlRequestReceiver.Session
) : Lambda<Unit>(2), (NordaNorResult, Side) -> Unit {

    /**
     * Lambda<Unit>(2) declares two parameters, matching this two-argument invoke. If the result
     * type does not match the codec, the cast gives null and the call changes nothing. In that
     * case no flag is set, and the session still counts that side as unanswered.
     */
    override fun invoke(result: NordaNorResult, side: Side) {
        when (target) {
            is BridgeCodec.PercentCodec   -> (result as? LaceToPercentResult)?.let {
                // The result is stored before its side is flagged, so the bundle already holds
                // this value when completeIfComplete runs.
                target.putResult(ControlRequestReceiver.getResponse(), it)

                // Each arriving result sets its side's flag. completeIfComplete is called after every
                // flag change, so it sees both flags once the second side reports.
                if (side.isLeft) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }
            is BridgeCodec.BrightColorCodec   -> (result as? LEDSetResult)?.let {
                target.putResult(ControlRequestReceiver.getResponse(), it)

                // For example, a left LEDSetResult sets only leftHasResponse. The following
                // completeIfComplete still sees rightHasResponse as false, until a right result or
                // a right error arrives.
                if (side.isLeft) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }
            is BridgeCodec.SuccessCodec ->
                (result as? LedBlinkResult)?.let {
                    target.putResult(ControlRequestReceiver.getResponse(), it)

                    if (side.isLeft) {
                        holder.request.leftHasResponse = true
                    } else {
                        holder.request.rightHasResponse = true
                    }

                    ControlRequestReceiver.completeIfComplete(holder)
                }
            is BridgeCodec.ColorCodec   -> (result as? LEDGetResult)?.let {
                target.putResult(ControlRequestReceiver.getResponse(), it)

                if (side.isLeft) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }
            is BridgeCodec.ProgressCodec -> (result as? LaceGetPercentResult)?.let {
                target.putResult(ControlRequestReceiver.getResponse(), it)

                if (side.isLeft) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }
            is BridgeCodec.PercentStateCodec -> (result as? BatteryGetResult)?.let {
                // PercentStateCodec is paired with BatteryGetResult here, while the ProgressCodec
                // branch above takes LaceGetPercentResult.
                target.putResult(ControlRequestReceiver.getResponse(), it)

                if (side.isLeft) {
                    holder.request.leftHasResponse = true
                } else {
                    holder.request.rightHasResponse = true
                }

                ControlRequestReceiver.completeIfComplete(holder)
            }
        }
    }

}
