/*
 * Checks the firmware version given at construction against the firmware API and reports the
 * outcome to one result listener as FirmwareUpdate values. The status call makes a single lookup.
 * The download call makes the same lookup and then, if the reply has a url, fetches that url's
 * bytes in a second, nested request. Each outcome shown here, including network failures, reaches
 * the listener wrapped in OnSuccessBigfootResult, so callers tell success from failure by the
 * FirmwareUpdate subtype, not by the event type.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.firmware

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.CheckFirmwareUpdateResponse
import com.jalsalix.innovation.android.bigfoot.ble.network.firmware.FirmwareApi

/**
 *
 * A repository for retrieving firmware updates given a user's current firmware version
 *
 * @see BigfootResultListener
 * @see FirmwareApi
 * @see StatusFirmwareUpdate
 * @see DownloadedFirmwareUpdate
 */
class FirmwareUpdateRepository(
    internal val bigfootResultListener: BigfootResultListener<FirmwareUpdate>,
    private val fwVersion: String
) : IFirmwareUpdateRepository {

    /**
     * Created on first use by either method and then shared by every later call, including the
     * nested download.
     */
    internal val firmwareApi: FirmwareApi by lazy { FirmwareApi.get() }

    /**
     *
     * This function reports the firmware update status as a [StatusFirmwareUpdate].
     */
    override fun getFirmwareUpdateStatus() {
        // Only relays the lookup reply, without inspecting it.
        firmwareApi.getFirmwareUpdate(
            fwVersion,
            object : BigfootNetworkListener<CheckFirmwareUpdateResponse> {
                override fun onSuccess(response: CheckFirmwareUpdateResponse) {
                    bigfootResultListener.onEvent(
                        OnSuccessBigfootResult(StatusFirmwareUpdate(response))
                    )
                }

                // A failed lookup still arrives as a success event, and only the
                // StatusFirmwareUpdateError payload marks it as failed.
                override fun onFailure(throwable: Throwable) {
                    bigfootResultListener.onEvent(
                        OnSuccessBigfootResult(StatusFirmwareUpdateError(throwable))
                    )
                }
            })
    }

    /**
     *
     * This function downloads the latest firmware update into a byte array.
     */
    override fun downloadFirmwareUpdateStatus() {
        // The download cannot start until this lookup answers, because its url comes from the
        // lookup response.
        firmwareApi.getFirmwareUpdate(
            fwVersion,
            object : BigfootNetworkListener<CheckFirmwareUpdateResponse> {
                override fun onSuccess(response: CheckFirmwareUpdateResponse) {
                    // When the response has no url, nothing is downloaded and the listener
                    // receives a DownloadedFirmwareUpdateError.
                    val url = response.url
                    if (url == null) {
                        bigfootResultListener.onEvent(
                            OnSuccessBigfootResult(
                                DownloadedFirmwareUpdateError(
                                    IllegalStateException("No firmware download url")
                                )
                            )
                        )
                        // Returning here means this path sends exactly one event and starts no
                        // download.
                        return
                    }
                    // After the null check, url is smart-cast to non-null, so the download request
                    // always receives an address.
                    url.let {
                        firmwareApi.downloadFirmware(
                            it,
                            object : BigfootNetworkListener<ByteArray> {
                                // The bytes are passed on unchanged. DownloadedFirmwareUpdate
                                // compares and hashes them by content.
                                override fun onSuccess(response: ByteArray) {
                                    bigfootResultListener.onEvent(
                                        OnSuccessBigfootResult(
                                            DownloadedFirmwareUpdate(response)
                                        )
                                    )
                                }

                                // A download failure yields the same DownloadedFirmwareUpdateError
                                // type as a lookup failure, so only the throwable shows which
                                // stage failed.
                                override fun onFailure(throwable: Throwable) {
                                    bigfootResultListener.onEvent(
                                        OnSuccessBigfootResult(
                                            DownloadedFirmwareUpdateError(throwable)
                                        )
                                    )
                                }
                            })
                    }
                }

                // Here the lookup itself failed, so no download is attempted.
                override fun onFailure(throwable: Throwable) {
                    bigfootResultListener.onEvent(
                        OnSuccessBigfootResult(DownloadedFirmwareUpdateError(throwable))
                    )
                }
            })
    }
}
