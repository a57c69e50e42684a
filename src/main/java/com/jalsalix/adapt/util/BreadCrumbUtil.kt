/*
 * Turns presenter action requests and results into NikeLogger breadcrumb lines. It picks a
 * formatter by runtime type, and most formatters log the class simple name followed by the
 * object's toString. Some results are filtered or shortened: scanned-device results are skipped,
 * profile results log a fixed text, and authentication-key results use their own breadCrumb()
 * text. Large-file-transfer results are sampled per shoe through two counters that persist for the
 * life of the object. Both entry points swallow every throwable, so logging never breaks the
 * caller.
 */
package com.jalsalix.adapt.util

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.ActionRequest
import com.jalsalix.adapt.presenter.ActionResult
import com.jalsalix.adapt.presenter.controller.AuthenticationKeyControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionRequest
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetLargeFileTransferControllerActionResult
import com.jalsalix.adapt.presenter.device.BigfootPairActionRequest
import com.jalsalix.adapt.presenter.device.BigfootPairActionResult
import com.jalsalix.adapt.presenter.firmware.FirmwareUpdateDeviceActionRequest
import com.jalsalix.adapt.presenter.firmware.FirmwareUpdateDeviceActionResult
import com.jalsalix.adapt.presenter.onboarding.OnBoardingStateActionRequest
import com.jalsalix.adapt.presenter.onboarding.OnBoardingStateActionResult
import com.jalsalix.adapt.presenter.pair.PairingShoeActionRequest
import com.jalsalix.adapt.presenter.pair.PairingShoeActionResult
import com.jalsalix.adapt.presenter.profile.FetchProfileActionRequest
import com.jalsalix.adapt.presenter.profile.FetchProfileActionResult
import com.jalsalix.adapt.presenter.scan.BigfootScanActionRequest
import com.jalsalix.adapt.presenter.scan.BigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.ScannedDeviceBigfootScanActionResult

object BreadCrumbUtil {

    const val BREADCRUMB_OTA_TAG: String = "OTA_STATS"
    const val FIRMWARE_PERFORMANCE: String = "Firmware Performance "
    /**
     * Counts large-file-transfer results since the last logged one for each side; each counter
     * goes back to 0 once it reaches 10.
     */
    private var counterLeft = 0
    private var counterRight = 0

    /**
     * Wrapped in a try/catch so that any failure while logging is swallowed.
     */
    fun breadcrumbRequest(request: ActionRequest) {
        try {
            // Types with no branch fall through and log nothing; since this when is a statement,
            // it need not be exhaustive.
            when (request) {
                is BigfootControllerActionRequest -> breadcrumbController(request)
                is BigfootPairActionRequest -> breadcrumbBigfootPair(request)
                is FirmwareUpdateDeviceActionRequest -> breadcrumbFirmware(request)
                is OnBoardingStateActionRequest -> breadcrumbOnboarding(request)
                is PairingShoeActionRequest -> breadcrumbPairingShoe(request)
                is FetchProfileActionRequest -> breadcrumbFetchProfile(request)
                is BigfootScanActionRequest -> breadcrumbScan(request)

            }
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Mirrors breadcrumbRequest for results: unmatched types log nothing, and any throwable raised
     * while formatting or logging is dropped.
     */
    fun breadcrumbResult(result: ActionResult) {
        try {
            when (result) {
                is BigfootControllerActionResult -> breadcrumbController(result)
                is BigfootPairActionResult -> breadcrumbBigfootPair(result)
                is FirmwareUpdateDeviceActionResult -> breadcrumbFirmware(result)
                is OnBoardingStateActionResult -> breadcrumbOnboarding(result)
                is PairingShoeActionResult -> breadcrumbPairingShoe(result)
                is FetchProfileActionResult -> breadcrumbFetchProfile(result)
                is BigfootScanActionResult -> breadcrumbScan(result)
            }
        } catch (throwable: Throwable) {

        }

    }

    /**
     * Request overloads log the class simple name, two spaces, then the request's toString.
     */
    private fun breadcrumbScan(request: BigfootScanActionRequest) {
        NikeLogger.breadCrumb("${request.javaClass.simpleName}  $request")
    }

    private fun breadcrumbScan(result: BigfootScanActionResult) {
        // Scanned-device results are kept out of the breadcrumb trail, and every other scan result
        // is logged.
        if (result !is ScannedDeviceBigfootScanActionResult) {
            NikeLogger.breadCrumb("${result.javaClass.simpleName}  $result")
        }
    }

    private fun breadcrumbFetchProfile(request: FetchProfileActionRequest) {
        NikeLogger.breadCrumb("${request.javaClass.simpleName}  $request")
    }

    private fun breadcrumbFetchProfile(result: FetchProfileActionResult) {
        // Logs a fixed message instead of the result contents
        NikeLogger.breadCrumb("FetchProfileActionResult :  UserResults From Identity ")
    }

    private fun breadcrumbOnboarding(request: OnBoardingStateActionRequest) {
        NikeLogger.breadCrumb("${request.javaClass.simpleName}  $request")
    }

    /**
     * Result overloads put a single space between class name and toString, unlike the request
     * overloads.
     */
    private fun breadcrumbOnboarding(result: OnBoardingStateActionResult) {
        NikeLogger.breadCrumb("${result.javaClass.simpleName} $result")
    }

    private fun breadcrumbFirmware(request: FirmwareUpdateDeviceActionRequest) {
        NikeLogger.breadCrumb("${request.javaClass.simpleName}  $request")
    }

    private fun breadcrumbFirmware(result: FirmwareUpdateDeviceActionResult) {
        NikeLogger.breadCrumb("${result.javaClass.simpleName} $result")
    }

    private fun breadcrumbPairingShoe(request: PairingShoeActionRequest) {
        NikeLogger.breadCrumb("${request.javaClass.simpleName}  $request")
    }

    private fun breadcrumbPairingShoe(result: PairingShoeActionResult) {
        NikeLogger.breadCrumb("${result.javaClass.simpleName} $result")
    }

    private fun breadcrumbBigfootPair(request: BigfootPairActionRequest) {
        NikeLogger.breadCrumb("${request.javaClass.simpleName}  $request")
    }

    private fun breadcrumbBigfootPair(result: BigfootPairActionResult) {
        NikeLogger.breadCrumb("${result.javaClass.simpleName} $result")
    }


    private fun breadcrumbController(request: BigfootControllerActionRequest) {
        NikeLogger.breadCrumb("${request.javaClass.simpleName}  $request")
    }

    private fun breadcrumbController(result: BigfootControllerActionResult) {
        when (result) {
            is AuthenticationKeyControllerActionResult -> {
                // Uses the text from the result's own breadCrumb() rather than its toString.
                NikeLogger.breadCrumb("${result.javaClass.simpleName} ${result.breadCrumb()}")
            }
            is GetLargeFileTransferControllerActionResult -> {
                //only every tenth result per shoe is logged
                if (result.deviceId.endsWith("R")) {
                    counterRight++
                    if (counterRight >= 10) {
                        // The template prints the result's toString inside literal braces, with no
                        // class-name prefix.
                        NikeLogger.breadCrumb("{$result}")
                        counterRight = 0
                    }
                } else {
                    // The left side keeps the same every-tenth cadence independently of the right
                    // counter.
                    counterLeft++
                    if (counterLeft >= 10) {
                        NikeLogger.breadCrumb("{$result}")
                        counterLeft = 0
                    }
                }

            }
            else -> {
                // Remaining controller results use the common class-name-then-toString format.
                NikeLogger.breadCrumb("${result.javaClass.simpleName}  $result")
            }
        }

    }

}
