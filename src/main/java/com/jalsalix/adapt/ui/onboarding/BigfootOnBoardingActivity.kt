/*
 * Runs the on-boarding flow as an activity that shows one step at a time, either as a fragment in
 * its own container or by opening another screen. A CurrentOnBoardingResult arriving on the main
 * thread, or a call to updateState, sets the flow type and builds the rule for it. transitionState
 * uses that rule to pick the next step, publishes it as an UpdateOnBoardingActionRequest and
 * passes it to navigateToState. navigateToState chooses the animations and the screen, or ends the
 * flow and writes the pair status to the store. Back presses read the current step from the shown
 * fragment and move backward from it.
 */
package com.jalsalix.adapt.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.logging.LogLevel
import app.logging.Logger3
import app.adapt.onboarding.ShoeStateSource
import app.device.firmware.CommonDialogs
import app.device.firmware.LogoutHelper
import app.navigation.FindYourFitDestination
import app.navigation.PelsaLiaDestination as FitCalibratedDestination
import app.navigation.ModeSelectionDestination
import app.navigation.PairingDestination
import app.navigation.ShoeProfileDestination
import onboarding.CurrentOnBoardingResult
import onboarding.OnBoardingEvent
import onboarding.BigfootOnBoardingPresenterImpl as OnBoardingPresenter
import onboarding.BigfootOnBoardingPresenterImpl as OnBoardingPresenterImpl
import onboarding.OnBoardingResult
import onboarding.UpdateOnBoardingActionRequest
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.adapt.request.ErrorDisplayHost
import adapt.settings.OnBoardingPreferenceStore
import adapt.settings.PairStore
import adapt.setup.FlowType
import adapt.setup.NavDirection
import adapt.setup.OnBoardingRuleParcel
import adapt.setup.SetupStep
import welcome.ShoeChooserFragment
import app.adapt.onboarding.WelcomeOnBoardingFragment

/**
 * The activity for the on boarding flow.
 * Co-ordinates all the fragments for the on boarding.
 */
