package nordanor.controller2

import app.syvabex.*
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry
import app.ripley.SerialNumberTarget
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.LaceGetPresetError
import app.syvabex.LaceGetPresetResult
import app.syvabex.ProductInformationGetError
import app.syvabex.ProductInformationGetResult
import app.syvabex.SerialNumberError
import app.syvabex.SerialNumberResult
import app.concurrent2.ExecutorType

/**
 * Builds the preset, serial number and product information requests for one device id.
 */
internal class NordaNorDeviceController(
    deviceId : String,
    device : NordaNorDevice) : LacingSystem(deviceId, device)
{
    override fun getPresetPercentRequest(adaptIdentifier : AdaptIdentifier)
    = GetPresetPercentRequest(adaptIdentifier)

    override fun getSerialNumberRequest(adaptIdentifier : AdaptIdentifier)
    = GetSerialNumberRequest(adaptIdentifier)

    override fun getProductInfoRequest(adaptIdentifier : AdaptIdentifier)
    = GetProductInfoRequest(adaptIdentifier)

    /**
     * Inner class, so each request reads deviceId and device from the controller that built it.
     */
    private inner class GetPresetPercentRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ResponseCommand<Int>()
    {
        // The tab keeps the device id and operation name apart inside one command name.
        override val commandName = "$deviceId\tlaceGetPresetPercent"

        override val request = adaptIdentifier

        override val completion =
        {
            device.sendAbort(this)
          }

        override fun handleResult(result : Int)
        {
            // The raw result becomes an absolute lacing value in the device's own measurement
            // system.
            val position = LacingPosition(value = LacingValue.Absolute(result), measurementSystem = _nordaNorDevice.measurementSystem)
            val r = LaceGetPresetResult(deviceId = deviceId, adaptIdentifier = adaptIdentifier, position = position)

            NordaNor.logger.report(WarningTelemetry(r))
            // The single resultListener is called directly on this thread, before any listener
            // below is queued.
            resultListener?.onSuccess(r)

            // Iterate over a copy so listeners that add or remove themselves while being notified
            // cannot disturb the loop. Each listener gets its own task on the IO executor.
            for (listener in resultListeners.toTypedArray())
            {
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = LaceGetPresetError(deviceId = deviceId, adaptIdentifier = adaptIdentifier, cause = throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in resultListeners.toTypedArray())
            {
                // Failures reach only the listener set; resultListener receives nothing on this
                // path.
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

    private inner class GetSerialNumberRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ValueCommand<String>()
    {
        override val commandName = "$deviceId\tserialNumber"

        override val request = adaptIdentifier

        override val completion =
        {
            device.sendInitCommand(this)
        }

        override val value = SerialNumberTarget.PCA

        override fun handleResult(result : String)
        {
            val r = SerialNumberResult(deviceId, adaptIdentifier, result)

            NordaNor.logger.report(WarningTelemetry(r))
            resultListener?.onSuccess(r)

            // Same snapshot and per-listener IO dispatch as the preset request.
            for (listener in resultListeners.toTypedArray())
            {
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = SerialNumberError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in resultListeners.toTypedArray())
            {
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

    private inner class GetProductInfoRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ResponseCommand<String>()
    {
        override val commandName = "$deviceId\tgetProductInformation"

        override val request = adaptIdentifier

        override val completion =
        {
            device.sendReboot(this)
        }

        override fun handleResult(result : String)
        {
            val r = ProductInformationGetResult(deviceId, adaptIdentifier, result)

            NordaNor.logger.report(WarningTelemetry(r))
            resultListener?.onSuccess(r)

            for (listener in resultListeners.toTypedArray())
            {
                // Same snapshot and per-listener IO dispatch as the preset request.
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = ProductInformationGetError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in resultListeners.toTypedArray())
            {
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

}
