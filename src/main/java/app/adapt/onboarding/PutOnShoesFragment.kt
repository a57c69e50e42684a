/*
 * Onboarding screen that checks the shoes' charger state before setup moves on. The host must
 * implement SetupListener by onAttach, and onCreate must build the device controller before
 * onCreateView wires the buttons that use it. The Begin and orthotics buttons ask both shoes for
 * their battery. Replies come back through EventBus on the main thread, are dropped when
 * block(sessionId) is true, and feed batteryTracker. Once the battery is known, the screen either
 * reports the next step to the host or shows a dialog. On an authenticated connection it also
 * subscribes the controller to the device and, outside calibration flows, pushes the preset colour
 * to both shoes.
 */
package app.adapt.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetBatteryPercentResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptDeviceLEDIntensityADK
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.adk.model.BatteryState
import com.jalsalix.adapt.analytics.TrackManager
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import app.logging.Logger3 as Logger
import app.ui.binding.PutOnShoesBinding
import app.device.firmware.CommonDialogs
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import adapt.setup.SetupStep as OnboardingScreen
import app.adapt.flow.SetupListener
import app.navigation.PelsaLiaDestination
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.adapt.request.ChangeColorRequest
import app.adapt.request.ErrorDisplayFragment
import app.adapt.request.ResumeRequest as GetBatteryPercentRequest
import adapt.settings.AppSettings
import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.FlowType
import adapt.setup.SetupStep
import app.adapt.state.ShoeDeviceState
import locator.requesterFactory
import resources.StringResources

/**
 * Onboarding screen asking the user to put on the shoes. Moves on once both shoes report
 * being off the charger, otherwise shows the on-charger dialog.
 */
class PutOnShoesFragment : ErrorDisplayFragment() {
    /**
     * Also returned as screenName, so the tracked screen name is this literal rather than the
     * class name held in TAG.
     */
    val fragmentTag = "PutOnShoesOnBoardingFragment"

    /**
     * Collects battery results from both shoes; the advance check reads leftBattery and
     * rightBattery from it.
     */
    val batteryTracker = ShoeDeviceState()

    /**
     * Created without synchronisation on first use; every shown access runs on the main thread, in
     * view setup, click listeners or MAIN-mode subscribers.
     */
    val onboardingState by lazy(LazyThreadSafetyMode.NONE) { OnBoardingPreferenceStore.instance }

    /**
     * Built lazily because requireActivity() only works once the fragment is attached.
     */
    override val errorDisplays: List<ConnectionStateHandler> by lazy {
        listOf(
            ConnectionErrorDialog(requireActivity()),
            ConnectingFragmentHandler(R.id.fragment_put_on_shoes_onboarding_container, this),
        )
    }

    lateinit var binding: PutOnShoesBinding

    lateinit var stateListener: SetupListener

    lateinit var requester: IAdaptRequester

    lateinit var deviceController: IDeviceController

