/*
 * Shows a connecting screen with a checkmark animation while both shoes reach the
 * connected-and-authenticated state, then asks the host activity to load the connected screen.
 * There is one responder per shoe, each tied to that shoe's UUID, and controller results arrive
 * from the event bus. A not-initiated or disconnected state sends that shoe a connect request, and
 * an authenticated state sets that shoe's flag. When both flags are set, a job delayed by one
 * second calls the host listener. The host must implement the transition listener, which onAttach
 * checks, and the lateinit responders must exist before any event reaches the subscriber.
 */
package com.jalsalix.adapt.ui.dorsano

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.DefaultPairFragment
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.adapt.ui.error.IssuesConnectingErrorDisplay
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState.CONNECTED_AND_AUTHENTICATED
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState.DISCONNECTED
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState.NOT_INITIATED
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Milliseconds the connected state stays on screen before the transition.
 */
private const val TRANSITION_DELAY = 1000L

class SelectShoesConnectingFragment : DefaultPairFragment() {
    private lateinit var leftShoeResponder: EitherBigfootEventResponder
    private lateinit var rightShoeResponder: EitherBigfootEventResponder

    /**
     * Each flag is only ever set to true. Once a shoe has reported authenticated, it counts as
     * connected for the rest of this fragment's life, even if it later reports disconnected.
     */
    private var leftConnected = false
    private var rightConnected = false
    /**
     * Keeps a second transition from launching; see launchNextFragment.
     */
    private var transitionJob: Job? = null
    private lateinit var listener: SelectShoesFragment.FragmentTransitionListener
    private var checkmarkIcon: LottieAnimationView? = null
    private var defaultPair: BigfootPairedDevices? = null

    /**
     * Lazy, so requireActivity runs only when the error displays are first read, after the
     * fragment is attached. The error action goes back.
     */
    override val errorDisplays: List<ErrorDisplay> by lazy {
        arrayListOf<ErrorDisplay>(
            IssuesConnectingErrorDisplay(requireActivity(), {
                requireActivity().onBackPressed()
            })
        )
    }

    /**
     * Runs on the main thread for each posted result and hands it to doWhen along with both
     * responders.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) = result.doWhen(
        leftShoeResponder,
        rightShoeResponder
    )

    override fun startedAndDevicesGettingConnectionState() {
    }

    /**
     * The request type picks the left or right UUID and the tag suffix. Both callbacks follow the
     * same rule: not initiated or disconnected sends a ConnectRequest for that shoe, connected and
     * authenticated marks the shoe and tries the transition, and other states are ignored.
     */
    private fun createShoeResponders(requestType: RequestType) =
        EitherBigfootEventResponder(
            tag = "Firmware Update: Connection|${if (requestType.isRightShoe) "RIGHT" else "LEFT"}",
            eventUUID = if (requestType.isLeftShoe) leftDeviceUUID else rightDeviceUUID,
            bigfootConnectionStateDeviceActionResult = {
                NikeLogger.debug("${if (requestType.isRightShoe) "RIGHT" else "LEFT"}  ", "\uD83E\uDD2C${it.result}")
                when (it.result) {
                    // A shoe that drops while this screen is up gets another connect request each
                    // time such a state is reported.
                    NOT_INITIATED, DISCONNECTED -> request(requestType, ConnectRequest)

                    CONNECTED_AND_AUTHENTICATED -> {
                        if (requestType.isLeftShoe) {
                            leftConnected = true
                        } else {
                            rightConnected = true
                        }
                        // Called once per shoe; it only moves on after the other shoe has also
                        // reported authenticated.
                        launchNextFragment()
                    }

                    else -> { /*no-op*/
                    }
                }
            },
            bigfootCurrentConnectionStateControllerActionResult = {
                when (it.result) {
                    NOT_INITIATED, DISCONNECTED -> request(requestType, ConnectRequest)

                    CONNECTED_AND_AUTHENTICATED -> {
                        if (requestType.isLeftShoe) {
                            leftConnected = true
                        } else {
                            rightConnected = true
                        }
                        launchNextFragment()
                    }

                    else -> {} //no-op
                }
            }
        )

    private fun launchNextFragment() {
        // The check `transitionJob?.isCancelled != false` is true when there is no job or the job
        // was cancelled. An active or finished job blocks another launch. For example, left
        // authenticates and nothing happens; right authenticates and the job starts; a repeated
        // left event then finds the job active and does nothing.
        if (leftConnected && rightConnected && transitionJob?.isCancelled != false) {
            // Show the connected state briefly before moving on
            transitionJob = uiScope.launch {
                delay(TRANSITION_DELAY)
                listener.loadNextState(SelectShoesActivity.SelectShoesScreen.CONNECTED)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first paired device marked default, or null if none is marked.
        defaultPair = BigfootPairedDevicesPreferenceHelper.getPairedShoes()
                .find { it.isDefault  }

        // Recreated on each view creation, replacing any earlier responders.
        leftShoeResponder = createShoeResponders(RequestType.LEFT_SHOE)
        rightShoeResponder = createShoeResponders(RequestType.RIGHT_SHOE)

        val selectedShoesConnectingFragment = inflater.inflate(
            R.layout.fragment_selected_shoes_connecting,
            container,
            false
        )

        // getView() still returns any earlier view here, not the one just inflated. When there is
        // none, the block is skipped.
        val fragmentContainer = getView() as? ViewGroup
        fragmentContainer?.let { fc ->
            for (i in 0 until fc.childCount) {
                val child = fc.getChildAt(i)
                child.alpha = 0f
            }
        }

        // Looked up in the newly inflated layout.
        checkmarkIcon = selectedShoesConnectingFragment.findViewById(R.id.fragment_select_shoes_connected_check_icon)

        // The animation starts as soon as the view is built, whatever the connection progress.
        animateLottie()
        return selectedShoesConnectingFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement SelectShoesFragment's listener throws
        // IllegalStateException.
        if (context is SelectShoesFragment.FragmentTransitionListener) {
            listener = context
        } else {
            throw IllegalStateException("Activity must implement ${SelectShoesFragment.FragmentTransitionListener::class.java}")
        }
    }

    private fun animateLottie() {
        (checkmarkIcon as LottieAnimationView).visibility = View.VISIBLE
        checkmarkIcon?.playAnimation()
    }

    /**
     * This fragment's listener field uses SelectShoesFragment's interface rather than this nested
     * one.
     */
    interface FragmentTransitionListener {
        fun loadNextState(state: SelectShoesActivity.SelectShoesScreen)
    }

    companion object {
        /**
         * Creates the fragment with no arguments, since it needs none.
         */
        fun newFragment(): Fragment = SelectShoesConnectingFragment()
    }
}
