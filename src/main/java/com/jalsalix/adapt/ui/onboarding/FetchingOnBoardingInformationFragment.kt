/*
 * Runs the profile-fetch step of onboarding. On start it requests the network profile and a fresh
 * shoe pair, then reacts to EventBus results on the main thread to choose one of two exits. A
 * known pair, or a connected shoe reporting its color, leads to goToPelsaLia, which marks
 * onboarding completed and navigates away. No devices, or a failed connection, leads to
 * goToWelcome, which advances the onboarding state once the profile is in. The shared movedOn flag
 * lets only the first exit act, and a 20-second timer forces the welcome exit if neither has
 * fired.
 */
package com.jalsalix.adapt.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import com.jalsalix.adapt.R
import com.jalsalix.adapt.marshaller.BigfootEventResponder
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetColorControllerActionResult
import com.jalsalix.adapt.presenter.device.BigfootPairActionResult
import com.jalsalix.adapt.presenter.device.BigfootPairPresenter
import com.jalsalix.adapt.presenter.device.DefaultPairActionResult
import com.jalsalix.adapt.presenter.device.GetDefaultBigfootPairActionRequest
import com.jalsalix.adapt.presenter.device.GetFreshBigfootPairActionRequest
import com.jalsalix.adapt.presenter.device.ScanForPairToConnectFirstTime
import com.jalsalix.adapt.presenter.device.SuccessfulDeletedPairActionResult
import com.jalsalix.adapt.presenter.device.SuccessfulUpdatedPairActionResult
import com.jalsalix.adapt.presenter.device.UserHasNoDevicesActionResult
import com.jalsalix.adapt.presenter.profile.FetchNetworkProfileRequest
import com.jalsalix.adapt.presenter.profile.FetchProfileActionResult
import com.jalsalix.adapt.presenter.profile.FetchProfilePresenter
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.DisconnectRequest
import com.jalsalix.adapt.ui.base.GetColorRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.navigation.PelsaLiaDoNavigate
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FetchingOnBoardingInformationFragment : PrePairingControllerBasedOnBoardingFragment() {
    override val currentOnBoardingState: OnBoarding.State
        get() = OnBoarding.State.FETCH_PROFILE
    /**
     * Returns a lambda, so each call reads bigfootPairedDevices at that moment; it stays null
     * until a first-time or default pair result stores one.
     */
    override val rightDevice: () -> BigfootDevice?
        get() = { bigfootPairedDevices?.rightDevice }
    override val leftDevice: () -> BigfootDevice?
        get() = { bigfootPairedDevices?.leftDevice }
    private val preference by lazy(LazyThreadSafetyMode.NONE) { BigfootOnBoardingPreferenceHelper.get() }
    /**
     * Both presenters publish under this fragment's eventUUID and are only created when started()
     * first requests through them.
     */
    private val presenter: FetchProfilePresenter by lazy {
        FetchProfilePresenter.create(eventUUID)
    }
    private val bigfootPairPresenter: BigfootPairPresenter by lazy {
        BigfootPairPresenter.create(eventUUID)
    }
    private var bigfootPairedDevices: BigfootPairedDevices? = null
    /**
     * Lets goToPelsaLia reset and write preferences at most once per start; started() sets it back
     * to true.
     */
    private var haveNotLaunchedPelsaLia = true
    /**
     * Built during construction, one per shoe; each feeds the same callbacks but with its own
     * RequestType, so requests go back to the shoe that answered.
     */
    private val leftResponder: BigfootEventResponder = getResponder(RequestType.LEFT_SHOE)
    private val rightResponder: BigfootEventResponder = getResponder(RequestType.RIGHT_SHOE)
    private var rightShoeConnected = false
    private var leftShoeConnected = false
    /**
     * The responder is keyed by the shoe's device UUID, and its callbacks drive a
     * connect-then-read-color sequence: NOT_INITIATED triggers a connect, authentication triggers
     * a color read, and any failure state marks the pair as absent and tries the welcome exit.
     */
    private fun getResponder(requestType: RequestType) = EitherBigfootEventResponder(
        eventUUID = if (requestType.isLeftShoe) leftDeviceUUID else rightDeviceUUID,
        tag = this::class.java.simpleName,
        bigfootConnectionStateDeviceActionResult = { result: BigfootConnectionStateControllerActionResult ->
            when (result.result) {
                BigfootConnectionState.NOT_INITIATED -> request(requestType, ConnectRequest)
                // Each shoe records its own connection flag before asking for its color, so the
                // two reads run independently.
                BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                    if (requestType.isRightShoe) {
                        rightShoeConnected = true
                        request(requestType, GetColorRequest)
                    } else {
                        leftShoeConnected = true
                        request(requestType, GetColorRequest)
                    }

                    if (rightShoeConnected && leftShoeConnected) {
                    }
                }
                // Setting noBigfootPair lets goToWelcome advance as soon as profileReady is true,
                // even though no pair was found.
                BigfootConnectionState.DISCONNECTED,
                BigfootConnectionState.USER_INTERVENTION_REQUIRED,
                BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE -> {
                    noBigfootPair = true
                    goToWelcome()
                }
                else -> {
                }
            }
        },
        getColorActionResult = { result: GetColorControllerActionResult ->
            InMemoryBigfootCoreCache.leftDevice.color = result.result
            InMemoryBigfootCoreCache.rightDevice.color = result.result
            goToPelsaLia()
        }
    )

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchProfileResult(result: FetchProfileActionResult) {
        // Any profile result counts as ready, whatever it contains; this is one of the conditions
        // goToWelcome checks.
        profileReady = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootControllerActionResult(result: BigfootControllerActionResult) {
        // Routing relies only on the id suffix: "X-R" goes to the right responder, while "X-L", or
        // any id not ending in R, goes to the left one.
        if (result.deviceId.endsWith("R")) {
            rightResponder.onEvent(result)
        } else {
            leftResponder.onEvent(result)
        }
    }

    override fun View.setupView(savedInstanceState: Bundle?) {
        val progressBar = findViewById<ProgressBar>(R.id.fetching_profile_progress_bar)
        // Makes the progress bar fully opaque each time the view is set up.
        progressBar.alpha = 1f
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootPairActionResult(result: BigfootPairActionResult) {
        when (result) {
            is UserHasNoDevicesActionResult -> {
                noBigfootPair = true
                goToWelcome()
            }
            is ScanForPairToConnectFirstTime -> {
                // Storing the pair here is what makes rightDevice and leftDevice non-null for the
                // timeout's disconnect requests.
                bigfootPairedDevices = result.device
                preference.setOnBoardingState(OnBoarding.State.COMPLETED)
                preference.setOnBoardingType(OnBoarding.Type.NORMAL)
                goToPelsaLia()
            }
            is DefaultPairActionResult -> {
                bigfootPairedDevices = result.device
                preference.setOnBoardingState(OnBoarding.State.COMPLETED)
                preference.setOnBoardingType(OnBoarding.Type.NORMAL)
                goToPelsaLia()
            }
            is SuccessfulUpdatedPairActionResult -> {
                // Navigates first and then asks for the default pair; a DefaultPairActionResult
                // that arrives later finds haveNotLaunchedPelsaLia false and does not navigate
                // again.
                goToPelsaLia()
                bigfootPairPresenter.request(
                    GetDefaultBigfootPairActionRequest
                )
            }
            is SuccessfulDeletedPairActionResult -> {
                // nothing to do
            }
            else -> {}
        }
    }

    private var noBigfootPair = false
    private fun goToWelcome() {
        // Advances only when the profile is in and the pair is either ready or known to be absent.
        // For example, profileReady true with noBigfootPair true advances, while profileReady
        // false never does.
        if (bigfootPairReady && profileReady || (profileReady && noBigfootPair)) {
            // goToPelsaLia shares movedOn, so only the first of the two exits navigates.
            if (movedOn.not()) {
                movedOn = true
                nextState(OnBoardingDirection.FORWARD)
            }
        }
    }

    private var profileReady = false
    /**
     * Only the timeout in started() sets this to true within this class.
     */
    private var bigfootPairReady = false
    private var movedOn = false
    private fun goToPelsaLia() {
        if (haveNotLaunchedPelsaLia) {
            haveNotLaunchedPelsaLia = false
            // Wipes the stored onboarding preferences, then writes the NORMAL type and COMPLETED
            // state afresh.
            preference.nuke()
            preference.setOnBoardingType(OnBoarding.Type.NORMAL)
            preference.setOnBoardingState(OnBoarding.State.COMPLETED)
            if (movedOn.not()) {
                movedOn = true
                // If the fragment is detached, activity is null and nothing navigates, yet movedOn
                // is already set, so goToWelcome will not act either.
                activity?.let {
                    PelsaLiaDoNavigate.from(it)
                }
            }
        }
    }

    override fun started() {
        super.started()
        // Every flag is reset so that a restarted fragment runs the whole sequence again from
        // scratch.
        haveNotLaunchedPelsaLia = true
        profileReady = false
        bigfootPairReady = false
        noBigfootPair = false
        movedOn = false
        presenter.request(FetchNetworkProfileRequest)
        bigfootPairPresenter.request(GetFreshBigfootPairActionRequest)
        uiScope.launch {
            // Stop waiting for the profile and pair after 20 seconds
            delay(20000L)
            profileReady = true
            bigfootPairReady = true
            // If for some reason we're stuck here, we try to disconnect from the devices
            // and then continue
            if (rightDevice.invoke() != null) {
                // Both device checks use the lambdas, so only shoes already stored from a pair
                // result are asked to disconnect.
                request(RequestType.RIGHT_SHOE, DisconnectRequest)
            }

            if (leftDevice.invoke() != null) {
                request(RequestType.LEFT_SHOE, DisconnectRequest)
            }
            delay(500L)
            // With both readiness flags forced true, the check in goToWelcome always passes here,
            // so it advances unless an earlier exit already set movedOn.
            goToWelcome()
        }
    }

    override fun viewLayout(): Int = R.layout.fragment_fetching_profile
}
