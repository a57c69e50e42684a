/*
 * Drives a shoe setup flow inside one fragment container. onStepChanged swaps in the fragment for
 * each SetupStep. At COMPLETED it marks setup done in PairStore, then either returns a result to
 * the caller or navigates onward. onBackPressed maps the current step to another step instead of
 * simply popping the stack. Meanwhile, connection events and onMessage feed applyPairState, which
 * tracks the pair name and each shoe's connection. Once both shoes are connected and a name is
 * known, it renames the pair and sends a preset colour to both shoes, at most once per name.
 */
package com.jalsalix.adapt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.Disconnected
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptDeviceLEDIntensityADK
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.analytics.TrackManager
import app.adapt.onboarding.AdaptShoesOnboardingFragment
import app.adapt.onboarding.CalibrateOrthoticsFragment
import app.adapt.onboarding.ChooseYourShoesFragment
import app.adapt.onboarding.PutOnShoesFragment
import app.adapt.flow.EmptyAction
import app.adapt.flow.NoDeviceFoundAction
import app.adapt.flow.SetupListener
import adapt.setup.SetupStep
import app.adapt.kit.PairedDevices
import locator.requesterFactory
import app.navigation.PelsaLiaDestination
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.adapt.request.ChangeColorRequest
import app.adapt.request.ErrorDisplayHost
import adapt.settings.AppSettings
import adapt.settings.PairStore
import adapt.setup.FlowType
import adapt.setup.SetupStep as SetupState
import app.device.firmware.ShoeHelper

class FindYourFitActivity : ErrorDisplayHost(), SetupListener {

    companion object {
        private const val EXTRA_IS_DEEP_LINK = "extra_is_deep_link"
    }

    /**
     * Created in onCreate; as a lateinit it must not be read before then.
     */
    lateinit var adaptRequester: IAdaptRequester
    val shoeState: PairStore by lazy(LazyThreadSafetyMode.NONE) { PairStore.instance }
    /**
     * This is the last device reported as connected and authenticated. It stays null until such an
     * event arrives, so until then applyPairState skips the rename and COMPLETED returns a null
     * pairID.
     */
    private var pair: PairedDevices? = null
    private var leftConnected = false
    private var rightConnected = false
    private var pairName: String? = null
    /**
     * Holds the name the preset was last applied for. Repeated connection events with that name do
     * not apply it again, while a different name applies it anew.
     */
    private var appliedPresetKey: String? = null
    private val appSettings: AppSettings by lazy(LazyThreadSafetyMode.NONE) { AppSettings.instance }

    lateinit var deviceController: IDeviceController

    /**
     * Restored from the saved state bundle when there is one, otherwise read from the launching
     * intent.
     */
    var isDeepLink: Boolean = false

    /**
     * Kept in step with onStepChanged so that back handling knows which screen is showing.
     */
    var currentStep: SetupStep? = null

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        when (currentStep) {
            SetupStep.INSERT_ORTHOTICS -> {
                onStepChanged(SetupStep.PUT_SHOES_ON)
            }
            SetupStep.CHOOSE_YOUR_SHOES -> {
                // The cast relies on onStepChanged having committed this fragment under that tag
                // whenever currentStep is CHOOSE_YOUR_SHOES.
                val fragment: ChooseYourShoesFragment =
                    supportFragmentManager.findFragmentByTag(ChooseYourShoesFragment.TAG) as ChooseYourShoesFragment
                // Back after a confirmed choice saves the shoe type and reloads the choose-shoes
                // screen. With no confirmed choice, back ends setup as COMPLETED.
                if (fragment.selectedShoe != null && fragment.confirmationShown) {
                    val selectedShoeType = fragment.selectedShoe
                    shoeState.setShoeType(selectedShoeType)
                    onStepChanged(SetupStep.CHOOSE_YOUR_SHOES)
                } else {
                    onStepChanged(SetupStep.COMPLETED)
                }
            }
            SetupStep.ADAPT_SHOE -> {
                val fragment: AdaptShoesOnboardingFragment? =
                    supportFragmentManager.findFragmentByTag(AdaptShoesOnboardingFragment.TAG) as AdaptShoesOnboardingFragment?
                val isPendingRestart = fragment?.isPendingRestart ?: false
                onStepChanged(if (isPendingRestart.not()) SetupStep.PUT_SHOES_ON else SetupStep.COMPLETED)
                if (isPendingRestart) {
                    appSettings.setModesSaved(true)
                }
            }
            SetupStep.PUT_SHOES_ON -> {
                if (shoeState.getPairInfo() != SetupState.COMPLETED) {
                    // setup not finished yet, go back to choosing the shoes
                    onStepChanged(SetupStep.CHOOSE_YOUR_SHOES)
                } else {
                    // Only once setup is already completed does back fall through to the default
                    // behaviour.
                    super.onBackPressed()
                }
            }
            else -> {
            }
        }

