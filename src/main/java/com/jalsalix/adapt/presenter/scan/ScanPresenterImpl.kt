/*
 * Turns scan requests into calls on the shared ScanRepository, and turns the repository's callback
 * results into posted scan results. A start request begins a scan with a listener that maps each
 * success to a scanned-device result. It maps each recognised failure type to either a user-prompt
 * result or an error-code result. A stop request ends the scan and posts nothing. Both calls pass
 * a ScanUUID built from the tag and uuid of this presenter's eventUUID, so start and stop name the
 * same scan key.
 */
package com.jalsalix.adapt.presenter.scan

import android.Manifest
import android.annotation.SuppressLint

import androidx.annotation.RequiresPermission

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.Presenter
import com.jalsalix.innovation.android.bigfoot.ble.exception.BluetoothDisabledException
import com.jalsalix.innovation.android.bigfoot.ble.exception.FailedToScanBluetoothException
import com.jalsalix.innovation.android.bigfoot.ble.exception.MissingLocationPermissionException
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import com.jalsalix.innovation.android.bigfoot.ble.repository.scan.ScanRepository
import com.jalsalix.innovation.android.bigfoot.ble.repository.scan.ScanUUID

/**
 * As a data class whose only constructor property is eventUUID, two presenters created for equal
 * event UUIDs are equal and share a hash code.
 */
internal data class ScanPresenterImpl(override val eventUUID: EventUUID) : Presenter<BigfootScanActionRequest, BigfootScanActionResult>(), ScanPresenter {

    /**
     * ScanRepository is an object; lazy defers the first reference to it, and so any
     * initialisation it does, until a request arrives.
     */
    private val scanRepository: ScanRepository by lazy { ScanRepository }

    /**
     * The lint missing-permission check is suppressed here; callers must already hold BLUETOOTH,
     * BLUETOOTH_ADMIN and ACCESS_FINE_LOCATION, as RequiresPermission declares.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(
        allOf = arrayOf(
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    )
    /**
     * Handles only start and stop requests; any other request type is logged and then ignored.
     */
    override fun requestTo(request: BigfootScanActionRequest) {
        // Logs each incoming request before dispatch, tagged with the interface's simple name.
        NikeLogger.debug(
            ScanPresenter::class.java.simpleName,
            request.toString()
        )

        if (request is StartScanForBigfootRequest) {
            // The scan's results arrive later through this listener, and every result it posts
            // carries this presenter's eventUUID.
            scanRepository.scanForDevices(
                scanUUID = eventUUID.toScanUUID(),
                resultListener = object : BigfootResultListener<BigfootScannedDevice> {
                    override fun onEvent(result: BigfootResult<BigfootScannedDevice>) {
                        // A success becomes a scanned-device result. Failures map by exception
                        // type: missing location permission and disabled Bluetooth become prompt
                        // results, and a scan failure carries its code. Any other throwable is
                        // only logged, so observers get nothing for it. With no else branch, a
                        // result that is neither success nor failure is dropped as well.
                        when (result) {
                            is OnSuccessBigfootResult -> post(
                                ScannedDeviceBigfootScanActionResult(
                                    eventUUID,
                                    result.result
                                )
                            )
                            is OnFailureBigfootResult -> when (result.throwable) {
                                is MissingLocationPermissionException -> post(
                                    UserNeedsToEnableLocationBigfootScanActionResult(
                                        eventUUID
                                    )
                                )
                                is BluetoothDisabledException -> post(
                                    UserNeedsToTurnOnBluetoothBigfootScanActionResult(
                                        eventUUID
                                    )
                                )
                                is FailedToScanBluetoothException -> post(
                                    ScanFailedBigfootScanActionResult(
                                        eventUUID,
                                        result.throwable.code
                                    )
                                )
                                else -> NikeLogger.debug(
                                    ScanPresenterImpl::class.java.simpleName,
                                    "Unexpected error when ScanForDevices invoked"
                                )
                            }
                        }
                    }
                }
            )
        } else if (request is StopScanForBigfootRequest) {
            // Logs the stop request a second time, after the general log line above.
            NikeLogger.debug(
                ScanPresenter::class.java.simpleName,
                StopScanForBigfootRequest.toString()
            )

            // Uses the same ScanUUID derivation as the start call, so the repository receives the
            // key of the scan that start began; this path posts no result.
            scanRepository.stopScanning(eventUUID.toScanUUID())
        }
    }

    /**
     * Copies tag and uuid into a ScanUUID; start and stop both build their key this way, so the
     * two keys always agree.
     */
    private fun EventUUID.toScanUUID(): ScanUUID {
        return ScanUUID(tag, uuid)
    }
}
