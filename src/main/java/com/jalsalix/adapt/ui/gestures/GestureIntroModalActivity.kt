/*
 * Shows a modal that loops a muted gesture tutorial video above a bottom sheet with two action
 * buttons, and handles device events that the event bus delivers on the main thread. onCreate
 * binds the layout by hand, creates the requester and device controller tied to eventUuid, starts
 * the player and leaves the primary button unclickable. A connection result that carries a device
 * subscribes the controller, enables that button and sends StopRequest to the result's shoe.
 * Gesture configuration results update doubleTapEnabled or lead to navigation or error dialogs.
 * Back press collapses the sheet first, otherwise it marks the intro seen and finishes, and
 * onDestroy releases the player.
 */
package com.jalsalix.adapt.ui.gestures

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.adapt.request.StopRequest
import app.adapt.request.ErrorDisplayActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetGestureConfigResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.SetGestureConfigResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptGestureConfiguration
import com.jalsalix.adapt.adk.model.AdaptGestureConfigurationResponse
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import app.ui.binding.ActionButtonPairBinding
import app.ui.binding.BottomSheetPlayerBinding
import org.greenrobot.eventbus.Subscribe
import app.adapt.kit.observePlaybackPosition
import app.adapt.kit.handleCriticalBattery as showCriticalBatteryDialog
import app.adapt.kit.handleUnknownGestureConfig as showUnknownErrorDialog
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import app.navigation.GesturesDestination
import app.navigation.PelsaLiaDestination
import org.greenrobot.eventbus.ThreadMode
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import ui.AlertDialogHolder
import ui.ClickHandler
import ui.SecondaryClickHandler
import app.logging.AdaptRequesterFactory as requesterProvider
import resources.StringResources.getColor as resolveColor

class GestureIntroModalActivity : ErrorDisplayActivity(), AlertDialogHolder {

