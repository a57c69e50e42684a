/*
 * Handles clicks from several screens with one listener, choosing the action by the integer id
 * given at construction. The untyped host is cast to the screen type each id expects, so a host
 * that does not match its id throws ClassCastException. The Done path builds two fit modes by shoe
 * type and writes thresholds to InMemoryCache and an updated pair to the device controller. It
 * then either plays the preset animation or reports setup completed. Other ids log and navigate,
 * launch the firmware-complete coroutine, or pulse the lace control.
 */
package app.adapt.onboarding

import adaptshoe.ModeRemovalFilter
import android.view.View
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.settings.SettingsRegulatoryActivity
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.firmwareupdate.FirmwareUpdateCompleteFragment
import app.firmwareupdate.firmwareCompleteCoroutine
import adapt.setup.SetupStep
import kotlinx.coroutines.launch
import app.logging.Logger3
import app.navigation.RegulatoryFccDetailsDestination
import app.navigation.PelsaLiaDestination
import parcelable.UnitParcelable
import app.adapt.kit.NordaNorDeviceMode as ModeConfig
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import app.pelsalia.UnlaceClickAction
import adapt.setup.FlowType
import adapt.setup.SetupStep as OnboardingStep
import app.nordanor.util.pulseView
import app.nordanor.util.roundFloat

/**
 * Each instance runs one fixed branch on every click, because the branch comes from id and not
 * from the clicked view.
 */
class ViewClickListener(val `__this`: Any, val id: Int) : View.OnClickListener {
    companion object {
        /**
         * Ids 0 to 3 select the Done, Skip, Retry and Cancel branches.
         */
        const val ON_CLICK_BUTTON_DONE = 0
        const val ON_CLICK_BUTTON_SKIP = 1
        const val ON_CLICK_BUTTON_RETRY = 2
        const val ON_CLICK_BUTTON_CANCEL = 3
    }

