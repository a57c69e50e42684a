/*
 * Turns firmware fetch and download requests for one device into repository calls, then turns the
 * repository's callbacks back into posted results. requestTo only starts the work. Each outcome
 * arrives later in the single listener built with the repository, which tags it with this
 * presenter's eventUUID and deviceId. Status outcomes become FetchFirmwareDeviceActionResult and
 * download outcomes become DownloadFirmwareDeviceActionResult, each with either a payload or an
 * error. Failures of the call itself are only logged.
 */
package com.jalsalix.adapt.presenter.firmware

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.Presenter
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.CheckFirmwareUpdateResponse
import com.jalsalix.innovation.android.bigfoot.ble.repository.firmware.DownloadedFirmwareUpdate
import com.jalsalix.innovation.android.bigfoot.ble.repository.firmware.DownloadedFirmwareUpdateError
import com.jalsalix.innovation.android.bigfoot.ble.repository.firmware.FirmwareUpdate
import com.jalsalix.innovation.android.bigfoot.ble.repository.firmware.FirmwareUpdateRepository
import com.jalsalix.innovation.android.bigfoot.ble.repository.firmware.IFirmwareUpdateRepository
import com.jalsalix.innovation.android.bigfoot.ble.repository.firmware.StatusFirmwareUpdate
import com.jalsalix.innovation.android.bigfoot.ble.repository.firmware.StatusFirmwareUpdateError

/**
 * Because this is a data class, equality and hashCode cover only eventUUID, deviceId and
 * firmwareVersion, and the lazily built repository takes no part in them.
 */
data class FirmwareUpdatePresenterImpl(override val eventUUID: EventUUID,
                         private val deviceId: String,
                         private val firmwareVersion: String) : Presenter<FirmwareUpdateDeviceActionRequest, FirmwareUpdateDeviceActionResult>(), FirmwareUpdatePresenter {

  /**
   * This is built on the first requestTo call, so no repository exists until a request arrives,
   * and firmwareVersion is handed over only once, here.
   */
  private val repository: IFirmwareUpdateRepository by lazy {
    FirmwareUpdateRepository(object : BigfootResultListener<FirmwareUpdate> {
      override fun onEvent(result: BigfootResult<FirmwareUpdate>) {
        when (result) {
          is OnSuccessBigfootResult -> {
            when (val firmwareUpdate = result.result) {
              is StatusFirmwareUpdate -> {
                post(
                    FetchFirmwareDeviceActionResult(eventUUID, deviceId, getDebugFirmwareUpdateResult(firmwareUpdate.checkFirmwareUpdateResponse), null))
              }
              is DownloadedFirmwareUpdate -> {
                post(
                    DownloadFirmwareDeviceActionResult(eventUUID, deviceId, firmwareUpdate.byteArray, null))
              }
              is StatusFirmwareUpdateError -> {
                post(
                    FetchFirmwareDeviceActionResult(eventUUID, deviceId, null, firmwareUpdate.checkFirmwareUpdateError))
              }
              is DownloadedFirmwareUpdateError -> {
                // On a download error the payload is an empty array rather than null, so receivers
                // see a size of zero and must check the throwable to tell a failure from a
                // success.
                post(
                    DownloadFirmwareDeviceActionResult(eventUUID, deviceId, byteArrayOf(), firmwareUpdate.throwable))
              }
            }
          }
          is OnFailureBigfootResult -> {
            // No result is posted here, so an observer waiting on this eventUUID receives nothing
            // for this case.
            NikeLogger.error("FirmwareUpdateViewModel", "Error:$deviceId\t${result.throwable.message}", result.throwable)
          }
        }
      }
    }, firmwareVersion)
  }

  /**
   * Both branches return at once with no value, and results reach observers only through the
   * listener passed to the repository.
   */
  override fun requestTo(request: FirmwareUpdateDeviceActionRequest) {
    when (request) {
      is FetchFirmwareUpdateDeviceActionRequest -> {
        repository.getFirmwareUpdateStatus()
      }
      is DownloadFirmwareUpdateDeviceActionRequest -> {
        repository.downloadFirmwareUpdateStatus()
      }
    }
  }

  // Debug override: ignores the response and always reports that no update is available
  private fun getDebugFirmwareUpdateResult(response: CheckFirmwareUpdateResponse): CheckFirmwareUpdateResponse {
    return CheckFirmwareUpdateResponse(false, null, null, null, null, null)
  }
}
