/*
 * Runs an onboarding screen that guides the user through fitting orthotics into the shoes. It
 * talks to both shoes through a device controller and a requester, both created for this
 * fragment's session. The Next button starts hidden and inert, and it is shown only after each
 * shoe reports a finished servo move; the first move is requested once a paired shoe connects.
 * Next clicks advance currentStep: first the texts change, then both shoes are told to move while
 * the view cross-fades to a put-on-shoes view with the shoe image, and finally ADAPT_SHOE is
 * reported to the host's SetupListener. Event-bus subscribers get results on the main thread and
 * drop those for which block(sessionId) is true.
 */
package app.adapt.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapt.flow.SetupListener
import adapt.setup.SetupStep
import locator.requesterFactory as adaptRequesterFactory
import app.adapt.kit.colorFromRes
import app.adapt.kit.stringFromRes
import adapt.settings.OnBoardingPreferenceStore as ShoeProfile
import app.adapt.request.ErrorDisplayFragment
import app.adapt.request.MoveToRequest
import app.adapt.request.SetFootPresenceSensorRequest
import app.nordanor.util.animateTextChange
import app.nordanor.util.createFadeAnimator
import app.device.firmware.PlaceholderFormatter
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import app.logging.Logger3
import app.ui.binding.CtaButtonsBinding
import app.ui.binding.LinearHolderBinding
import app.ui.binding.MessageCenterBinding
import app.ui.binding.MessageHeadlineBinding
import zendezo.ZendeZoUtils
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.ServoMoveCompleteBroadcastResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import androidx.core.view.ViewCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens to its own two CTA buttons, and the host activity must implement SetupListener, which
 * onAttach checks.
 */
class CalibrateOrthoticsFragment : ErrorDisplayFragment(), View.OnClickListener {

    private lateinit var binding: LinearHolderBinding
    private lateinit var contentMessagingHeadlineWithCtaBinding: MessageCenterBinding
    private lateinit var itemMessagingHeadlineBinding: MessageHeadlineBinding
    private lateinit var itemMessagingCtaBinding: CtaButtonsBinding

    private lateinit var stateListener: SetupListener

    private lateinit var deviceController: IDeviceController
    private lateinit var adaptRequester: IAdaptRequester

    /**
     * Each flag is set when the matching shoe reports ServoMoveCompleteBroadcastResult, and Next
     * is enabled only when both are true. Both are cleared again in the floor step, so that step's
     * move is waited for from scratch.
     */
    private var rightDone = false
    private var leftDone = false
    // Steps run 1..4 and wrap around; the click handler branches on the zero-based index
    private var currentStep = 1
    /**
     * The value is created without synchronization, so the first read has to happen on one thread;
     * here it is first read while the view is built.
     */
    private val deviceModel = lazy(LazyThreadSafetyMode.NONE) { ShoeProfile.instance }

    companion object {
        val TAG: String = CalibrateOrthoticsFragment::class.java.simpleName
    }