    /**
     * Nullable so onDestroy can release the player and drop the reference. It is assigned in
     * onCreate.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Resolved on first access without synchronization, so it assumes single-thread use.
     * getSession returns this same instance.
     */
    private val settings: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings.instance }

    /**
     * Assigned in onCreate. Reading it earlier, for example from an event handler, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceController: IDeviceController

    lateinit var adaptRequester: IAdaptRequester

    override var dialog: AlertDialog? = null
    override var pendingDialog: AlertDialog? = null
    var showLeftShoeTip = false
    /**
     * Built during field initialization with this activity as owner, before onCreate runs.
     * errorDisplays returns this same list.
     */
    private val behaviors = arrayListOf<ConnectionStateHandler>(
        ConnectionErrorDialog(this),
        ConnectingFragmentHandler(R.id.gesture_intro_modal_parent, this)
        )

    override val errorDisplays: List<ConnectionStateHandler>
        get() = behaviors
    /**
     * Stays true until a GetGestureConfigResult arrives. It becomes false when the returned
     * configuration lacks DoubleTapUnlace.
     */
    var doubleTapEnabled = true

    fun getSession(): AppSettings = settings

    lateinit var binding: BottomSheetPlayerBinding
    lateinit var ctaBinding: ActionButtonPairBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 23 with RESULT_OK opens the gestures screen and closes this modal. Any
        // other pair is handled by the base class alone.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            GesturesDestination.navigate(this)
            this.finish()
        }
    }

    override fun onBackPressed() {
        // When the sheet consumed the press by collapsing, the modal stays open and nothing is
        // recorded.
        if (binding.bottomSheet.collapseIfExpanded()) {
            return
        }

        super.onBackPressed()
        // The seen flag and the dismiss event are recorded only on a real dismissal, after the
        // sheet was already collapsed.
        getSession().markGesturesIntroSeen()
        TrackManager.gestureIntroModalDismiss()
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // When block reports true for this activity's eventUuid, the result is dropped entirely,
        // including the base class handling.
        if (result.block(eventUuid)) {
            return
        }

        super.onAdaptDeviceConnectionActionResult(result)
        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                // Acts only when the result carries a device. A null device leaves the primary
                // button unclickable.
                result.device?.let {
                    deviceController.subscribe(it)
                    // The primary button becomes tappable only here, once a device is connected
                    // and the controller is subscribed to it.
                    ctaBinding.firstButton.isClickable = true
                    deviceController.requestTo(
                        result.shoe,
                        StopRequest
                    )
                }
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        // Same eventUuid gate as connection results, but no base class handler is called
        // afterwards.
        if (result.block(eventUuid)) {
            return
        }

        when (result) {
            is SetGestureConfigResult -> {
                // Settings action for a gesture error dialog; built but never shown here.
                val onSettingsSelected: (AlertDialog) -> Unit = { alertDialog ->
                    GesturesDestination.navigate(this)
                    alertDialog.dismiss()
                    TrackManager.gesturesErrorUserSelectsSettings()
                }
                when (result.gestureConfigurationResponse) {
                    AdaptGestureConfigurationResponse.CONFIG_SET -> {
                        // Navigates only for the left shoe while showLeftShoeTip is true. A
                        // right-shoe result, or a false flag, does nothing.
                        if (result.shoe.isLeft && showLeftShoeTip) {
                            PelsaLiaDestination(unlaceGestureOn = true).navigate(this)
                        }
                    }
                    AdaptGestureConfigurationResponse.CRITICAL_BATTERY -> {
                        // Both error helpers receive this activity twice, as context and as dialog
                        // holder, with isSingle set.
                        showCriticalBatteryDialog(this, this, isSingle = true)
                    }
                    AdaptGestureConfigurationResponse.UNKNOWN -> {
                        showUnknownErrorDialog(this, this, isSingle = true)
                    }
                    else -> {
                        //no-op
                    }
                }
            }
            is GetGestureConfigResult -> {
                // For example, a configuration list holding DoubleTapUnlace gives true, and an
                // empty list gives false.
                doubleTapEnabled = result.gestureConfigResult.contains(
                    AdaptGestureConfiguration.DoubleTapUnlace
                )
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, because the root itself becomes the content view.
        val root = layoutInflater.inflate(R.layout.activity_gestures_intro_modal, null, false)

        // Builds the exception message from the resource name of the missing ID, looked up through
        // the parent's resources.
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Bind the layout's views, failing on the first one that is absent.
        if (ViewBindings.findChildViewById(root, R.id.constraint) as ConstraintLayout? == null) throw missingView(root, R.id.constraint)
        val playerView = ViewBindings.findChildViewById(root, R.id.gesture_into_modal_video) as PlayerView?
            ?: throw missingView(root, R.id.gesture_into_modal_video)
        val bottomSheet = ViewBindings.findChildViewById(root, R.id.gesture_intro_bottom_sheet) as BottomSheet?
            ?: throw missingView(root, R.id.gesture_intro_bottom_sheet)
        val ctaView = ViewBindings.findChildViewById<View>(root, R.id.gesture_intro_cta)
            ?: throw missingView(root, R.id.gesture_intro_cta)
        // Both buttons are searched inside the CTA view, not the root.
        val primaryButton = ViewBindings.findChildViewById(ctaView, R.id.messaging_cta_primary) as Button?
            ?: throw missingView(ctaView, R.id.messaging_cta_primary)
        val secondaryButton = ViewBindings.findChildViewById(ctaView, R.id.messaging_cta_secondary) as Button?
            ?: throw missingView(ctaView, R.id.messaging_cta_secondary)
        // Only asserts the CTA view's type. Any other type throws ClassCastException.
        ctaView as ConstraintLayout
        val gestureIntroCta = ActionButtonPairBinding(primaryButton, secondaryButton)
        if (ViewBindings.findChildViewById(root, R.id.gesture_intro_heading) as TextView? == null) throw missingView(root, R.id.gesture_intro_heading)
        if (ViewBindings.findChildViewById(root, R.id.gesture_intro_label) as TextView? == null) throw missingView(root, R.id.gesture_intro_label)
        if (ViewBindings.findChildViewById(root, R.id.gesture_intro_modal_content) as FrameLayout? == null) throw missingView(root, R.id.gesture_intro_modal_content)
        // The layout root must be a CoordinatorLayout, or this cast throws.
        val coordinatorLayout = root as CoordinatorLayout
        if (ViewBindings.findChildViewById(root, R.id.gesture_intro_sub_copy) as TextView? == null) throw missingView(root, R.id.gesture_intro_sub_copy)
        if (ViewBindings.findChildViewById(root, R.id.half_vertical_guideline) as Guideline? == null) throw missingView(root, R.id.half_vertical_guideline)

        // The binding is created before setContentView, so every later access through binding sees
        // views that have been checked.
        binding = BottomSheetPlayerBinding(coordinatorLayout, playerView, bottomSheet, gestureIntroCta)
        setContentView(coordinatorLayout)
        ctaBinding = binding.gestureIntroCta
        TrackManager.gestureIntroModal()
        // The requester and the controller share eventUuid, the same ID the block checks above
        // filter on.
        adaptRequester = requesterProvider.createRequester(this, eventUuid)
        deviceController = requesterProvider.createDeviceController(this, eventUuid)

        val exoPlayer = SimpleExoPlayer.Builder(this).build()
        val playerImpl = exoPlayer
        player = playerImpl
        // Loops forever, muted, and starts as soon as it is prepared.
        playerImpl.repeatMode = Player.REPEAT_MODE_ALL
        playerImpl.volume = 0.0f
        playerImpl.playWhenReady = true

        val dataSource = RawResourceDataSource(this)
        // The raw resource is opened only to read its resolved URI, then closed at once.
        dataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.gesture_tutorial)))
        val videoUri = dataSource.uri
        dataSource.close()
        // If no URI resolved, no media item is set and the player is never prepared.
        if (videoUri != null) {
            // Build the media item.
            val mediaItem = MediaItem.fromUri(videoUri)
            exoPlayer.setMediaItem(mediaItem)
            playerImpl.prepare()
        }

        // Seek back to the start once the player reports more than 5600 ms.
        observePlaybackPosition(exoPlayer) { if (exoPlayer.currentPosition > 5600L) exoPlayer.seekTo(0L) }
        // Attached after the player is configured, with the controls hidden.
        binding.playerView.setPlayer(player)
        binding.playerView.hideController()

        ctaBinding.firstButton.setText(R.string.adapt_unlace_gesture_turn_on)
        ctaBinding.firstButton.setTextColor(resolveColor(R.color.text_color_black))
        ctaBinding.firstButton.background = androidx.core.content.res.ResourcesCompat.getDrawable(
            resources,
            R.drawable.background_white_pill_button,
            null
        )
        ctaBinding.firstButton.setOnClickListener(ClickHandler(this, 0))
        // Disabled until a connected device arrives in onAdaptDeviceConnectionActionResult.
        ctaBinding.firstButton.isClickable = false

        ctaBinding.secondButton.setText(R.string.adapt_learn_more_title)
        ctaBinding.secondButton.setTextColor(resolveColor(R.color.text_color_white))
        // The secondary button is clickable from the start, unlike the primary one.
        ctaBinding.secondButton.isClickable = true
        ctaBinding.secondButton.setOnClickListener(SecondaryClickHandler(this, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the player's resources. Nulling it keeps the released instance from
        // being reused.
        player?.release()
        player = null
    }
}
