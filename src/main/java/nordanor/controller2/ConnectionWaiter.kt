/*
 * Publishes a new connection stage for a controller, after first trying to set up a phone session
 * on firmware that supports it. invoke waits up to two seconds on a future that SessionStarter is
 * given on firmware 2.0.0 or later. It then stores the stage on the controller and announces it as
 * a ConnectionUpdateResult. The announcement goes to telemetry, to resultListener on the calling
 * thread and to each listener through an IO ResultNotifier, and it may queue an AuthStateUpdater.
 */
package nordanor.controller2

import app.nordanor.ConnectionStage
import app.nordanor.CoreRfLogger.Companion.toConnectionState
import app.syvabex.NordaNor
import app.syvabex.NordaNorResult
import app.syvabex.AnimationStartResult
import app.syvabex.AnimationStopNotificationResult
import app.syvabex.AnimationStopResult
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationResult
import app.syvabex.ConnectionUpdateResult
import app.syvabex.DisconnectResult
import app.syvabex.LacePercentNotificationResult
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceLoosenResult
import app.syvabex.LaceTightenResult
import app.syvabex.LaceToPercentResult
import app.syvabex.LaceEngineStatsGetResult
import app.syvabex.LaceToPresetResult
import app.syvabex.LaceGetPresetResult
import app.syvabex.LaceSetPresetResult
import app.syvabex.LedBlinkResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetResult
import app.syvabex.ProductInformationGetResult
import app.syvabex.ProductInformationSetResult
import app.syvabex.ResetResult
import app.syvabex.SerialNumberResult
import app.syvabex.SessionAggregateNotificationResult
import app.syvabex.SessionCapsenseNotificationResult
import app.syvabex.SessionDownloadStartResult
import app.syvabex.SessionDownloadStopResult
import app.syvabex.SessionEndedNotificationResult
import app.syvabex.SessionGetResult
import app.syvabex.SessionMemsNotificationResult
import app.syvabex.SessionPauseResult
import app.syvabex.SessionResumeResult
import app.syvabex.SessionStartResult
import app.syvabex.SessionStepNotificationResult
import app.syvabex.SessionsGetResult
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import firmware3.Version
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import telemetry.WarningTelemetry

/**
 * The three fields are fixed at construction, so one instance always publishes the same stage for
 * the same deviceId.
 */
class ConnectionWaiter(
    private val controller: NordaNorDeviceController,
    private val deviceId: String,
    private val stage: ConnectionStage
) : Function0<Unit> {

    override fun invoke(){
        val future = CompletableFuture<Unit>()
        // setup this phone session based on if device is supported...
        if (controller.fwVersion?.let { it >= Version.VERSION_2_0_0 } == true) {
            ExecutorType.IO.dispatch(SessionStarter(controller, future))
        } else {
            future.complete(Unit)
        }
        try {
            // This blocks the thread running invoke. get throws TimeoutException after two seconds
            // if the future is still open, or ExecutionException if it was completed
            // exceptionally, and both are swallowed.
            future.get(2, TimeUnit.SECONDS)
        }catch (e: Throwable){
            // continue even if the session was not set up in time
        }
        // The stage is shown before anyone hears of it (a request sent on hearing it is not refused as not connected),
        // and heard by the listeners there were before it showed (one that starts on seeing it does not hear it late).
        val listeners = controller.listeners.toTypedArray()
        controller.connectionStage = stage
        val result: NordaNorResult = ConnectionUpdateResult(
            id = deviceId,
            connection = stage.toConnectionState()
        )
        NordaNor.logger.report(WarningTelemetry(result))
        controller.resultListener?.onSuccess(result)
        listeners.forEach {
            ExecutorType.IO.dispatch(
                ResultNotifier(
                    it,
                    result
                )
            )
        }
        // result is a ConnectionUpdateResult, so AuthStateUpdater is queued when the device is not
        // a RemoteStubReceiver and isApp() is false. That check uses the result's own
        // adaptIdentifier, which the constructor call above does not set.
        if (controller.device !is RemoteStubReceiver && !result.adaptIdentifier.isApp()){
            when (result){
                is LacePercentNotificationResult,
                is BatteryNotificationResult,
                is ConnectionUpdateResult,
                is LaceToPresetResult,
                is LaceGetPercentResult,
                is LEDSetResult,
                is LEDGetResult,
                is BatteryGetResult->
                    ExecutorType.IO.dispatch(AuthStateUpdater(result,controller))
                else -> {}
            }

        }
    }


}
