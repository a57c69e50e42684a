/*
 * Routes each success or error reported through ResultCallback to the client's callbacks. When
 * set, the general onDeviceResult or onDeviceError callback gets every value, and a few types also
 * reach a type-specific callback. Each delivery builds a fresh holder, lets the registered
 * callback fill it, then fires the handlers it set. With posting enabled, deliveries run later on
 * the main looper in the order posted; otherwise they run inline on the calling thread.
 */
package app.syvabex

import android.os.Handler
import android.os.Looper
import app.util.CallbackRunnable
import nordanor.controller.Side

/**
 * Helper for delegating [NordaNorResult]s and [RequestError]s to the result callbacks.
 *
 * @param enabled if true, will always post to the main handler. Otherwise, will not post to any
 *   handler.
 */
class ResultDispatcher(enabled: Boolean) :
        ResultCallback<NordaNorResult, RequestError> {

  /**
   * Lazy, so the Handler is built only on the first dispatch that has a callback to run. With
   * enabled false the value is null and every dispatch runs inline.
   */
  private val mainHandler = kotlin.lazy { if (enabled) Handler(Looper.getMainLooper()) else null }

  var onDeviceResult:
          ((app.syvabex.ResultHandlers<NordaNorResult>) -> Unit)? =
          null

  var onDeviceError:
          ((app.syvabex.ErrorCallbackHolder<RequestError>) -> Unit)? =
          null

  /**
   * Called only for ConnectionUpdateResult, after onDeviceResult.
   */
  var onSessionResult:
          ((app.syvabex.ResultHandlers<ConnectionUpdateResult>) ->
          Unit)? =
          null

  /**
   * Called only for BatteryGetError, after onDeviceError.
   */
  var onErrorResult:
          ((app.syvabex.ErrorCallbackHolder<BatteryGetError>) ->
          Unit)? =
          null

  /**
   * Called only for BatteryGetResult, after onDeviceResult.
   */
  var onAcceptedResult:
          ((app.syvabex.ResultHandlers<BatteryGetResult>) -> Unit)? =
          null

  override fun onError(result: RequestError) {
    // The client callback receives an empty ErrorCallbackHolder and may set its callback field; if
    // it sets none, nothing more runs for this error.
    onDeviceError?.let { callback ->
      val dispatch: (RequestError) -> Unit = { error ->
        val holder = ErrorCallbackHolder(error).also(callback)
        holder.callback?.invoke(error)
      }
      // post returns a non-null Boolean, so the elvis branch runs only when there is no handler. A
      // post that returns false is not retried inline.
      mainHandler.value?.post(CallbackRunnable(dispatch, result))
              ?: dispatch(result)
    }
    // Only BatteryGetError gets extra routing. The listed types stop after onDeviceError, and
    // because this when is a statement, an unlisted type matches nothing and is ignored.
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
                  val holder = ErrorCallbackHolder(error).also(callback)
                  holder.callback?.invoke(error)
                }
                // With a handler, this post queues behind the general one, so onDeviceError runs
                // first.
                mainHandler.value?.post(CallbackRunnable(dispatch, result))
                        ?: dispatch(result)
              }
    }
  }

  override fun onSuccess(result: NordaNorResult) {
    onDeviceResult?.let { callback ->
      val dispatch: (NordaNorResult) -> Unit = { deliver(callback, it) }
      mainHandler.value?.post(CallbackRunnable(dispatch, result)) ?: dispatch(result)
    }
    // BatteryGetResult and ConnectionUpdateResult are the only types with their own callback; all
    // the others stop after onDeviceResult.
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
      is SessionGetResult,
      is SessionsGetResult,
      is SessionDownloadStartResult,
      is SessionDownloadProgressResult,
      is SessionDownloadStopResult,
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
                val dispatch: (BatteryGetResult) -> Unit = { deliver(callback, it) }
                mainHandler.value?.post(CallbackRunnable(dispatch, result))
                        ?: dispatch(result)
              }
      is ConnectionUpdateResult ->
              this.onSessionResult?.let { callback ->
                val dispatch: (ConnectionUpdateResult) -> Unit = { deliver(callback, it) }
                // The general and specific deliveries each build their own ResultHandlers, so
                // handlers set in one are not seen by the other.
                mainHandler.value?.post(CallbackRunnable(dispatch, result))
                        ?: dispatch(result)
              }
    }
  }

  /**
   * The callback fills in the handlers before any fire. A result flagged both first and second
   * triggers both, and onProgress, if set, always runs last.
   */
  private fun <T : NordaNorResult> deliver(callback: (ResultHandlers<T>) -> Unit, result: T) {
    val handlers = ResultHandlers(result)
    callback(handlers)
    if (result.isLPrefixed) handlers.onSuccess?.invoke(result)
    if (result.isNotLPrefixed) handlers.onFailure?.invoke(result)
    // For example, isLPrefixed true runs onSuccess, then onProgress with Side.LEFT. If both flags
    // are false, onSuccess and onFailure are skipped and onProgress still gets Side.RIGHT.
    handlers.onProgress?.invoke(result, if (result.isLPrefixed) Side.LEFT else Side.RIGHT)
  }

  override fun toString(): String {
    // Gives the inherited Any form of class name and identity hash.
    return super.toString()
  }

  /**
   * Returns the main handler, created on first use.
   *
   * @return the handler, or null if posting is disabled
   */
  private fun getMainHandler(): Handler? {
    // Reading value here also builds the Handler if no dispatch has done so yet.
    return this.mainHandler.value
  }
}
