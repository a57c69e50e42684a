/*
 * Chooses the splash screen's launch stage from sign-in state, firmware-retry status, any firmware
 * update running on the local device and the stored setup step. It then syncs pair data,
 * prefetches assets and publishes a profile event, and navigates unless the splash video will do
 * so.
 */
package app.logging

import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.ShoeDeviceStage
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.adk.model.AdaptFirmwareStage
import adapt.setup.SetupStep
import app.assets.prefetch.AssetsRequester
import profile.FetchProfileSucceeded

suspend fun SplashScreenActivity.getNextActivity() {
    val signedIn = BigfootApplication.globals.isSignedIn
    // Steps index ShoeDeviceStage.values() from 1, so they must follow the enum's declaration
    // order, and step 5 needs at least five constants; a signed-in user with no retry, no active
    // firmware stage and a COMPLETED step gets 2, the second constant.
    val step = when {
        !signedIn -> {
            // A signed-out user also has the stored setup step reset to NOT_STARTED.
            getState().setPairInfo(SetupStep.NOT_STARTED)
            1
        }
        else -> {
            val initialPhase = SplashScreenActivity.INITIAL_PHASE
            when {
                getViewModel().isFirmwareUpdateRetryAfterFailure() -> 5
                else -> {
                    when(AdaptRequesterFactory.findLocalFirmwareStage()) {
                        is AdaptFirmwareStage.InProgress,
                        is AdaptFirmwareStage.Reconnecting,
                        is AdaptFirmwareStage.Flashing,
                        is AdaptFirmwareStage.FetchingData -> 4
                        else -> {
                            // Chosen by the stored setup step
                            when(getState().getPairInfo()) {
                                SetupStep.NOT_STARTED	-> 1
                                SetupStep.COMPLETED		-> 2
                                else	-> 3
                            }
                        }
                    }
                }
            }
        }
    }

    // launchState stays null until here, and SplashNavigationListener ignores video completion
    // while it is null. The steps number the stages from 1.
    launchState = ShoeDeviceStage.values()[step - 1]

    if (signedIn) PairDataRepository.syncPairData()

    AssetsRequester.fetchManifestJsonAndPreloadAsset()
    analyticsLazy.value.publish(FetchProfileSucceeded)

    // When the splash video is shown, SplashNavigationListener navigates once playback ends.
    if (!showSplash) {
        navigateByLaunchState()
    }
}