        // This transition is applied after every branch, including the steps that do nothing.
        overridePendingTransition(
            R.anim.enter_bottom_parallax_left_to_right,
            R.anim.exit_top_left_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_your_fit)
        adaptRequester = requesterFactory().createDefaultRequester(this, logger, EmptyAction, NoDeviceFoundAction(this))
        deviceController = requesterFactory().createDeviceController(this, logger)
        // A saved bundle takes precedence over the intent. Bundle.getBoolean gives false when the
        // key is absent from a non-null bundle.
        isDeepLink = savedInstanceState?.getBoolean(EXTRA_IS_DEEP_LINK) ?:
                intent?.getBooleanExtra(EXTRA_IS_DEEP_LINK, false) ?: false

        // The initial screen depends on the stored setup state: unfinished setup starts at
        // choosing shoes, finished setup starts at putting them on.
        if (shoeState.getPairInfo() != SetupState.COMPLETED) {
            onStepChanged(SetupStep.CHOOSE_YOUR_SHOES)
        } else {
            onStepChanged(SetupStep.PUT_SHOES_ON)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_IS_DEEP_LINK, isDeepLink)
    }

    override fun onStepChanged(step: SetupStep) {
        // Each step that shows a screen replaces the fragment in the same container, so only one
        // setup screen is attached at a time.
        currentStep = step


        when (step) {
            SetupStep.CHOOSE_YOUR_SHOES -> {
                supportFragmentManager.commit {
                    replace(R.id.find_your_fit_frag, ChooseYourShoesFragment(),
                            ChooseYourShoesFragment.TAG)
                }
            }
            SetupStep.ADAPT_SHOE -> {
                supportFragmentManager.commit {
                    replace(R.id.find_your_fit_frag, AdaptShoesOnboardingFragment(),
                            AdaptShoesOnboardingFragment.TAG)
                }
            }
            SetupStep.PUT_SHOES_ON -> {
                supportFragmentManager.commit {
                    replace(R.id.find_your_fit_frag, PutOnShoesFragment(),
                            PutOnShoesFragment.TAG)
                }
            }
            SetupStep.INSERT_ORTHOTICS -> {
                supportFragmentManager.commit {
                    replace(R.id.find_your_fit_frag, CalibrateOrthoticsFragment(),
                            CalibrateOrthoticsFragment.TAG)
                }
            }
            SetupStep.COMPLETED -> {
                if (appSettings.isMultiPair()) {
                    TrackManager.multipairCalibrateFitCompleted()
                }
                // Setup is stored as finished before leaving, so the next onCreate opens at
                // PUT_SHOES_ON.
                shoeState.setPairInfo(SetupState.COMPLETED)
                shoeState.setPairStatus(FlowType.NORMAL)

                if (isDeepLink) {
                    // if it is deep link only bring him back to the same activity.
                    val intent = Intent().putExtra(
                        "pairID",
                        pair?.pairKey
                    )
                    // The pairID extra carries pair?.pairKey, which is null when no authenticated
                    // device has been reported yet.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    PelsaLiaDestination().navigate(this)
                }
            }
            else -> {
                // Ignore
            }
        }
    }

    /**
     * Null arguments leave the stored values untouched, so callers can update one field at a time.
     * For example, onMessage("X") with only the left shoe connected applies nothing. A later
     * right-shoe connection then applies the preset for "X", and further events naming "X" skip
     * it.
     */
    fun applyPairState(
        name: String? = null,
        leftConnected: Boolean? = null,
        rightConnected: Boolean? = null
    ) {
        name?.let { this.pairName = it }
        leftConnected?.let { this.leftConnected = it }
        rightConnected?.let { this.rightConnected = it }

        // once we have name and both devices are connected, apply once per pairName
        val currentName = pairName
        if (currentName != null && this.leftConnected && this.rightConnected && appliedPresetKey != currentName) {
            // The raw name is kept as the colorway, while a display name derived from its shoe
            // type becomes the pair name.
            val shoeName = ShoeHelper.shoeTypeDisplayName(ShoeHelper.findShoeType(currentName))

            pair?.let {
                val updatedPair = it.copy(pairName = shoeName, colorway = currentName)
                pair = updatedPair
                // The pair is updated only when a device has been reported; the colour step below
                // runs either way.
                deviceController.updatePair(updatedPair)
            }

            // apply preset color to both shoes
            ShoeHelper.getPreset(currentName)?.let { preset ->
                val color = AdaptDeviceColor(preset, AdaptDeviceLEDIntensityADK.HIGHEST)
                deviceController.requestTo(Shoe.LEFT, ChangeColorRequest(color))
                deviceController.requestTo(Shoe.RIGHT, ChangeColorRequest(color))
                // persist locally
                appSettings.saveShoeColor(AdaptShoeColor.create(color, color))
            }

            appliedPresetKey = currentName
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // Results that block reports as handled stop here and change no state.
        if (result.block(logger)) return
        if (result is ConnectedAndAuthenticatedToPair) {

            // An authenticated result without a device is ignored entirely, including its
            // connection flag.
            result.device ?: return

            deviceController.subscribe(result.device)
            pair = result.device

            if (result.shoe.isLeft) {
                applyPairState(leftConnected = true)
            } else {
                applyPairState(rightConnected = true)
            }
        } else if (result is Disconnected) {
            if (result.shoe.isLeft) {
                applyPairState(leftConnected = false)
            } else {
                applyPairState(rightConnected = false)
            }
        }
    }

    /**
     * The message text is treated as the pair name.
     */
    override fun onMessage(message: String) {
        applyPairState(name = message)
    }

}