class BigfootOnBoardingActivity : ErrorDisplayHost(),
        ShoeChooserFragment, ShoeStateSource {
    /**
     * Created on first use without locking. navigateToState uses it to clear or record the pair
     * step and flow type when the flow ends.
     */
    val navigator: PairStore by lazy(LazyThreadSafetyMode.NONE) { OnBoardingPreferenceStore }
    /**
     * The presenter receives BEGIN on each screen view and an UpdateOnBoardingActionRequest for
     * every resolved step.
     */
    val eventPublisher: OnBoardingPresenter by lazy { OnBoardingPresenterImpl(logger) }
    /**
     * Set only by onOnBoardingStateActionResult or updateState. Reading it earlier, from
     * navigateToState, onBackPressed or shoeState, throws UninitializedPropertyAccessException.
     */
    lateinit var currentType: FlowType
    /**
     * Rebuilt from the flow type each time currentType is set, so the step table always matches
     * the current flow.
     */
    lateinit var stateEngine: OnBoardingRuleParcel

    override fun trackScreenView() {
        eventPublisher.publish(OnBoardingEvent.BEGIN)
    }

    /**
     *  Checks the state type and the direction to determine the correct fragment
     *  to display.
     */
    internal fun transitionState(direction: NavDirection, state: SetupStep) {
        // COMPLETED skips the rule lookup, the publish and the log, and goes straight to the
        // end-of-flow handling in navigateToState.
        if (state == SetupStep.COMPLETED) {
            navigateToState(SetupStep.COMPLETED, NavDirection.NONE)
        } else {
            // This stays null when the rule has no step at the computed key. Nothing is published
            // then, and navigateToState receives null, which falls through to the same end-of-flow
            // branch as COMPLETED.
            val tempState: SetupStep?
            tempState = when (direction) {
                NavDirection.FORWARD -> {
                    // the step at the next offset from the current step's position
                    val rule = stateEngine.onBoardingRule
                    // The step is recorded on the rule before its offset is read.
                    rule.currentStep = state
                    val steps = rule.steps
                    // This is the key under which the current step is stored, not its index.
                    val position = steps.keyAt(steps.indexOfValue(state))
                    // For example, if the step is stored at key 2 and weight() returns 1, the step
                    // at key 3 is shown, or null if key 3 is empty.
                    steps.get(rule.weight() + position, null)
                }
                NavDirection.BACKWARD -> {
                    // the step at the previous offset from the current step's position
                    val rule = stateEngine.onBoardingRule
                    rule.currentStep = state
                    val steps = rule.steps
                    val position = steps.keyAt(steps.indexOfValue(state))
                    // This works like FORWARD but adds order() instead. For example, key 2 with an
                    // order() of -1 gives the step at key 1.
                    steps.get(rule.order() + position, null)
                }
                // SKIP always ends the flow, whatever the current state is.
                NavDirection.SKIP -> SetupStep.COMPLETED
                // NONE shows the given step again. onOnBoardingStateActionResult uses this to show
                // the first step of a new flow.
                NavDirection.NONE -> state
            }

            tempState?.let {
                eventPublisher.publish(UpdateOnBoardingActionRequest(it, currentType))
            }
            // The log line holds the old step, the direction and the target, separated by tabs.
            // forceLog is set, so it is always written.
            Logger3.instance.log("BigfootOnBoardingActivity", "$state\t$direction\t$tempState",
                    level = LogLevel.DEBUG, forceLog = true)
            navigateToState(tempState, direction)
        }
    }

    /**
     * This only acts when the tagged fragment is a WelcomeOnBoardingFragment. super is never
     * called, so a back press is otherwise ignored and never closes the activity.
     */
    override fun onBackPressed() {
        val frag = supportFragmentManager.findFragmentByTag("ON_BOARDING_FRAGMENT") as? WelcomeOnBoardingFragment
        frag?.let {
            // WELCOME and the pairing steps are kept, any other step is treated as FETCH_PROFILE,
            // and the move backward starts from there.
            val tempState = when (it.stateManager.getPairInfo()) {
                 SetupStep.WELCOME -> SetupStep.WELCOME
                SetupStep.PAIR_FIRST_SHOE -> SetupStep.PAIR_FIRST_SHOE
                SetupStep.CONNECTED_FIRST_SHOE -> SetupStep.CONNECTED_FIRST_SHOE
                SetupStep.PAIR_SECOND_SHOE -> SetupStep.PAIR_SECOND_SHOE
                else -> SetupStep.FETCH_PROFILE
            }
            // While adding a pair from settings, backing out of a pairing step first asks for
            // confirmation. Dismissing the dialog leaves the step unchanged.
            if(currentType == FlowType.SETTINGS_ADD_PAIR &&
                    (tempState == SetupStep.PAIR_FIRST_SHOE
                            || tempState == SetupStep.CONNECTED_FIRST_SHOE
                            || tempState == SetupStep.PAIR_SECOND_SHOE)) {
                // The OK action runs the same navigation as the branch without a dialog, then
                // records the tracking event and closes the dialog.
                CommonDialogs.showConnectionErrorDialog(this, R.string.adapt_logout_confirmation_title,
                        messageResId = R.string.adapt_pairingCancelDialogue_body_Android,
                        leftButtonResId = R.string.adapt_dismiss_button_title,
                        rightButtonResId = R.string.adapt_ok_cta_button,
                        leftAction = MultiPairDismissHandler,
                        rightAction = { dialog ->
                            Logger3.instance.logBreadcrumb("Multi-Pair Go Back - Pressed: Okay")
                            when (tempState) {
                                SetupStep.COMPLETED -> navigateToState(SetupStep.COMPLETED, NavDirection.NONE)
                                else -> transitionState(NavDirection.BACKWARD, tempState) }
                            TrackManager.multipairOnBackPressed()
                            dialog.dismiss() },
                        config = CommonDialogs.DialogConfig("MULTIPAIRING_ON_BACK_PRESSES_DIALOG",
                                crumbLeftButton = "DISMISS", crumbRightButton = "OK"))
            } else {
                when (tempState) {
                    SetupStep.COMPLETED -> navigateToState(SetupStep.COMPLETED, NavDirection.NONE)
                    else -> transitionState(NavDirection.BACKWARD, tempState) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frag_holder)
        // The screen stays on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Handles the current on boarding type and state once they are known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnBoardingStateActionResult(result: OnBoardingResult) {
        // Other OnBoardingResult types are ignored.
        if (result is CurrentOnBoardingResult) {
            // Both fields are set before transitionState, because navigateToState reads
            // currentType.
            stateEngine = OnBoardingRuleParcel(result.currentOnBoardingType.flow)
            currentType = result.currentOnBoardingType
            transitionState(NavDirection.NONE, result.currentOnBoardingState)
        }
    }

    override fun onStop() {
        for (frag: Fragment in supportFragmentManager.fragments) {
            // commitAllowingStateLoss avoids the exception a normal commit throws once state is
            // saved. Every fragment is removed, so the container stays empty until a step is shown
            // again.
            supportFragmentManager.beginTransaction().remove(frag).commitAllowingStateLoss()
        }
        super.onStop()
    }

    /**
     * Navigates to the correct state using transaction with the correct animation.
     */
    internal fun navigateToState(state: SetupStep?, direction: NavDirection) {
        // SKIP uses the forward slide. NONE fades in with no exit animation, since 0 means none.
        val enterAnimation: Int
        val exitAnimation: Int
        when (direction) {
            NavDirection.BACKWARD -> {
                enterAnimation = R.anim.slide_in_left_onboarding
                exitAnimation = R.anim.slide_out_right_onboarding
            }
            NavDirection.FORWARD -> {
                exitAnimation = R.anim.slide_out_left_onboarding
                enterAnimation = R.anim.slide_in_right_onboarding
            }
            NavDirection.SKIP -> {
                exitAnimation = R.anim.slide_out_left_onboarding
                enterAnimation = R.anim.slide_in_right_onboarding
            }
            NavDirection.NONE -> {
                enterAnimation = R.anim.fade_in
                exitAnimation = 0
            }
        }
        // Only FETCH_PROFILE and WELCOME stay inside this activity as a fragment. The other steps
        // open another screen or end the flow.
        when (state) {
            SetupStep.FINISH -> {
                // The store is reset to COMPLETED with a NORMAL flow type after finish() is
                // called.
                finish()
                navigator.clearPair()
                navigator.setPairInfo(SetupStep.COMPLETED)
                navigator.setPairStatus(FlowType.NORMAL)
            }
            SetupStep.LOGOUT -> {
                LogoutHelper.logout()
            }
            SetupStep.FETCH_PROFILE,
            SetupStep.WELCOME -> {
                // The tag is the one onBackPressed looks up. The transaction replaces whatever
                // fragment is in the container.
                val transaction = supportFragmentManager.beginTransaction()?.apply {
                    setCustomAnimations(enterAnimation, exitAnimation)
                    replace(R.id.activity_frag_holder_container, WelcomeOnBoardingFragment(), "ON_BOARDING_FRAGMENT")
                }
                transaction?.commit()
            }
            SetupStep.PAIR_FIRST_SHOE -> {
                // The pairing screen opens on top, and this activity is not finished.
                PairingDestination().navigate(this)
            }
            SetupStep.BATTERY_WARNING -> {
                FindYourFitDestination().navigate(this)
            }
            SetupStep.FIT_CALIBRATED -> {
                // The tracking event fires only for calibration flows, before the screen opens.
                if (currentType.isCalibration) {
                    TrackManager.multipairCalibrateFitCompleted()
                }
                FitCalibratedDestination().navigate(this)
            }
            else -> {
                // This branch handles COMPLETED, a null target and any step not listed above.
                when (currentType) {
                    FlowType.NORMAL,
                    FlowType.NORMAL_WITH_ORTHOTICS -> {
                        // The normal flows store WELCOME as the next step and close without
                        // clearing the pair.
                        navigator.setPairInfo(SetupStep.WELCOME)
                        finish()
                    }
                    FlowType.SETTINGS_ADD_PAIR,
                    FlowType.ADD_PAIR_WITH_ORTHOTICS -> {
                        // The add-pair flows do the same as the normal ones: they store WELCOME
                        // and finish.
                        navigator.setPairInfo(SetupStep.WELCOME)
                        finish()
                    }
                    else -> {
                        // All other flow types clear the pair and mark it COMPLETED.
                        navigator.clearPair()
                        navigator.setPairInfo(SetupStep.COMPLETED)
                        if (currentType.isCalibration) {
                            // Rebuilds the task with PelsaLiaActivity at its root, clearing
                            // the old task, and the destination screen on top.
                            TaskStackBuilder.create(this)
                                    .addNextIntent(
                                            Intent(this, PelsaLiaActivity::class.java)
                                                    .putExtra("extra_unlace_gesture_on", false)
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                                    .addNextIntent(ShoeProfileDestination.createIntent(this))
                                    .startActivities()
                        } else if (currentType == FlowType.MODES_CALIBRATE
                                || currentType == FlowType.MODES_CALIBRATE_WITH_ORTHOTICS) {
                                // isCalibration is checked first, so a type that matches both
                                // conditions gets the shoe profile stack. For the modes flows,
                                // mode selection sits on top of PelsaLiaActivity.
                                TaskStackBuilder.create(this)
                                        .addNextIntent(
                                                Intent(this, PelsaLiaActivity::class.java)
                                                        .putExtra("extra_unlace_gesture_on", false)
                                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                                        .addNextIntent(ModeSelectionDestination.createIntent(this))
                                        .startActivities()
                        }
                        // This activity is not finished here. When a stack is started,
                        // FLAG_ACTIVITY_CLEAR_TASK removes it together with its old task, and the
                        // fade applies either way.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    }
                }
            }
        }
    }

    /**
     * The rule is rebuilt for the given type, and the flow then moves FORWARD from the given step,
     * not from the current one.
     */
    override fun updateState(type: FlowType, state: SetupStep) {
        currentType = type
        stateEngine = OnBoardingRuleParcel(type.flow)
        transitionState(NavDirection.FORWARD, state)
    }

    /**
     * This reports the current flow type and throws if it is read before any type is set.
     */
    override val shoeState: FlowType
        get() = currentType

    /**
     * This is the dismiss button of the multi-pair back dialog. It logs a breadcrumb and closes
     * the dialog without navigating.
     */
    private object MultiPairDismissHandler: (AlertDialog) -> Unit {
        override fun invoke(dialog: AlertDialog) {
            Logger3.instance.logBreadcrumb("Multi-Pair Go Back - Pressed: Dismiss")
            dialog.dismiss()
        }
    }
}