    override fun onClick(view: View?) {
        // Any id outside 0..3 falls through to the lace toggle on PelsaLiaActivity.
        when (id) {
            ON_CLICK_BUTTON_DONE -> {
                // Smart-casts the host for the rest of the branch, and throws before any work if
                // the host is another type.
                `__this` as AdaptShoesOnboardingFragment
                with(Logger3) {
                    logBreadcrumb("Find Your Fit - Pressed: Done")
                }

                val leftValue = `__this`.leftRelativePercent
                val rightValue = `__this`.rightRelativePercent
                val shoeConfigs: MutableList<ModeConfig> = mutableListOf()
                val shoeType = `__this`.adaptSession.getShoeType()
                // Each supported group adds exactly two modes: index 0 at the chosen values and
                // index 1 scaled down. It then records the fine-tune values. Any other shoe type
                // leaves the list empty.
                when (shoeType) {
                    ShoeType.ADAPT_BB, ShoeType.ADAPT_BB2 -> {
                        shoeConfigs.add(
                            ShoeHelper.createShoeConfig(
                            ShoeHelper.getResourceName(
                                R.string.adapt_bb_mode_name_game
                            ),
                            leftValue,
                            rightValue,
                            0))

                        // The second mode is 20% of the fit. For example, left 60 and right 45
                        // give roundFloat(12) and roundFloat(9).
                        shoeConfigs.add(
                            ShoeHelper.createShoeConfig(
                            ShoeHelper.getResourceName(
                                R.string.adapt_bb_mode_name_rest
                            ),
                            roundFloat(leftValue * 0.2f),
                            roundFloat(rightValue * 0.2f),
                            1))

                        ShoeHelper.trackFineTune(leftValue, rightValue, shoeType)
                    }
                    ShoeType.ADAPT_NSW, ShoeType.ADAPT_AUTOMAX -> {
                        shoeConfigs.add(
                            ShoeHelper.createShoeConfig(
                            ShoeHelper.getResourceName(
                                R.string.adapt_nsw_mode_name_move
                            ),
                            leftValue,
                            rightValue,
                            0))

                        // This group scales by half, so left 60 becomes roundFloat(30), a looser
                        // factor than the 0.2 used by the other groups.
                        shoeConfigs.add(
                            ShoeHelper.createShoeConfig(
                            ShoeHelper.getResourceName(
                                R.string.adapt_nsw_mode_name_casual
                            ),
                            roundFloat(leftValue * 0.5f),
                            roundFloat(rightValue * 0.5f),
                            1))

                        ShoeHelper.trackFineTune(leftValue, rightValue, shoeType)
                    }
                    ShoeType.JORDAN, ShoeType.JORDAN_2 -> {
                        shoeConfigs.add(
                            ShoeHelper.createShoeConfig(
                            ShoeHelper.getResourceName(
                                R.string.adapt_jordan_mode_name_locked_in
                            ),
                            leftValue,
                            rightValue,
                            0))

                        shoeConfigs.add(
                            ShoeHelper.createShoeConfig(
                            ShoeHelper.getResourceName(
                                R.string.adapt_nsw_mode_name_casual
                            ),
                            roundFloat(leftValue * 0.2f),
                            roundFloat(rightValue * 0.2f),
                            1))

                        ShoeHelper.trackFineTune(leftValue, rightValue, shoeType)
                    }

                    else -> {
                    }
                }
                val shoeConfigsList = shoeConfigs
                val adaptShoeUtils = `__this`.adaptShoeUtils
                // Without a connected pair the click ends here, after fine-tune tracking has
                // already run, so isPendingRestart is not set and the UI stays unchanged.
                val currentPair = `__this`.connectedDevice ?: return
                if (shoeConfigsList.isNotEmpty()) {
                    // The cache is written before updatePair, with the idle threshold on the left
                    // and the active threshold on the right, the same values as the device copies
                    // below.
                    InMemoryCache.leftDevice.maxTightness = adaptShoeUtils.idleThreshold

                    InMemoryCache.rightDevice.maxTightness = adaptShoeUtils.activeThreshold

                    // Replace the filtered modes of the pair with the newly created ones
                    val updatedModes = currentPair.snapshots.toMutableList().apply {
                        // Matching modes are dropped first, so the new configs come after every
                        // retained snapshot.
                        removeIf(ModeRemovalFilter)
                        addAll(shoeConfigsList)
                    }

                    // Builds a new pair with copy instead of changing currentPair. Only the two
                    // maxTightness values and the snapshot list differ.
                    val updatedPair = currentPair.copy(
                        leftDevice = currentPair.leftDevice.copy(maxTightness = adaptShoeUtils.idleThreshold),
                        rightDevice = currentPair.rightDevice.copy(maxTightness = adaptShoeUtils.activeThreshold),
                        snapshots = updatedModes
                    )

                    `__this`.deviceController.updatePair(updatedPair)
                }
                // Set once a pair exists, including the empty-list case that goes straight to
                // COMPLETED.
                `__this`.isPendingRestart = true
                if (shoeConfigsList.isNotEmpty()) {
                    `__this`.binding.pelsaLiaFrame.setVisibility(View.GONE)
                    `__this`.binding.pelsaLiaMessagingContainer.setVisibility(View.GONE)
                    `__this`.binding.itemPresetCreation.rootView.setVisibility(View.VISIBLE)
                    `__this`.binding.itemPresetCreation.presetCreationAnimation.playAnimation()
                    `__this`.binding.itemPresetCreation.presetCreationAnimation.addAnimatorListener(PresetCreationAnimatorListener(`__this`))
                    // Starts the preset steps at index 0, the full-fit mode.
                    `__this`.showPresetStep(shoeConfigsList, 0)
                } else {
                    // An unsupported shoe type skips the pair update and the animation and reports
                    // setup completed at once.
                    `__this`.stateListener.onStepChanged(SetupStep.COMPLETED)
                }
            }
            ON_CLICK_BUTTON_SKIP -> {
                `__this` as PutOnShoesFragment
                with(Logger3) {
                    logBreadcrumb("Put On Shoes - Pressed: Skip")
                }
                // The onboarding state is marked completed with the normal flow before navigating,
                // so it is already set when the destination opens.
                with(`__this`.onboardingState) {
                    setPairInfo(OnboardingStep.COMPLETED)
                    setPairStatus(FlowType.NORMAL)
                }
                PelsaLiaDestination().navigate(`__this`.requireActivity())
            }
            ON_CLICK_BUTTON_RETRY -> {
                `__this` as FirmwareUpdateCompleteFragment
                // launch returns at once. firmwareCompleteCoroutine runs in the fragment's
                // coroutineScope, not inside the click call.
                `__this`.coroutineScope.launch {
                    firmwareCompleteCoroutine()
                }
            }
            ON_CLICK_BUTTON_CANCEL -> {
                `__this` as SettingsRegulatoryActivity
                with(Logger3) {
                    // Logs the activity's usRegulatoryLabel, not a fixed string, then navigates
                    // from the activity itself.
                    logBreadcrumb(`__this`.usRegulatoryLabel)
                }
                RegulatoryFccDetailsDestination(UnitParcelable).navigate(`__this`)
            }
            else -> {
                `__this` as PelsaLiaActivity
                TrackManager.isQuickUnlaceSelected()
                with(Logger3) {
                    logBreadcrumb("Pressed: Lace/Unlace")
                }
                // pulseView needs a non-null view. A null view throws NullPointerException here,
                // after the tracking call and the breadcrumb.
                view!!
                // While laceState is busy the click does nothing beyond the tracking and logging
                // already done.
                if (!`__this`.laceState.isBusy()) {
                    pulseView(view, UnlaceClickAction(`__this`))
                }
            }
        }
    }
}
