/*
 * Carries a colour to the device as a BigfootColor and reports the outcome as LED set results. The
 * value getter converts the stored NordaNorDeviceColor, and completion is a ColorUpdateCanceller
 * holding this handler. A Boolean answer switches the controller to the INTERNAL connection mode
 * and then goes to notifyResult with a prepared LEDSetResult and LEDSetError. A thrown failure
 * becomes an LEDSetError sent to ErrorTelemetry and to every listener.
 */
package nordanor.controller2

import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.BatteryGetError
import app.syvabex.LEDSetError
import app.syvabex.LEDSetResult
import app.syvabex.LacePercentNotificationError
import app.syvabex.BatteryNotificationError
import app.syvabex.LaceToPercentError
import app.syvabex.LaceGetPercentError
import app.syvabex.LedGetError
import app.syvabex.RequestError
import app.adapt.kit.NordaNorDeviceColor
import app.bigfoot.BigfootColor
import com.jalsalix.corerf.bigfoot.request.model.BigfootBrightness
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import nordanor.errors.NordaNorControllerCommandFailedException
import telemetry.ErrorTelemetry

class ColorUpdateHandler(val controller: NordaNorDeviceController, val adaptIdentifier: AdaptIdentifier, val color: NordaNorDeviceColor): ValueCommand<BigfootColor>() {

    override val commandName = controller.deviceId+"\tcolorUpdate"

    // intensity is matched by ordinal, falling back to the last intensity
    override val value: BigfootColor
        get() {
            // For example, an intensity with ordinal 1 picks the second BigfootBrightness entry; an
            // ordinal past the end picks the last one. The colour is rebuilt on every read.
            val intensity = BigfootBrightness.values().firstOrNull { it.ordinal == color.intensity.ordinal }
                ?: BigfootBrightness.values().last()
            return BigfootColor(color.red,color.green,color.blue,intensity)
        }

    override val request: AdaptIdentifier
        get() = adaptIdentifier

    override val completion =  ColorUpdateCanceller(controller, this)

    override fun handleResult(resultObject: Any) {
        // Only a Boolean answer is accepted; any other type throws ClassCastException before the
        // connection mode changes.
        val success = resultObject as Boolean
        // The mode is switched on every answer, true or false, and before either outcome is passed
        // on; the error path below leaves it unchanged.
        controller.setConnectionMode(AdaptIdentifier.INTERNAL)
        // Both outcomes are built before notifyResult sees the flag. The failure one wraps a
        // NordaNorControllerCommandFailedException carrying the identifier and commandName, not a
        // device exception.
        notifyResult(
            controller = controller,
            success = success,
            stateSuccess = LEDSetResult(controller.deviceId, adaptIdentifier, color),
            stateError =  LEDSetError(
                controller.deviceId,
                adaptIdentifier,
                NordaNorControllerCommandFailedException(
                    adaptIdentifier,
                    commandName
                )
            )
        )
    }
    override fun handleError(throwable: Throwable) {
        val listeners = controller.listeners
        // create state error
        val result: RequestError =  LEDSetError(controller.deviceId, adaptIdentifier, throwable)

        NordaNor.logger.report(ErrorTelemetry(result))

        listeners.toTypedArray().forEach {
            ExecutorType.IO.dispatch(ErrorNotifier(it, result))
        }
        // ErrorReporter is queued only for a device that is not a RemoteStubReceiver and an
        // identifier whose isApp() is true; LEDSetError is among the listed types, so that case
        // matches.
        if (controller.device !is RemoteStubReceiver && adaptIdentifier.isApp()) {
            when (result) {
                is LacePercentNotificationError,
                is BatteryNotificationError,
                is LEDSetError,
                is LaceToPercentError,
                is LaceGetPercentError,
                is LedGetError,
                is BatteryGetError,
                ->ExecutorType.IO.dispatch(ErrorReporter(controller, result))
                else -> {}
            }
        }
    }

}
