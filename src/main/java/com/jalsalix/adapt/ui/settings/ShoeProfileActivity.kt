/*
 * Runs the settings screen for one paired shoe set. onCreate inflates the layout by hand, builds
 * the view binding from required child views and creates the requester and device controller with
 * this activity's eventUuid. Event-bus results arrive on the main thread and fill in the nickname,
 * colorway image, title and per-side connection states, and the combined state chooses the status
 * label. Typing goes into pendingNickname, which saveNickname writes back through deviceController
 * on the keyboard's Done action or on pause. Row taps go through onClick to navigation
 * destinations, the remove dialog, or the gesture bottom sheet or toast.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetFirmwareVersionResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import com.jalsalix.adapt.ui.helper.BottomSheet
import com.jalsalix.adapt.ui.helper.NotificationToast

import app.adapt.kit.PairedDevices
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.CancelRequest as RequestCallbacks
import app.logging.AdaptRequesterFactory
import app.logging.Logger3
import app.navigation.ColorWayDestination
import app.navigation.ZendeZoDestination
import app.navigation.FindYourFitDestination
import app.navigation.FirmwareUpdateDestination
import app.navigation.GesturesDestination
import app.navigation.SettingsVersionInfoDestination
import app.firmwareupdate.MultipairCancelDialogAction
import app.firmwareupdate.NoDeviceFoundAction
import app.firmwareupdate.NoOpCallback
import app.firmwareupdate.ShoeProfileDialogCallback
import app.firmwareupdate.ShowUpdateToastAction
import app.ui.BadgeCounter
import app.ui.BadgeCounter.BadgeType
import app.ui.SheetCallbacks
import databinding.ActivityShoeProfileBinding
import app.ui.binding.ToolbarBinding
import app.device.firmware.CommonDialogs
import app.device.firmware.FirmwareVersions
import app.device.firmware.PlaceholderFormatter
import app.device.firmware.ShoeHelper
import app.adapt.state.ConnectionState
import app.adapt.state.ConnectionState.CONNECTED
import app.adapt.state.ConnectionState.CONNECTING
import app.adapt.state.ConnectionState.DISCONNECTED
import app.adapt.state.ShoeConnectionState
import adapt.setup.DeviceInfoItem
import adapt.setup.FlowType
import adapt.settings.OnBoardingPreferenceStore
import adapt.settings.SharedPrefsAppSettings
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import resources.StringResources
import g7.ActivityChecker
import locator.requesterFactory
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the specific info for the shoe pair and allows updating nickname and shoe color
 */