    override val screenName: String = "CalibrateOrthoticsFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val listener = context as? SetupListener
        // The assignment inside let evaluates to Unit, so bound is null only when the context is
        // not a SetupListener. Any other host fails here instead of at the first click.
        val bound = listener?.let { stateListener = it }
        if (bound == null) throw IllegalStateException("Activity must implement ${SetupListener::class.java}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both objects take sessionId, which the subscribers later pass to block() to filter
        // results. The trailing lambda only logs a breadcrumb that names this class.
        adaptRequester = adaptRequesterFactory().createDefaultRequester(this, sessionId, {}) {
            Logger3.logBreadcrumb("No Device Found : " + javaClass.simpleName)
        }
        deviceController = adaptRequesterFactory().createDeviceController(this, sessionId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = layoutInflater.inflate(R.layout.fragment_calibrate_orthotics, container, false)
        binding = LinearHolderBinding.bind(rootView)
        // All four bindings wrap views of the same inflated layout; the headline and CTA bindings
        // are bound from binding.root, which is rootView.
        contentMessagingHeadlineWithCtaBinding = MessageCenterBinding.bind(rootView)
        itemMessagingHeadlineBinding = MessageHeadlineBinding.bind(binding.root)
        itemMessagingCtaBinding = CtaButtonsBinding.bind(binding.root)

        with(binding.root) {
            with(itemMessagingHeadlineBinding.messagingHeadlineTitle) {
                setText(R.string.adapt_orthotics_insert_title)
                ViewCompat.setAccessibilityHeading(this, true)
                setTextColor(colorFromRes(R.color.text_color_black))
            }

            with(itemMessagingHeadlineBinding.messagingHeadlineMessage1) {
                // Any shoe type not listed falls back to the BB model name, and the two Jordan
                // types share one name.
                val shoeModel = when (deviceModel.value.getShoeType()) {
                    ShoeType.ADAPT_BB -> stringFromRes(R.string.shoes_model_name_adapt_bb)
                    ShoeType.ADAPT_BB2 -> stringFromRes(R.string.adapt_bb2_alternate_shorter_name)
                    ShoeType.ADAPT_AUTOMAX -> stringFromRes(R.string.shoes_model_name_adapt_automax)
                    ShoeType.JORDAN, ShoeType.JORDAN_2 -> stringFromRes(R.string.adapt_air_jordan_XI_alternate_shorter_name)
                    ShoeType.ADAPT_NSW -> stringFromRes(R.string.shoes_model_name_adapt_huarache)
                    else -> stringFromRes(R.string.shoes_model_name_adapt_bb)
                }
                // Fills the shoe_model placeholder of the body string with the name chosen above.
                text = PlaceholderFormatter.formatResource(
                    binding.root.context,
                    R.string.adapt_orthotics_insert_body,
                    Pair("shoe_model", shoeModel)
                )
                setTextColor(colorFromRes(R.color.text_color_black))
            }

            with(itemMessagingCtaBinding.primaryButton) {
                setText(R.string.adapt_onboarding_next_button)
                setTextColor(colorFromRes(R.color.text_color_white))
                setOnClickListener(this@CalibrateOrthoticsFragment)
                background = binding.root.resources.getDrawable(R.drawable.background_dark_pill_button, null)
                // Hidden and unclickable from the start; onAdaptDeviceControllerActionResult shows
                // it only after both shoes finish moving.
                alpha = 0.0f
                isClickable = false
            }

            with(itemMessagingCtaBinding.secondaryButton) {
                setText(R.string.adapt_cancel_title)
                setTextColor(colorFromRes(R.color.text_color_black))
                setOnClickListener(this@CalibrateOrthoticsFragment)
                // Cancel stays visible until the fade-out in the floor step ends.
                visibility = View.VISIBLE
            }

            // The frame that holds the shoe image stays transparent until the put-on-shoes text is
            // shown.
            contentMessagingHeadlineWithCtaBinding.frameLayout.alpha = 0.0f

            // Shoe image, hidden until the put-on-shoes step
            val imageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            contentMessagingHeadlineWithCtaBinding.frameLayout.addView(imageView)
            // Loads the colorway image for the paired address into the view just added to the
            // frame, so the image appears once the frame becomes opaque.
            ShoeHelper.loadColorwayImage(imageView, deviceModel.value.getPairAddress(), 2)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        TrackManager.isScreenViewed(TrackManager.Screen.ORTHOTICS)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, before any connection result, and sends the ZendeZo-enabled flag to
        // both shoes. Once a pair connects, the flag is sent again as false.
        deviceController.requestTo(Shoe.BOTH, SetFootPresenceSensorRequest(ZendeZoUtils.isZendeZoEnabled()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(statusResult : AdaptConnectionStatusResult) {
        // Results blocked for this session are dropped before the superclass can act on them.
        if (statusResult.block(sessionId)) return
        super.onAdaptDeviceConnectionActionResult(statusResult)

        if (statusResult is ConnectedAndAuthenticatedToPair) {
            // Without a device on the result, nothing is subscribed or requested.
            statusResult.device?.let {
                deviceController.subscribe(it)
                deviceController.requestTo(Shoe.BOTH, SetFootPresenceSensorRequest(false))

                // Only the shoe named in this result is moved. Next needs completions from both
                // LEFT and RIGHT, so a completion from each side must arrive before the button
                // appears.
                deviceController.requestTo(statusResult.shoe, MoveToRequest(5, 1))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(deviceControllerResult: DeviceControllerResult) {
        if (deviceControllerResult.block(sessionId)) return

        when(deviceControllerResult) {
            is ServoMoveCompleteBroadcastResult -> {
                // A completion reported for any shoe value other than LEFT or RIGHT changes
                // neither flag.
                when (deviceControllerResult.shoe) {
                    Shoe.LEFT -> { leftDone = true }
                    Shoe.RIGHT -> { rightDone = true }
                    else -> {}
                }

                // Next is made visible and clickable only here. Alpha is never set back to 0, so
                // after the floor step the button stays visible while it waits for new completions
                // to become clickable again.
                if(leftDone && rightDone) {
                    itemMessagingCtaBinding.primaryButton.alpha = 1.0f
                    itemMessagingCtaBinding.primaryButton.isClickable = true
                }
            }
            else -> {}
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.messaging_cta_primary -> {
                // From the initial 1, clicks give 2, 3, 4 and then wrap to 1. The when below sees
                // 1, 2, 3 and then 0, which falls to else and returns without doing anything.
                currentStep = currentStep % 4 + 1

                when(currentStep - 1) {
                    1 -> {
                        // The first Next only swaps the title and body to the shoes-down texts; no
                        // device command is sent.
                        itemMessagingHeadlineBinding.messagingHeadlineTitle.animateTextChange(stringFromRes(R.string.adapt_orthotics_shoes_down_title))
                        ViewCompat.setAccessibilityHeading(itemMessagingHeadlineBinding.messagingHeadlineTitle, true)
                        itemMessagingHeadlineBinding.messagingHeadlineMessage1.animateTextChange(stringFromRes(R.string.adapt_orthotics_shoes_down_body))
                        Logger3.logBreadcrumb("Orthotics - Pressed: Next")
                    }
                    2 -> {
                        TrackManager.isCalibrateOrthoticsStarted()
                        // Next is made unclickable and both flags are cleared before the move
                        // request. The button therefore comes back only after both shoes report
                        // completing this new move.
                        itemMessagingCtaBinding.primaryButton.isClickable = false
                        leftDone = false
                        rightDone = false

                        deviceController.requestTo(Shoe.BOTH, MoveToRequest(0, 1))

                        // Fades the message container out. Only after the fade-out ends does the
                        // listener swap the texts, show the shoe-image frame, hide Cancel and
                        // start a fade-in, so the change is never seen mid-animation.
                        contentMessagingHeadlineWithCtaBinding.messagingCenterContainer.createFadeAnimator(false)
                            .apply {
                                addListener(object: AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)
                                        itemMessagingHeadlineBinding.messagingHeadlineTitle.setText(R.string.adapt_calibration_put_on_shoes_title)
                                        itemMessagingHeadlineBinding.messagingHeadlineMessage1.setText(R.string.adapt_orthotics_put_on_shoes_body)
                                        contentMessagingHeadlineWithCtaBinding.frameLayout.alpha = 1.0f
                                        itemMessagingCtaBinding.secondaryButton.visibility = View.GONE
                                        contentMessagingHeadlineWithCtaBinding.messagingCenterContainer.createFadeAnimator(true).start()
                                    }
                                })
                            }.start()
                        Logger3.logBreadcrumb("Orthotics - Pressed: Next (Floor & Calibrate)")
                    }
                    3 -> {
                        TrackManager.isCalibrateOrthoticsCompleted()
                        // The third Next tracks completion in analytics and then hands control
                        // back to the host by reporting ADAPT_SHOE.
                        stateListener.onStepChanged(SetupStep.ADAPT_SHOE)
                        Logger3.logBreadcrumb("Orthotics - Pressed: Finish")
                    }
                    else -> return
                }
            }

            R.id.messaging_cta_secondary -> {
                // Cancel works at any step while it is visible. It moves setup back to
                // PUT_SHOES_ON without sending any device command.
                stateListener.onStepChanged(SetupStep.PUT_SHOES_ON)
                Logger3.logBreadcrumb("Orthotics - Pressed: Cancel")
            }
        }
    }

    override val errorDisplays: List<ConnectionStateHandler> get() = sections
    /**
     * Built lazily because requireActivity throws if the fragment is not attached. The list is
     * created on the first read of errorDisplays and reused afterwards.
     */
    private val sections: List<ConnectionStateHandler> by lazy {
        listOf(
            ConnectionErrorDialog(requireActivity()),

            ConnectingFragmentHandler(
                R.id.fragment_calibrate_orthotics_container,
                this@CalibrateOrthoticsFragment,
            )
        )
    }
}