    /**
     * Set only by the tertiary button and never cleared here; it picks the breadcrumb and next
     * step once both shoes are off the charger.
     */
    var orthoticsSelected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here at attach guarantees stateListener is set before any subscriber can call
        // onStepChanged.
        if (context is SetupListener) {
            stateListener = context
        } else {
            throw IllegalStateException("Activity must implement ${SetupListener::class.java}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both are tied to this fragment and its sessionId, the same id the subscribers use to
        // drop results through block(sessionId).
        requester = requesterFactory().createDefaultRequester(this, sessionId, { }, { })
        deviceController = requesterFactory().createDeviceController(this, sessionId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PutOnShoesBinding.inflate(layoutInflater, container, false)
        // True while the stored pair info is anything other than COMPLETED.
        val setupPending = onboardingState.getPairInfo() != SetupStep.COMPLETED

        // The space only takes the secondary button's place once setup is completed
        binding.putOnShoesSecondaryButton.visibility = if (setupPending) View.VISIBLE else View.GONE
        binding.spaceWhenNoSecondaryButton.visibility = if (setupPending) View.GONE else View.VISIBLE
        // Skips the battery check: marks setup completed and leaves onboarding straight away.
        binding.putOnShoesSecondaryButton.setOnClickListener {
            onboardingState.setPairInfo(SetupStep.COMPLETED)
            PelsaLiaDestination().navigate(requireActivity())
        }
        binding.putOnYourShoesTertiaryButton.setOnClickListener {
            // The flag is set before the requests go out, so the battery result that later
            // triggers the advance already sees it.
            orthoticsSelected = true
            deviceController.requestTo(Shoe.LEFT, GetBatteryPercentRequest)
            deviceController.requestTo(Shoe.RIGHT, GetBatteryPercentRequest)
        }

        val desc = binding.putOnShoesDescriptionOne
        val shoeType = onboardingState.getShoeType()
        // A null shoe type clears the text; the two BB types and the two Jordan types get their
        // own bodies, and every other type falls back to the nsw body.
        desc.text = when (shoeType) {
            null -> ""
            ShoeType.ADAPT_BB, ShoeType.ADAPT_BB2 -> StringResources.getString(R.string.put_on_your_shoes_body_bb)
            ShoeType.JORDAN, ShoeType.JORDAN_2 -> StringResources.getString(R.string.put_on_your_shoes_body_jordan)
            else -> StringResources.getString(R.string.put_on_your_shoes_body_nsw)
        }

        ShoeHelper.loadColorwayImage(binding.putOnShoesImageView, onboardingState.getPairAddress(), 2)

        // Only sends the requests; whether the screen advances is decided when the results reach
        // onAdaptDeviceControllerActionResult.
        binding.putOnShoesBeginButton.setOnClickListener {
            deviceController.requestTo(Shoe.LEFT, GetBatteryPercentRequest)
            deviceController.requestTo(Shoe.RIGHT, GetBatteryPercentRequest)
        }

        ViewCompat.setAccessibilityHeading(binding.putOnShoesTitle, true)
        return binding.root
    }

    override val screenName: String get() = fragmentTag

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        if (result.block(sessionId)) return
        super.onAdaptDeviceConnectionActionResult(result)
        if (result is ConnectedAndAuthenticatedToPair) {
            // A success without a device ends handling, so neither the subscription nor the colour
            // change happens.
            val device = result.device ?: return
            // Subscribed before the colour requests below are sent to this device.
            deviceController.subscribe(device)

            val flowType = onboardingState.getPairStatus()
            val isCalibration = flowType == FlowType.MODES_CALIBRATE || flowType == FlowType.MODES_CALIBRATE_WITH_ORTHOTICS
            // Colour is pushed only when the flow is neither of the two calibrate types nor
            // flagged isCalibration by FlowType itself.
            if (!isCalibration && !onboardingState.getPairStatus().isCalibration) {
                // A null preset for the paired address leaves the shoes' colour unchanged and
                // saves nothing.
                val page = ShoeHelper.getPreset(onboardingState.getPairAddress())
                page?.also {
                    // One colour at the highest LED intensity goes to both shoes and is saved as
                    // the left and right colour pair.
                    val color = AdaptDeviceColor(page, AdaptDeviceLEDIntensityADK.HIGHEST)
                    deviceController.requestTo(Shoe.LEFT, ChangeColorRequest(color))
                    deviceController.requestTo(Shoe.RIGHT, ChangeColorRequest(color))
                    AppSettings.instance.saveShoeColor(AdaptShoeColor.create(color, color))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(sessionId)) return
        // Every unblocked result updates the tracker first, so a battery reply is counted before
        // the check below reads it.
        batteryTracker.handleResult(result)

        // Nothing is decided until a battery result arrives and the tracker reports the battery as
        // known.
        if (result is GetBatteryPercentResult && batteryTracker.isBatteryKnown()) {
            // Both sides must equal OFF_CHARGER; a null battery or any other state on either side
            // shows the charger dialog. With left OFF_CHARGER and right anything else, the dialog
            // appears.
            if(batteryTracker.leftBattery?.state == BatteryState.OFF_CHARGER && batteryTracker.rightBattery?.state == BatteryState.OFF_CHARGER){
                val breadcrumb =
                    if (orthoticsSelected) "Put On Shoes - Pressed: Orthotics" else "Put On Shoes - Pressed: Begin"
                val nextScreen =
                    if (orthoticsSelected) OnboardingScreen.INSERT_ORTHOTICS else OnboardingScreen.ADAPT_SHOE
                Logger.logBreadcrumb(breadcrumb)
                stateListener.onStepChanged(nextScreen)
            } else {
                onShoesOnCharger()
            }
        }
    }

    /**
     * The left button only dismisses, so the user can take the shoes off and press Begin again.
     * Skip marks setup completed, resets the flow to NORMAL and leaves onboarding.
     */
    private fun onShoesOnCharger() {
        TrackManager.onChargerErrorPresentedFindYourFit()
        CommonDialogs
            .showConnectionErrorDialog(
                activity = requireActivity(),
                titleResId = R.string.adapt_shoes_detected_on_charger_title,
                messageResId = R.string.adapt_shoes_detected_on_charger_body,
                leftButtonResId = R.string.adapt_shoes_detected_on_charger_cta,
                rightButtonResId = R.string.adapt_shoes_detected_on_charger_skip,
                cancelable = true,
                leftAction = { it.dismiss() },
                rightAction = {
                    onboardingState.setPairInfo(SetupStep.COMPLETED)
                    onboardingState.setPairStatus(FlowType.NORMAL)
                    PelsaLiaDestination().navigate(requireActivity())
                },
                config = CommonDialogs.DialogConfig("TAKE_SHOES_OFF_CHARGER_DIALOG",
                    "OK",
                    "SKIP")
            )
    }

    companion object {
        @JvmField
        val TAG: String = PutOnShoesFragment::class.java.simpleName
    }

}