class ShoeProfileActivity : ErrorDisplayActivity(), View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * Pair shown on screen. It is replaced by a connected-and-authenticated result or by a pair
     * returned to onActivityResult. While it is null, saveNickname and the colorway tap do
     * nothing.
     */
    var currentDevice: PairedDevices? = null
    /**
     * Assigned in onCreate. Because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adaptRequester: IAdaptRequester
    /**
     * Subscribes to each connected pair, sends the both-shoes request and receives renamed pairs
     * from saveNickname.
     */
    lateinit var deviceController: IDeviceController
    /**
     * Holds the latest text of the nickname field and is updated on each text change. saveNickname
     * ignores an empty value, so clearing the field keeps the stored name.
     */
    var pendingNickname: String = ""
    lateinit var binding: ActivityShoeProfileBinding
    /**
     * Holds both side states; the delegated properties below read and write it.
     */
    private val sides = ShoeConnectionState()
    /**
     * Writes here and sides.updateConnection change the same state that combineConnections reads
     * for the status label and the remove dialog body.
     */
    var leftStatus: ConnectionState by sides::leftState
    var rightStatus: ConnectionState by sides::rightState

    /**
     * Connection-state handlers used by the base activity. The second is tied to the frame layout
     * ID that onCreate requires the layout to contain.
     */
    override val errorDisplays: List<ConnectionStateHandler> =
        arrayListOf(ConnectionErrorDialog(this), ConnectingFragmentHandler(R.id.activity_shoe_profile_frame_layout, this))
    /**
     * Created in onCreate and refreshed on each onResume; the firmware badge is also refreshed
     * when a firmware version result arrives.
     */
    var zendeZoBadge: BadgeCounter? = null
    var firmwareBadge: BadgeCounter? = null
    var gesturesBadge: BadgeCounter? = null

    val sharedPrefsAppSettings = SharedPrefsAppSettings
    val coroutineScope = MainCoroutineScope()
    /**
     * Read at construction and again on each firmware version result. The gesture row uses it to
     * choose between opening gestures and prompting for an update.
     */
    var gesturesSupported: Boolean = FirmwareVersions.isFirmware240Plus

    companion object {
        const val defaultMode = 0
    }

    /**
     * If the returned intent carries a PairedDevices under "PARAM_MODE_UPDATED", it replaces
     * currentDevice and its colorway is redrawn. A null intent or a missing extra leaves the
     * screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val updatedPair = data?.getParcelableExtra<PairedDevices>("PARAM_MODE_UPDATED")
        updatedPair?.let {
            currentDevice = updatedPair
            showColorway(updatedPair.colorway)
        }
    }

    /**
     * Handles results on the main thread because it writes to views. Results for which
     * block(eventUuid) is true are skipped. The rest pass to the base handler first, then update
     * the pair fields or side states, and finally refresh the status label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        if (!result.block(eventUuid)) {
            super.onAdaptDeviceConnectionActionResult(result)
            when (result) {
                is ConnectedAndAuthenticatedToPair -> {
                    // A connected result without a device returns here, so the status label is not
                    // refreshed for it.
                    val device = result.device ?: return
                    deviceController.subscribe(device)
                    // Subscribes first so the controller is attached to this device before the
                    // both-shoes request goes out.
                    deviceController.requestTo(Shoe.BOTH, RequestCallbacks)
                    pendingNickname = device.pairName
                    currentDevice = device
                    if (currentDevice != null) {
                        pendingNickname = device.pairName
                        // setText fires onTextChanged, which sets pendingNickname to the same pair
                        // name. saveNickname therefore finds no change until the user edits the
                        // field.
                        binding.activityShoeProfileNicknameValue.setText(pendingNickname)
                        binding.activityShoeProfileNicknameValue.hint = pendingNickname

                        showColorway(device.colorway)
                        // The toolbar title becomes the model name found from the colorway,
                        // replacing the title set in onCreate.
                        supportActionBar?.title = ShoeHelper.getModelName(device.colorway)
                    }
                    // Sides move to CONNECTED here and start as DISCONNECTED; a single-shoe result
                    // leaves the other side as it was.
                    when (result.shoe) {
                        Shoe.LEFT -> {
                            leftStatus = CONNECTED
                        }

                        Shoe.RIGHT -> {
                            rightStatus = CONNECTED
                        }

                        Shoe.BOTH -> {
                            leftStatus = CONNECTED
                            rightStatus = CONNECTED
                        }

                        else -> {

                        }
                    }
                }

                // Any other result moves its shoe's sides to the state it stands for
                else -> sides.updateConnection(result)
            }
            // Maps the combined state of both sides to the label text and colour. A combined state
            // that isn't listed leaves the label as it was.
            when (ActivityChecker.combineConnections(leftStatus, rightStatus)) {
                CONNECTED -> {
                    binding.activityShoeProfileConnectionStatus.setText(R.string.adapt_dorsano_connection_status_connected)
                    binding.activityShoeProfileConnectionStatus.setTextColor(ContextCompat.getColor(this, R.color.light_green))
                }

                CONNECTING -> {
                    binding.activityShoeProfileConnectionStatus.setText(R.string.adapt_dorsano_connection_status_connecting)
                    binding.activityShoeProfileConnectionStatus.setTextColor(ContextCompat.getColor(this, R.color.grey))
                }

                DISCONNECTED -> {
                    binding.activityShoeProfileConnectionStatus.setText(R.string.adapt_dorsano_connection_status_notconnected)
                    binding.activityShoeProfileConnectionStatus.setTextColor(ContextCompat.getColor(this, R.color.grey))
                }

                else -> {
                }
            }
        }
    }

    /**
     * For a firmware version result that passes the block check, refreshes the firmware badge
     * count and rereads gesture support. All other controller results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (!result.block(eventUuid)) {
            when (result) {
                is GetFirmwareVersionResult -> {
                    firmwareBadge?.let { adaptBadge ->
                        adaptBadge.updateTypeCount(BadgeType.FirmwareUpdate)
                    }
                    gesturesSupported = FirmwareVersions.isFirmware240Plus
                }

                else -> {
                }
            }
        }

    }

    /**
     * Records analytics after the base back handling and replaces the default transition. The
     * toolbar up arrow also goes through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        TrackManager.multipairShoePreferenceBackSelected()
        overridePendingTransition(
            R.anim.enter_bottom_parallax_left_to_right,
            R.anim.exit_top_left_to_right
        )
    }

    /**
     * Routes taps by view ID. IDs without a branch are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Only logs the tap; the edit itself reaches pendingNickname through the text watcher.
            R.id.activity_shoe_profile_nickname_value -> {
                Logger3.instance.logBreadcrumb("Pressed: ShoeProfile Name")
                TrackManager.multipairEditNicknameSelected()
            }

            R.id.activity_shoe_profile_color_selectable -> {
                TrackManager.multipairColorWayScreenSelected()
                Logger3.instance.logBreadcrumb("Pressed: ShoeProfile ColorWay")
                // Opens only when a pair is known. The chosen colorway comes back through
                // onActivityResult.
                currentDevice?.let {
                    ColorWayDestination(it.colorway).navigate(this)
                }
            }

            R.id.activity_shoe_profile_firmware -> {
                Logger3.instance.logBreadcrumb("Pressed: ShoeProfile Firmware")
                TrackManager.multipairFirmwareVersionSelected()
                FirmwareUpdateDestination(true, false).navigate(this)
            }

            R.id.activity_shoe_profile_model_information -> {
                Logger3.instance.logBreadcrumb("Pressed: ShoeProfile Model Information")
                TrackManager.multipairModelInformationSelected()
                SettingsVersionInfoDestination(DeviceInfoItem.MODEL_INFO).navigate(this)
            }

            R.id.activity_shoe_profile_calibrate_fit -> {
                Logger3.instance.logBreadcrumb("Pressed: ShoeProfile Calibrate")
                // Writes the shoe type found from the colorway and the calibrate flow type before
                // navigating, so the fit screen can read them when it starts. With no pair, null
                // is passed to both setters.
                OnBoardingPreferenceStore.apply {
                    setShoeType(ShoeHelper.findShoeType(currentDevice?.colorway))
                    setPairAddress(currentDevice?.colorway)
                    setPairStatus(FlowType.SETTINGS_CALIBRATE)
                }
                TrackManager.multipairFitSelected()
                FindYourFitDestination().navigate(this)
            }

            R.id.activity_shoe_profile_remove_button -> {
                Logger3.instance.logBreadcrumb("Pressed: ShoeProfile Remove Shoe")
                TrackManager.multipairRemoveShoeSelected()
                // Confirmation dialog. The title fills the "nickname" placeholder with the pair
                // name, or an empty string when there is no pair. The body depends on whether both
                // sides combine to CONNECTED, and the primary button is handled by
                // ShoeProfileDialogCallback.
                CommonDialogs.showConnectionErrorDialog(
                    activity = this,
                    leftAction = MultipairCancelDialogAction,
                    rightAction = ShoeProfileDialogCallback(this),
                    titleString = PlaceholderFormatter.formatTemplate(
                        getString(R.string.adapt_dorsano_remove_headline),
                        Pair("nickname", currentDevice?.pairName ?: "")
                    ),
                    messageResId = if (ActivityChecker.combineConnections(leftStatus, rightStatus) == CONNECTED) R.string.adapt_dorsano_remove_body_connected else R.string.adapt_dorsano_remove_body_notconnected,
                    leftButtonResId = R.string.adapt_dorsano_remove_secondary_cta,
                    rightButtonResId = R.string.adapt_dorsano_remove_primary_cta,
                    config = CommonDialogs.DialogConfig(
                        eventName = "SHOE_PREF_REMOVE_DIALOG",
                        buttonLabel = "CANCEL",
                        crumbLeftButton = "REMOVE"
                    )
                )
                TrackManager.multipairModalConnected()
            }

            R.id.activity_shoe_profile_auto_lace -> {
                ZendeZoDestination.navigate(this)
            }

            R.id.activity_shoe_profile_gesture -> {
                // With supported firmware, opens gestures. Otherwise the first tap for the default
                // connected pair shows the update bottom sheet and records that it was seen; later
                // taps show the update toast.
                if (gesturesSupported) {
                    GesturesDestination.navigate(this)
                    TrackManager.gesturesPreferencesSelectedFromDorsaNo()
                } else {
                    val connectedShoeId = PairDataRepository.getDefaultAndConnectedId()
                    // Finds the stored entry whose staticPairId matches the default connected ID.
                    // No stored list, or no match, counts as not yet interacted.
                    val hasInteracted = SharedPrefsAppSettings.getShoeDataList().orEmpty()
                        .firstOrNull { it.staticPairId == connectedShoeId }
                        .let { it?.hasInteractedWithGestureBottomSheet ?: false }
                    if (!hasInteracted) {
                        // Sets the flag on the matching entry of a freshly loaded list and saves
                        // the whole list. If no entry matches, no flag is set, so the next tap
                        // shows the sheet again.
                        val connectedShoeDataId = PairDataRepository.getDefaultAndConnectedId()
                        val shoeDataList = SharedPrefsAppSettings.getShoeDataList() ?: arrayListOf()
                        shoeDataList.firstOrNull { it.staticPairId == connectedShoeDataId }
                            ?.hasInteractedWithGestureBottomSheet = true
                        SharedPrefsAppSettings.saveShoeDataList(shoeDataList)
                        TrackManager.gestureFirmwareUpdateNotificationPresented()
                        // The overlay, drag setting and state manager are set before
                        // setupBehavior, which then applies them to the sheet.
                        val bottomSheet = binding.gesturesShoeProfileBottomSheet
                        bottomSheet.overlayView = binding.activityShoeProfileShadedBackground
                        bottomSheet.expandWhenDragged = false
                        bottomSheet.setStateManager(SheetCallbacks.gestureFirmwareSheet)
                        bottomSheet.setupBehavior()
                    } else {
                        TrackManager.gestureFirmwareUpdateToastShown()
                        // Sets the close handler on each tap, then shows the toast.
                        binding.activityShoeProfileNotificationToast.apply {
                            setOnCloseClickListener(ShowUpdateToastAction(this@ShoeProfileActivity))
                        }.show()
                    }

                }
            }
        }
    }

    /**
     * Builds the binding by hand. If any listed ID is absent, onCreate throws before
     * setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finds a child view the layout must contain, or fails naming the missing ID
        fun <T : View> View.findRequiredView(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return androidx.viewbinding.ViewBindings.findChildViewById(this, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        }

        // Inflated without a parent. Its root must be a CoordinatorLayout, or the cast to root
        // throws.
        val view = layoutInflater.inflate(R.layout.activity_shoe_profile, null, false)
        val zendeZo: Button = view.findRequiredView(R.id.activity_shoe_profile_auto_lace)
        val calibrateFit: Button = view.findRequiredView(R.id.activity_shoe_profile_calibrate_fit)
        // A lookup whose result is not kept still throws if its ID is missing, so these lines only
        // check the layout's structure.
        view.findRequiredView<Button>(R.id.activity_shoe_profile_color)
        val colorSelectable: View = view.findRequiredView(R.id.activity_shoe_profile_color_selectable)
        val colorValue: TextView = view.findRequiredView(R.id.activity_shoe_profile_color_value)
        val connectionStatus: TextView = view.findRequiredView(R.id.activity_shoe_profile_connection_status)
        view.findRequiredView<ConstraintLayout>(R.id.activity_shoe_profile_constraint_layout)
        view.findRequiredView<View>(R.id.activity_shoe_profile_divider_2)
        view.findRequiredView<View>(R.id.activity_shoe_profile_divider_3)
        view.findRequiredView<View>(R.id.activity_shoe_profile_divider_4)
        view.findRequiredView<View>(R.id.activity_shoe_profile_divider_5)
        view.findRequiredView<View>(R.id.activity_shoe_profile_divider_6)
        view.findRequiredView<View>(R.id.activity_shoe_profile_divider_7)
        val dividerGesture: View = view.findRequiredView(R.id.activity_shoe_profile_divider_gesture)
        val firmware: Button = view.findRequiredView(R.id.activity_shoe_profile_firmware)
        view.findRequiredView<FrameLayout>(R.id.activity_shoe_profile_frame_layout)
        val gesture: Button = view.findRequiredView(R.id.activity_shoe_profile_gesture)
        val image: ImageView = view.findRequiredView(R.id.activity_shoe_profile_image)
        val modelInformation: Button = view.findRequiredView(R.id.activity_shoe_profile_model_information)
        view.findRequiredView<TextView>(R.id.activity_shoe_profile_nickname)
        val nicknameValue: EditText = view.findRequiredView(R.id.activity_shoe_profile_nickname_value)
        val notificationToast: NotificationToast = view.findRequiredView(R.id.activity_shoe_profile_notification_toast)
        val root = view as CoordinatorLayout
        val removeButton: Button = view.findRequiredView(R.id.activity_shoe_profile_remove_button)
        view.findRequiredView<NestedScrollView>(R.id.activity_shoe_profile_scroll_view)
        val shadedBackground: View = view.findRequiredView(R.id.activity_shoe_profile_shaded_background)
        view.findRequiredView<View>(R.id.data_opt_in_setting_divider)
        val bottomSheet: BottomSheet = view.findRequiredView(R.id.gestures_shoe_profile_bottom_sheet)
        val zendeZoBadgeView: TextView = view.findRequiredView(R.id.shoe_profile_auto_lace_badge)
        val firmwareBadgeView: TextView = view.findRequiredView(R.id.shoe_profile_firmware_badge)
        val gesturesBadgeView: TextView = view.findRequiredView(R.id.shoe_profile_gestures_badge)
        val toolbarView: View = view.findRequiredView(R.id.view_toolbar)
        ToolbarBinding.bind(toolbarView)
        // Arguments are positional and must follow the binding constructor's parameter order,
        // since several share the same view type.
        binding = ActivityShoeProfileBinding(
            root, zendeZo, calibrateFit, colorSelectable,
            colorValue, connectionStatus, dividerGesture, firmware, gesture,
            image, modelInformation, nicknameValue, notificationToast, removeButton,
            shadedBackground, bottomSheet, zendeZoBadgeView, firmwareBadgeView, gesturesBadgeView
        )

        // Checks that the bottom sheet layout has a ConstraintLayout root with its button,
        // description, image and title. A missing one throws.
        val bottomSheetLayout = layoutInflater.inflate(R.layout.bottom_sheet_layout, null, false)
        bottomSheetLayout.findRequiredView<Button>(R.id.bottom_sheet_button)
        bottomSheetLayout.findRequiredView<TextView>(R.id.bottom_sheet_description)
        bottomSheetLayout.findRequiredView<ImageView>(R.id.bottom_sheet_image)
        bottomSheetLayout as ConstraintLayout
        bottomSheetLayout.findRequiredView<TextView>(R.id.bottom_sheet_title)

        // Must run before the toolbar lookup, because findViewById searches the content view set
        // here.
        setContentView(binding.root)

        // Initialize the toolbar
        val correctTitle = StringResources.getString(R.string.adapt_nike_bb_title)
        // Throws if no view with the toolbar ID exists or it is not a Toolbar.
        setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
        supportActionBar?.apply {
            title = correctTitle
            setDisplayHomeAsUpEnabled(true)
        }

        // The requester and controller share eventUuid, the same ID the result handlers pass to
        // block.
        adaptRequester = requesterFactory().createDefaultRequester(
            this,
            eventUuid,
            isReady = NoOpCallback,
            noDevices = NoDeviceFoundAction(this)
        )
        deviceController = requesterFactory().createDeviceController(this, eventUuid)

        zendeZoBadge = BadgeCounter(binding.shoeProfileZendeZoBadge)
        firmwareBadge = BadgeCounter(binding.shoeProfileFirmwareBadge)
        gesturesBadge = BadgeCounter(binding.shoeProfileGesturesBadge)

        // The activity handles text changes, the editor action and every row tap. The gesture row,
        // its badge and its divider are forced visible.
        binding.apply {
            activityShoeProfileNicknameValue.addTextChangedListener(this@ShoeProfileActivity)
            activityShoeProfileNicknameValue.setOnEditorActionListener(this@ShoeProfileActivity)
            activityShoeProfileNicknameValue.setOnClickListener(this@ShoeProfileActivity)
            activityShoeProfileColorSelectable.setOnClickListener(this@ShoeProfileActivity)
            activityShoeProfileFirmware.setOnClickListener(this@ShoeProfileActivity)
            activityShoeProfileModelInformation.setOnClickListener(this@ShoeProfileActivity)
            activityShoeProfileCalibrateFit.setOnClickListener(this@ShoeProfileActivity)
            activityShoeProfileRemoveButton.setOnClickListener(this@ShoeProfileActivity)
            activityShoeProfileZendeZo.setOnClickListener(this@ShoeProfileActivity)
            activityShoeProfileGesture.setOnClickListener(this@ShoeProfileActivity)
            activityShoeProfileGesture.visibility = View.VISIBLE

            shoeProfileGesturesBadge.visibility = View.VISIBLE
            activityShoeProfileDividerGesture.visibility = View.VISIBLE
        }
    }


    /**
     * The home item goes through onBackPressed, so its analytics and transition apply. The item is
     * then still passed to super for the return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Saves before super so an edit is sent whenever the screen loses focus, including when
     * leaving it.
     */
    override fun onPause() {
        saveNickname()
        super.onPause()
    }

    /**
     * Recounts all three badges on each return, picking up changes made on the screens these rows
     * open.
     */
    override fun onResume() {
        super.onResume()
        zendeZoBadge?.apply { updateTypeCount(BadgeType.ZendeZoIntro) }
        firmwareBadge?.apply { updateTypeCount(BadgeType.FirmwareUpdate) }
        gesturesBadge?.apply { updateTypeCount(BadgeType.Gestures) }
    }

    /**
     * Sends a renamed copy only when a pair is known and the pending name is non-empty and
     * different. For example, pair name "Alpha" with field "Beta" sends pairName "Beta", while an
     * empty field sends nothing. currentDevice keeps the old name, so a later pause sends the
     * rename again.
     */
    fun saveNickname() {
        if (currentDevice == null) {
            return
        }
        if (pendingNickname.isNotEmpty() && pendingNickname != currentDevice!!.pairName) {
            val pair = currentDevice!!.copy(pairName = pendingNickname)
            deviceController.updatePair(pair)
        }
    }

    /**
     * Loads the colorway image and shows the colour name. An unknown colorway shows the
     * empty-value string. Only a non-empty colorway switches the text colour to black; null or
     * empty keeps the layout's colour.
     */
    fun showColorway(colorway: String?) {
        ShoeHelper.loadColorwayImage(binding.activityShoeProfileImage, colorway, 1)
        binding.activityShoeProfileColorValue.text =
            ShoeHelper.findColorway(colorway)?.colorName
                ?: StringResources.getString(R.string.adapt_dorsano_shoecolor_empty_value)
        if (!colorway.isNullOrEmpty()) {
            binding.activityShoeProfileColorValue.setTextColor(StringResources.getColor(R.color.black))
        }
    }

    /**
     * Required by TextWatcher; no work is needed after a change.
     */
    override fun afterTextChanged(editable: Editable?) {
    }

    /**
     * Required by TextWatcher; no work is needed before a change.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Done saves the nickname. Returning false leaves the action unconsumed, so the system still
     * applies its default handling.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            saveNickname()
        }
        return false
    }

    /**
     * Each change replaces the whole pending value with the field's current text.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        pendingNickname = sequence.toString()
    }
}
