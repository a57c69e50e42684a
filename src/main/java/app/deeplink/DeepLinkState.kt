/*
 * Carries a shoe command from a deep-link intent until the device controller can run it.
 * handleIntent reads the action, side, color and percent extras and validates them. It then marks
 * the state active and stores a request closure for one side value. runIfActionMatches is later
 * called with lacing and lighting flags; it runs that closure when the flags allow and then clears
 * active. All state is global to this object, so each handleIntent overwrites the fields read from
 * the intent, and it must set deviceController before any queued closure runs.
 */
package app.deeplink

import android.content.Intent
import adapt.settings.SharedPrefsAppSettings
import app.adapt.request.AdaptRequest
import app.adapt.request.ChangeColorRequest
import app.adapt.request.MoveByRequest
import app.adapt.request.MoveToRequest
import app.deeplink.DeepLinkAction.CHANGE_LIGHTS
import app.deeplink.DeepLinkAction.LACETO
import app.deeplink.DeepLinkAction.LOOSEN
import app.deeplink.DeepLinkAction.TIGHTEN
import app.deeplink.DeepLinkAction.UNLACING
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptShoeColor

/**
 * Holds the shoe requests of a deep link until the shoe session can run them.
 */
object DeepLinkState {

    /**
     * There is one pending closure per side value, and each starts as a no-op. queueShoeRequests
     * replaces only the closure matching unlaceShoe; the others keep whatever they last held.
     */
    private var leftAction: () -> Unit = { /* No-op */ }
    private var rightAction: () -> Unit = { /* No-op */ }
    private var bothAction: () -> Unit = { /* No-op */ }

    lateinit var deviceController: IDeviceController
    var deepLinkAction: DeepLinkAction? = null
    /**
     * Set by handleIntent once the extras validate. runPendingActions does nothing while this is
     * false and clears it after running a closure.
     */
    var active = false
    var unlaceShoe: Shoe? = null
    var changeLightsColor: AdaptShoeColor? = null
    var percentPosition: Int? = null

    /**
     * Queues the requests for the shoe side given by the deep link.
     */
    private fun queueShoeRequests(leftRequest: AdaptRequest, rightRequest: AdaptRequest) {
        // unlaceShoe picks which closure is replaced. The left and right requests arrive
        // separately so that CHANGE_LIGHTS can send a different preset to each shoe; for BOTH, the
        // closure sends left first and then right.
        when (unlaceShoe) {
            Shoe.LEFT -> {
                leftAction = { deviceController.requestTo(Shoe.LEFT, leftRequest) }
            }
            Shoe.RIGHT -> {
                rightAction = { deviceController.requestTo(Shoe.RIGHT, rightRequest) }
            }
            Shoe.BOTH -> {
                bothAction = {
                    deviceController.requestTo(Shoe.LEFT, leftRequest)
                    deviceController.requestTo(Shoe.RIGHT, rightRequest)
                }
            }
            else -> { /* Do nothing if not set */ }
        }
    }

    private fun runPendingActions(lacing: Boolean, lighting: Boolean) {
        if (!active) return
        // When no side was given, nothing runs and active keeps its value.
        if (unlaceShoe != null) {
            // The right-side closure needs only the lacing flag, the left-side one needs only the
            // lighting flag, and BOTH needs both flags.
            if (lacing && unlaceShoe!!.isRight) {
                rightAction()
            }
            if (lighting && unlaceShoe!!.isLeft) {
                leftAction()
            }
            if (lacing && lighting && unlaceShoe!!.isBoth) {
                bothAction()
            }
            // Stays active until one of the queued actions has run
            active =
                !((lacing && unlaceShoe!!.isRight) || (lighting && unlaceShoe!!.isLeft) || (lacing && lighting && unlaceShoe!!.isBoth))
        }
    }

