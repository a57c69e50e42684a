package app.syvabex

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.toSide
import app.util.CallbackRunnable
import callbacks.createErrorCallbackHolder

/**
 * Helper for delegating [AdaptResult]s and [AdaptErrorResult]s to the result callbacks.
 *
 * @param enabled if true, will always post to the main handler. Otherwise, will not post to any
 *   handler.
 */
internal class ResultDispatcher(enabled: Boolean) :
        app.syvabex.ResultCallbackResultCallback<AdaptResult, AdaptErrorResult> {

  /**
   * Lazy, so no Handler is built before the first dispatch. When disabled it stays null and every
   * callback runs synchronously on the calling thread.
   */
  private val mainHandler = kotlin.lazy { if (enabled) Handler(Looper.getMainLooper()) else null }

  /**
   * Read at dispatch time, so a callback assigned later applies to later results. A null callback
   * means that stage is skipped.
   */
  var onDeviceResult:
          ((app.syvabex.ResultHandlers<AdaptResult>) -> Unit)? =
          null

  var onDeviceError:
          ((app.syvabex.ErrorCallbackHolder<AdaptErrorResult>) -> Unit)? =
          null

  var onSessionResult:
          ((app.syvabex.ResultHandlers<ConnectionUpdateResult>) ->
          Unit)? =
          null

  var onErrorResult:
          ((app.syvabex.ErrorCallbackHolder<BatteryGetError>) ->
          Unit)? =
          null

  var onAcceptedResult:
          ((app.syvabex.ResultHandlers<BatteryGetResult>) -> Unit)? =
          null

  /**
   * Every error first reaches onDeviceError. Only BatteryGetError additionally reaches
   * onErrorResult; each other listed type gets nothing further.
   */
  override fun onError(result: AdaptErrorResult) {
    onDeviceError?.let { callback ->
      val dispatch: (AdaptErrorResult) -> Unit = { error ->
        val holder = createErrorCallbackHolder(error, callback)
        holder.onError?.invoke(error)
      }
      // With a handler, the dispatch is posted to the main thread; without one, it runs
      // immediately on this thread.
      this.getMainHandler()?.post(CallbackRunnable(dispatch, result))
              ?: dispatch(result)
    }
    when (result) {
      is ConnectError,
      is DisconnectError,
      is LaceTightenError,
      is LaceLoosenErrorResult,
      is LaceEngineStatsGetError,
      is LEDBlinkError,
      is SerialNumberError,
      is LaceToPresetError,
      is LaceToPercentError,
      is LaceSetPresetError,
      is LaceGetPresetError,
      is ResetError,
      is LEDSetError,
      is LaceGetPercentError,
      is LedGetError,
      is LacePercentNotificationError,
      is BatteryNotificationError,
      is AuthKeyExchangeReadyError,
      is FirmwareCancelPushError,
      is FootPresenceSensorEnableError,
      is FootPresenceSensorDisableError,
      is DeleteShoesError,
      is DeviceNotConnectedError,
      is UnexpectedNordaNorError,
      is ProductInformationGetError,
      is ProductInformationSetError,
      is AnimationStartError,
      is AnimationStopError,
      is AnimationGetError,
      is SessionStartError,
      is SessionResumeErrorResult,
      is SessionPauseError,
      is SessionStopError,
      is SessionGetError,
      is SessionsGetError,
      is SessionDownloadingError,
      is SessionDownloadStopError,
      is SessionDownloadStartError,
      is SessionDownloadDeleteError,
      is DeviceInUseByOtherAppError,
      is AutoAdaptStartError,
      is AutoAdaptStopError,
      is AutoAdaptCurrentStateError,
      is AutoAdaptCurrentActivityError,
      is GestureConfigurationGetError,
      is GestureConfigurationSetError,
      is GestureStatisticsGetError,
      is GestureStatisticsResetError ->
              Unit
      is BatteryGetError ->
              this.onErrorResult?.let { callback ->
                val dispatch: (BatteryGetError) -> Unit = { error ->
                  val holder = createErrorCallbackHolder(error, callback)
                  holder.onError?.invoke(error)
                }
                // Uses the same handler as the general dispatch above. Posted runnables run in
                // order, so the typed callback always follows onDeviceError.
                this.getMainHandler()?.post(CallbackRunnable(dispatch, result))
                        ?: dispatch(result)
              }
    }
  }

  /**
   * Every result first reaches onDeviceResult. BatteryGetResult and ConnectionUpdateResult are
   * then also delivered to their typed callbacks; the other listed types get nothing further.
   */
  override fun onSuccess(result: AdaptResult) {
    // The callback fills in the handlers before any fire. A result flagged both first and second
    // triggers both, and onResult, if set, always runs last.
    onDeviceResult?.let { callback ->
      val dispatch: (AdaptResult) -> Unit = { deviceResult ->
        val handlers = app.syvabex.ResultHandlers(deviceResult)
        callback(handlers)
        if (deviceResult.isFirst) {
          handlers.onFirst?.invoke(deviceResult)
        }
        if (deviceResult.isSecond) {
          handlers.onSecond?.invoke(deviceResult)
        }
        handlers.onResult?.invoke(deviceResult, deviceResult.toSide())
      }
      // Same rule as for errors: post to the main thread if a handler exists, else dispatch
      // inline.
      this.getMainHandler()?.post(CallbackRunnable(dispatch, result)) ?: dispatch(result)
    }
    when (result) {
      is DisconnectResult,
      is LaceTightenResult,
      is LaceLoosenResult,
      is LaceEngineStatsGetResult,
      is LaceToPresetResult,
      is LaceToPercentResult,
      is LedBlinkResult,
      is SerialNumberResult,
      is LaceGetPresetResult,
      is LaceSetPresetResult,
      is LEDSetResult,
      is LaceGetPercentResult,
      is LEDGetResult,
      is LacePercentNotificationResult,
      is BatteryNotificationResult,
      is FootPresenceSensorEnabledResult,
      is FootPresenceSensorDisableResult,
      is DeleteShoesResult,
      is ProductInformationGetResult,
      is ProductInformationSetResult,
      is AnimationStartResult,
      is AnimationStopResult,
      is AnimationGetResult,
      is AnimationStopNotificationResult,
      is SessionStartResult,
      is SessionResumeResult,
      is SessionPauseResult,
      is SessionStopResult,
      is SessionGetResult,
      is SessionsGetResult,
      is SessionDownloadStartResult,
      is SessionDownloadProgressResult,
      is SessionDownloadCompleteResult,
      is SessionDownloadStopResult,
      is SessionDownloadDeleteResult,
      is SessionEndedNotificationResult,
      is SessionMemsNotificationResult,
      is SessionCapsenseNotificationResult,
      is AutoAdaptStartResult,
      is AutoAdaptStopResult,
      is AutoAdaptCurrentStateResult,
      is AutoAdaptCurrentStateNotificationResult,
      is AutoAdaptCurrentActivityResult,
      is AutoAdaptCurrentActivityNotificationResult,
      is GestureConfigurationGetResult,
      is GestureConfigurationSetResult,
      is GestureStatisticsGetResult,
      is GestureStatisticsResetResult,
      is GestureNotificationResult,
      is TemperatureNotificationResult ->
              Unit
      is BatteryGetResult ->
              this.onAcceptedResult?.let { callback ->
                val dispatch: (BatteryGetResult) -> Unit = { batteryResult ->
                  val handlers = app.syvabex.ResultHandlers(batteryResult)
                  callback(handlers)
                  if (batteryResult.isFirst) {
                    handlers.onFirst?.invoke(batteryResult)
                  }
                  if (batteryResult.isSecond) {
                    handlers.onSecond?.invoke(batteryResult)
                  }
                  handlers.onResult?.invoke(batteryResult, batteryResult.toSide())
                }
                // Posted after the onDeviceResult dispatch on the same handler, so it always runs
                // second.
                this.getMainHandler()?.post(CallbackRunnable(dispatch, result))
                        ?: dispatch(result)
              }
      is ConnectionUpdateResult ->
              this.onSessionResult?.let { callback ->
                val dispatch: (ConnectionUpdateResult) -> Unit = { connectionResult ->
                  val handlers = app.syvabex.ResultHandlers(connectionResult)
                  callback(handlers)
                  if (connectionResult.isFirst) {
                    handlers.onFirst?.invoke(connectionResult)
                  }
                  if (connectionResult.isSecond) {
                    handlers.onSecond?.invoke(connectionResult)
                  }
                  handlers.onResult?.invoke(connectionResult, connectionResult.toSide())
                }
                // Like the battery branch, runs only after the general onDeviceResult dispatch.
                this.getMainHandler()?.post(CallbackRunnable(dispatch, result))
                        ?: dispatch(result)
              }
    }
  }

  override fun toString(): String {
    return super.toString()
  }

  /**
   * Returns the main handler, created on first use.
   *
   * @return the handler, or null if posting is disabled
   */
  private fun getMainHandler(): Handler? {
    // The first call creates the handler. Later calls return that same instance, or null when
    // posting is disabled.
    return this.mainHandler.value
  }
}
