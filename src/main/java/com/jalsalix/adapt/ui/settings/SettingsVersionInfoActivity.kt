package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.os.Parcelable
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.Barrier
import app.adapt.kit.PairedDevices
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.ResetRequest
import app.device.firmware.PlaceholderFormatter
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import app.firmwareupdate.EmptyCallback
import app.firmwareupdate.VersionInfoNoDeviceLogger
import app.ui.binding.SettingsVersionInfoBinding
import app.ui.binding.ToolbarBinding
import adapt.setup.DeviceInfoItem
import resources.StringResources.getString as getTitleString
import locator.requesterFactory
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import request.DefaultAnimationRequestFix
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetSerialNumberResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class SettingsVersionInfoActivity : ErrorDisplayActivity() {

    /**
     * Assigned in onCreate, so a handler that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requester: IAdaptRequester
    lateinit var deviceController: IDeviceController
    /**
     * Stays null until a ConnectedAndAuthenticatedToPair result carries a device, so colorway
     * lookups until then receive null.
     */
    var device: PairedDevices? = null
    lateinit var binding: SettingsVersionInfoBinding
    /**
     * A read-only view of state; reading it before onCreate assigns state throws.
     */
    val versionInfoType: DeviceInfoItem
        get() = state
    private lateinit var state: DeviceInfoItem

    /**
     * Kept as a mutable list because onCreate clears it on the ABOUT_THIS_VERSION screen;
     * dismissing the error dialog closes this screen through onBackPressed.
     */
    override val errorDisplays: ArrayList<ConnectionStateHandler> = arrayListOf(
        ConnectionErrorDialog(this, onDismiss = { onBackPressed() }),
        ConnectingFragmentHandler(R.id.activity_settings_version_info_container, this)
    )

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // A result for which block(eventUuid) is true is dropped before the base class sees it.
        if (result.block(eventUuid))
            return
        super.onAdaptDeviceConnectionActionResult(result)
        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                // A pairing result without a device ends handling here and leaves the previous
                // device in place.
                val connectedDevice = result.device ?: return
                // The controller is subscribed and device is recorded before the reset and
                // default-animation requests go to both shoes; later redraws read the colorway
                // from device.
                deviceController.subscribe(connectedDevice)
                device = connectedDevice
                deviceController.requestTo(Shoe.BOTH, ResetRequest)
                deviceController.requestTo(Shoe.BOTH, DefaultAnimationRequestFix)
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        // This uses the same eventUuid filter as the connection handler, but there is no
        // base-class call here.
        if (result.block(eventUuid))
            return
        when (result) {
            is GetSerialNumberResult -> {
                // Any shoe value other than LEFT is treated as the right shoe.
                val isLeftShoe = result.shoe == Shoe.LEFT
                val serialNumberText = result.serialNumber
                // Serial numbers reach the labels and the cache only on the MODEL_INFO screen. For
                // example, a left-shoe result fills subtext 1 from the left-engine label with the
                // serial in the "number" placeholder and stores it in leftDevice.
                if(versionInfoType == DeviceInfoItem.MODEL_INFO) {
                    (if (isLeftShoe) binding.activitySettingsVersionInfoSubtext1 else binding.activitySettingsVersionInfoSubtext2).text = PlaceholderFormatter.formatTemplate(getString(if (isLeftShoe) R.string.adapt_model_info_left_engine_label else R.string.adapt_model_info_right_engine_label), Pair("number", serialNumberText))
                    if (isLeftShoe) {
                        InMemoryCache.leftDevice.serialNumber = serialNumberText
                    } else {
                        InMemoryCache.rightDevice.serialNumber = serialNumberText
                    }
                }
            }
            else -> {}
        }

        // This runs for every controller result that passes the filter, not only for serial
        // numbers, so the icon and text below are redrawn each time.
        ShoeHelper.loadColorwayImage(
            binding.activitySettingVersionModelIcon,
            device?.colorway,
            1
        )

        when (versionInfoType) {
            DeviceInfoItem.MODEL_INFO -> {
                binding.activitySettingsVersionInfoBoldTitle.text =
                    ShoeHelper.getModelName(device?.colorway)
                binding.activitySettingsVersionInfoBoldTitle.contentDescription =
                    ShoeHelper.getDisplayModelName(device?.colorway)
            }
            DeviceInfoItem.FIRMWARE_VERSION -> {
                // An unknown or null colorway falls back to ADAPT_BB for choosing the firmware
                // label resources.
                val shoeType = ShoeHelper.findShoeType(device?.colorway) ?: ShoeType.ADAPT_BB
                val leftVersionStrRes = ShoeHelper.firmwareInfoStringRes(shoeType, isLeft = true)
                val rightVersionStrRes = ShoeHelper.firmwareInfoStringRes(shoeType, isLeft = false)
                // Versions come from InMemoryCache, not from the result, so the lines show
                // whatever the cache holds at this moment.
                val leftVersion = InMemoryCache.leftDevice.adaptFirmwareVersion.version
                val rightVersion = InMemoryCache.rightDevice.adaptFirmwareVersion.version
                val leftVersionStr = PlaceholderFormatter.formatTemplate(getString(leftVersionStrRes), Pair("number", leftVersion))
                val rightVersionStr = PlaceholderFormatter.formatTemplate(getString(rightVersionStrRes), Pair("number", rightVersion))

                binding.activitySettingsVersionInfoSubtext1.text = leftVersionStr
                binding.activitySettingsVersionInfoSubtext2.text = rightVersionStr
            }
            else -> {
            }
        }
    }

    /**
     * This is also reached from the dialog dismiss and the toolbar home button. The back action
     * runs first, then a screen-specific analytics event (none for ABOUT_THIS_VERSION), then the
     * exit animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(versionInfoType == DeviceInfoItem.MODEL_INFO){
            TrackManager.multipairModelInformationBackSelected()
        }else if(versionInfoType == DeviceInfoItem.FIRMWARE_VERSION){
            TrackManager.multipairFirmwareVersionBackSelected()
        }
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent because setContentView attaches it below.
        val contentView = layoutInflater.inflate(R.layout.activity_settings_version_info, null, false)
        // Look up every required view of the layout; the first one missing is reported by its id
        var missingViewId = R.id.activity_setting_version_model_icon
        binding = run bind@{
            val modelIcon: ImageView = ViewBindings.findChildViewById(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.activity_settings_version_info_bold_title
            val boldTitle: TextView = ViewBindings.findChildViewById(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.activity_settings_version_info_container
            ViewBindings.findChildViewById<FrameLayout>(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.activity_settings_version_info_copyright_label_1
            val copyrightLabel: TextView = ViewBindings.findChildViewById(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.activity_settings_version_info_icon
            val infoIcon: ImageView = ViewBindings.findChildViewById(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.activity_settings_version_info_subtext_1
            val subtext1: TextView = ViewBindings.findChildViewById(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.activity_settings_version_info_subtext_2
            val subtext2: TextView = ViewBindings.findChildViewById(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.image_constraint
            ViewBindings.findChildViewById<Barrier>(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.vactivity_settings_version_info_copyright_label_2
            ViewBindings.findChildViewById<TextView>(contentView, missingViewId) ?: return@bind null
            missingViewId = R.id.view_toolbar
            val toolbarView: View = ViewBindings.findChildViewById(contentView, missingViewId) ?: return@bind null
            ToolbarBinding.bind(toolbarView)
            // The cast requires the layout root to be a LinearLayout; any other root throws
            // ClassCastException.
            SettingsVersionInfoBinding(
                contentView as LinearLayout,
                modelIcon,
                boldTitle,
                copyrightLabel,
                infoIcon,
                subtext1,
                subtext2
            )
        } ?: throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(missingViewId))
        setContentView(contentView)

        // Both objects share eventUuid, the same key the event handlers pass to block.
        requester = requesterFactory().createDefaultRequester(this, eventUuid, EmptyCallback, noDevices = VersionInfoNoDeviceLogger(this))
        deviceController = requesterFactory().createDeviceController(this, eventUuid)

        // A fresh start reads the intent extra and defaults to ABOUT_THIS_VERSION. A restore casts
        // the value that onSaveInstanceState stored under the same key.
        state = if (savedInstanceState == null) {
            intent.getParcelableExtra<DeviceInfoItem>(ARG_VERSION_INFO_TYPE)
                ?: DeviceInfoItem.ABOUT_THIS_VERSION
        } else {
            savedInstanceState.getParcelable<Parcelable>(ARG_VERSION_INFO_TYPE) as DeviceInfoItem
        }

        // The about screen keeps no connection error handlers, because the list is emptied here.
        if (versionInfoType == DeviceInfoItem.ABOUT_THIS_VERSION) {
            errorDisplays.clear()
        }

        // All three labels are built for every screen type, even though some screens do not use
        // them all. Fixed version and build strings go into the "number" placeholder, and the year
        // comes from the device's current calendar.
        val versionLabel = PlaceholderFormatter.formatTemplate(getString(R.string.adapt_version_number_title), Pair("number", "1.29.2"))
        val yearStr = Calendar.getInstance().get(Calendar.YEAR).toString()
        val copyrightLabel = PlaceholderFormatter.formatTemplate(getString(R.string.adapt_copyright_label), Pair("year", yearStr))
        val buildInfoLabel = PlaceholderFormatter.formatTemplate(getString(R.string.adapt_build_number_label), Pair("number", "2016636235"))

        // Only visibility and static text are set here; the serial and firmware subtexts are
        // filled later by onAdaptDeviceControllerActionResult.
        when (versionInfoType) {
            DeviceInfoItem.ABOUT_THIS_VERSION -> {
                binding.activitySettingVersionModelIcon.visibility = View.GONE
                binding.activitySettingsVersionInfoIcon.visibility = View.VISIBLE
                binding.activitySettingsVersionInfoBoldTitle.text = versionLabel
                binding.activitySettingsVersionInfoSubtext1.text = buildInfoLabel
                binding.activitySettingsVersionInfoSubtext2.visibility = View.GONE
                binding.activitySettingsVersionInfoCopyrightLabel1.text = copyrightLabel
            }
            DeviceInfoItem.MODEL_INFO -> {
                binding.activitySettingVersionModelIcon.visibility = View.VISIBLE
                binding.activitySettingsVersionInfoIcon.visibility = View.GONE
                binding.activitySettingsVersionInfoCopyrightLabel1.text = copyrightLabel
            }
            DeviceInfoItem.FIRMWARE_VERSION -> {
                binding.activitySettingsVersionInfoIcon.visibility = View.GONE
                binding.activitySettingVersionModelIcon.visibility = View.GONE
                binding.activitySettingsVersionInfoBoldTitle.visibility = View.GONE
                binding.activitySettingsVersionInfoCopyrightLabel1.text = copyrightLabel
            }
        }

        // The title is resolved through the StringResources alias rather than Activity.getString.
        val titleText = getTitleString(versionInfoType.titleRes)
        title = titleText

        // The cast fails if bgf_toolbar is absent or is not a Toolbar.
        val myToolbar = findViewById<View>(R.id.bgf_toolbar) as Toolbar
        setSupportActionBar(myToolbar)

        supportActionBar?.apply {
            setWindowTitle(titleText)
            setDisplayHomeAsUpEnabled(true)
        }

    }
    /**
     * The home button closes the screen through onBackPressed, and the superclass result is still
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Writes the item under the key that onCreate reads on restore, so the same screen type comes
     * back after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_VERSION_INFO_TYPE, versionInfoType)
    }

    companion object {
        /**
         * This single key names both the intent extra and the saved-state entry.
         */
        private const val ARG_VERSION_INFO_TYPE = "version_info_type"
    }
}