    /**
     * Runs the queued actions if the current deep link action is unlacing, loosening,
     * tightening, lacing to a position or changing the lights.
     */
    fun runIfActionMatches(lacing: Boolean, lighting: Boolean) {
        // Any other action, including null or UNKNOWN, leaves every field untouched, even if
        // active is true.
        when (deepLinkAction) {
            UNLACING, LOOSEN, TIGHTEN, LACETO, CHANGE_LIGHTS -> {
                runPendingActions(lacing, lighting)
            }
            else -> {
            }
        }
    }

    /**
     * Must run before runIfActionMatches for the same link. It replaces the stored controller and
     * every extra-backed field even when it then returns early; on that early return, active keeps
     * its previous value.
     */
    fun handleIntent(intent: Intent?, deviceController: IDeviceController) {
        this.deviceController = deviceController
        // as? gives null for a null intent, a missing extra or an extra of another type, and a
        // null action takes the early return below.
        deepLinkAction = intent?.getSerializableExtra("deep_link_action") as? DeepLinkAction
        unlaceShoe = intent?.getSerializableExtra("deep_link_unlace_shoe_side") as? Shoe
        changeLightsColor =
            intent?.getParcelableExtra<AdaptShoeColor>("deep_link_change_lights_color")
        // getIntExtra falls back to 0 for a missing extra, so this is null only when the intent
        // itself is null.
        percentPosition = intent?.getIntExtra("deep_link_percent_position", 0)
        // Nothing to do if the action or its parameters are missing
        if (deepLinkAction == null
            || (deepLinkAction in arrayOf(
                UNLACING,
                LOOSEN,
                TIGHTEN
            ) && unlaceShoe == null)
            || (deepLinkAction == CHANGE_LIGHTS && changeLightsColor == null)
            || (deepLinkAction == LACETO && percentPosition == null)
        ) {
            return
        } else {
            // Set before the when, so it is true even for actions that queue nothing, such as
            // PAIRING.
            active = true
            when (deepLinkAction) {
                UNLACING -> {
                    // Unlacing moves to position 0, which is the same request a lace-to link with
                    // percent 0 would build.
                    val unlaceRequestLeft = MoveToRequest(0, 1)
                    val unlaceRequestRight = MoveToRequest(0, 1)
                    queueShoeRequests(unlaceRequestLeft, unlaceRequestRight)
                }
                LACETO -> {
                    percentPosition?.let { percentPosition ->
                        val laceRequestLeft =
                            MoveToRequest(percentPosition, 1) // Move to position set by user
                        val laceRequestRight = MoveToRequest(percentPosition, 1)
                        queueShoeRequests(laceRequestLeft, laceRequestRight)
                    }
                    // Called for every LACETO intent that passes validation, after queuing,
                    // whether or not a closure was stored.
                    SharedPrefsAppSettings.onLaceToDeepLink()
                }
                LOOSEN -> {
                    // Loosen and tighten are relative moves of -5 and +5, unlike the absolute
                    // MoveToRequest used for unlacing and lace-to.
                    val loosenRequestLeft = MoveByRequest(-5)
                    val loosenRequestRight = MoveByRequest(-5)
                    queueShoeRequests(loosenRequestLeft, loosenRequestRight)
                }
                TIGHTEN -> {
                    val tightenRequestLeft = MoveByRequest(5)
                    val tightenRequestRight = MoveByRequest(5)
                    queueShoeRequests(tightenRequestLeft, tightenRequestRight)
                }
                CHANGE_LIGHTS -> {
                    // Each shoe gets its own preset from the chosen color, wrapped in
                    // AdaptDeviceColor.
                    changeLightsColor?.let { shoeColor ->
                        val changeLightsRequestLeft =
                            ChangeColorRequest(AdaptDeviceColor(shoeColor.leftAdaptPreset))
                        val changeLightsRequestRight =
                            ChangeColorRequest(AdaptDeviceColor(shoeColor.rightAdaptPreset))
                        queueShoeRequests(changeLightsRequestLeft, changeLightsRequestRight)
                    }
                }
                else -> {
                    // Other actions queue no requests
                }
            }
        }
    }

}
