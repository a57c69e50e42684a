/*
 * Shows a palette of shoe LED colors, sends the tapped color to both shoes, and marks the color
 * the shoes already carry as selected. When connection state arrives, each side's responder
 * connects a shoe that has not been initiated, or asks an authenticated shoe for its color. The
 * first error-free color reply selects its icon and sets isColorSetOnLoad, so a later reply from
 * the other shoe leaves the screen alone. A successful change-color reply copies ledLightSelected
 * into that side's cache entry and into saved preferences. Taps also ask the presenter whether to
 * show a rate-app dialog, until that dialog reports it was dismissed.
 */
package com.jalsalix.adapt.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.marshaller.LeftBigfootEventResponder
import com.jalsalix.adapt.marshaller.RightBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetColorControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.presenter.rateapp.RateAppPresenter
import com.jalsalix.adapt.presenter.rateapp.RateAppResult
import com.jalsalix.adapt.presenter.rateapp.ShowRateAppDialogActionRequest
import com.jalsalix.adapt.presenter.rateapp.ShowRateAppDialogActionResult
import com.jalsalix.adapt.ui.base.ChangeColorRequest
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.DefaultPairActivity
import com.jalsalix.adapt.ui.base.GetColorRequest
import com.jalsalix.adapt.ui.base.RequestType.BOTH
import com.jalsalix.adapt.ui.base.RequestType.LEFT_SHOE
import com.jalsalix.adapt.ui.base.RequestType.RIGHT_SHOE
import com.jalsalix.adapt.ui.error.BlurConnectingErrorDisplay
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.adapt.ui.error.IssuesConnectingErrorDisplay
import com.jalsalix.adapt.ui.model.color.LightColor
import com.jalsalix.adapt.ui.model.color.LightColor.*
import com.jalsalix.adapt.ui.rateapp.ConditionalDialog
import com.jalsalix.adapt.ui.rateapp.Dismissible
import com.jalsalix.adapt.ui.rateapp.RateAppDialog
import com.jalsalix.adapt.ui.view.SingleClickListener
import com.jalsalix.adapt.util.GradientUtil
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState.CONNECTED_AND_AUTHENTICATED
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState.NOT_INITIATED
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements Dismissible so the rate-app dialog can call back into dismissed().
 */
class LightingActivity : DefaultPairActivity(), Dismissible {

    /**
     * Reuses a dialog already held by the fragment manager under the same tag before creating a
     * new one, so a re-created activity does not add a second copy; NONE skips locking, and the
     * only read shown runs in a MAIN-thread subscriber.
     */
    private val conditionalDialog: ConditionalDialog by lazy(LazyThreadSafetyMode.NONE) {
        supportFragmentManager.findFragmentByTag("RateAppDialog") as? RateAppDialog
            ?: RateAppDialog()
    }

    /**
     * Assigned in onCreate with eventUUID; a click before that would hit an uninitialized
     * lateinit.
     */
    private lateinit var rateAppPresenter: RateAppPresenter
    /**
     * Once true, taps stop sending rate-app requests for the rest of this activity instance.
     */
    private var rateAppDismissed = false
    /**
     * Set by whichever get-color reply is handled first, left or right; both handlers return early
     * once it is true.
     */
    private var isColorSetOnLoad: Boolean = false
    /**
     * Read once when the activity is built, from the cache's current color; onCreate selects its
     * icon before any device reply arrives.
     */
    private var ledLightSelected = InMemoryBigfootCoreCache.currentColor
    /**
     * The connection-issues display leaves the screen via onBackPressed; the blur display is tied
     * to the same container whose background is replaced on each tap.
     */
    override val errorDisplays: List<ErrorDisplay> = arrayListOf(
        IssuesConnectingErrorDisplay(this, {
            onBackPressed()
        })
        , BlurConnectingErrorDisplay(R.id.lighting_container, this)
    )

    /**
     * Only a show-dialog result whose doWeShow is true opens the dialog; any other RateAppResult
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRateAppStatusResult(result: RateAppResult) {
        if (result is ShowRateAppDialogActionResult && result.doWeShow)
            conditionalDialog.show(this@LightingActivity)
    }

    /**
     * Each device result is handed to both responders through doWhen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) =
        result.doWhen(leftResponder, rightResponder)

    /**
     * Left-shoe callbacks; its get-color handler checks the error inside
     * getCorrectColorCurrentlyAppliedFromBigfootDevice.
     */
    private val leftResponder =
        LeftBigfootEventResponder(
            "Lighting Activity",
            leftDeviceUUID,
            changeColorActionResult = { result ->
                if (result.result) {
                    // Stores the value ledLightSelected holds when the reply is handled, not the
                    // color sent in the request, and only when result is true.
                    InMemoryBigfootCoreCache.leftDevice.color = ledLightSelected
                    BigfootPreferenceHelper.saveShoeLedColor(ledLightSelected)
                }
            },
            getColorActionResult = { result -> getCorrectColorCurrentlyAppliedFromBigfootDevice(result) },
            bigfootConnectionStateDeviceActionResult = { result ->
                when (result.result) {
                    // An authenticated shoe is asked for its current color, which then drives the
                    // initial selection; other states besides the two listed do nothing.
                    CONNECTED_AND_AUTHENTICATED -> request(LEFT_SHOE, GetColorRequest)
                    NOT_INITIATED -> request(LEFT_SHOE, ConnectRequest)
                    else -> {
                    }
                }
            }
        )

    /**
     * Right-shoe counterpart of leftResponder; its get-color handler checks the error before
     * calling the setter, which checks it again.
     */
    private val rightResponder =
        RightBigfootEventResponder(
            "LightingActivity",
            rightDeviceUUID,
            changeColorActionResult = { result ->
                if (result.result) {
                    // Only the right entry is written here; the left entry is already set on tap
                    // inside onClick.
                    InMemoryBigfootCoreCache.rightDevice.color = ledLightSelected
                    BigfootPreferenceHelper.saveShoeLedColor(ledLightSelected)
                }
            },
            getColorActionResult = { result ->
                if (result.error == null) setCurrentColorFromBigfootDevice(result)
            },
            bigfootConnectionStateDeviceActionResult = { result ->
                when (result.result) {
                    CONNECTED_AND_AUTHENTICATED -> request(RIGHT_SHOE, GetColorRequest)
                    NOT_INITIATED -> request(RIGHT_SHOE, ConnectRequest)
                    else -> {
                    }
                }
            }
        )

    /**
     * Left empty, so this screen does nothing extra when that base-class hook runs.
     */
    override fun startedAndDevicesGettingConnectionState() {
    }

    /**
     * Order matters: the layout must be set before any findViewById, and icons are reset before
     * the saved color is marked selected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lighting)
        setDefaultIconState()

        // Attaches one listener per color icon; the presenter is created later in this method.
        changeShoeLight()

        // Shows the color cached at construction until a shoe reports its own.
        setDefaultSelectedState(LightColor.valueOf(ledLightSelected.bigfootColorPreset))
        val frameLayoutBackground = findViewById<FrameLayout>(R.id.lighting_container)
        frameLayoutBackground.background = GradientUtil.createRadialBitmap(this)
        // Created after the click listeners are attached, but before any tap can be handled.
        rateAppPresenter = RateAppPresenter.create(eventUUID)
    }

    /**
     * Called by the rate-app dialog.
     */
    override fun dismissed() {
        rateAppDismissed = true
    }

    private fun updateScreenTitle(lightColor: LightColor) {
        val screenTitle = findViewById<TextView>(R.id.lighting_page_title)
        screenTitle.text = getString(lightColor.title)
    }

    // Marks the icon of the given color as selected and updates the screen title
    private fun setDefaultSelectedState(lightColor: LightColor) {
        updateScreenTitle(lightColor)
        // The when is an expression over LightColor, so a new constant needs its own branch here
        // and in the other two per-icon lists to compile and be shown.
        val iconSelected = when (lightColor) {
            AURORA_GREEN -> findViewById<ImageView>(R.id.led_light_aurora_green)
            HERO_BLUE -> findViewById<ImageView>(R.id.led_light_hero_blue)
            RACER_BLUE -> findViewById<ImageView>(R.id.led_light_racer_blue)
            VIVID_PURPLE -> findViewById<ImageView>(R.id.led_light_vivid_purple)
            PINK_BLAST -> findViewById<ImageView>(R.id.led_light_pink_blast)
            RED_ORBIT -> findViewById<ImageView>(R.id.led_light_red_orbit)
            BRIGHT_CRIMSON -> findViewById<ImageView>(R.id.led_light_bright_crimson)
            TOTAL_ORANGE -> findViewById<ImageView>(R.id.led_light_total_orange)
            LASER_ORANGE -> findViewById<ImageView>(R.id.led_light_laser_orange)
            OPTIC_YELLOW -> findViewById<ImageView>(R.id.led_light_optic_yellow)
            ELECTRIC_GREEN -> findViewById<ImageView>(R.id.led_light_electric_green)
            GREEN_SPARK -> findViewById<ImageView>(R.id.led_light_green_spark)
            WHITE -> findViewById<ImageView>(R.id.led_light_white)
            LIGHT_OFF -> findViewById<ImageView>(R.id.led_light_off)
        }
        // Swaps in the animated icon, then starts it and plays haptic feedback.
        iconSelected.setImageResource(lightColor.ledLightIconAnimated)
        animateIconOnTap(iconSelected.drawable)
    }

    private fun changeShoeLight() {
        val auroraGreenLight = findViewById<ImageView>(R.id.led_light_aurora_green)
        auroraGreenLight.setOnClickListener(onClick(AURORA_GREEN))
        val heroBlueLight = findViewById<ImageView>(R.id.led_light_hero_blue)
        heroBlueLight.setOnClickListener(onClick(HERO_BLUE))
        val racerBlueLight = findViewById<ImageView>(R.id.led_light_racer_blue)
        racerBlueLight.setOnClickListener(onClick(RACER_BLUE))
        val vividPurpleLight = findViewById<ImageView>(R.id.led_light_vivid_purple)
        vividPurpleLight.setOnClickListener(onClick(VIVID_PURPLE))
        val pinkBlastLight = findViewById<ImageView>(R.id.led_light_pink_blast)
        pinkBlastLight.setOnClickListener(onClick(PINK_BLAST))
        val redOrbitLight = findViewById<ImageView>(R.id.led_light_red_orbit)
        redOrbitLight.setOnClickListener(onClick(RED_ORBIT))
        val brightCrimsonLight = findViewById<ImageView>(R.id.led_light_bright_crimson)
        brightCrimsonLight.setOnClickListener(onClick(BRIGHT_CRIMSON))
        val totalOrangeLight = findViewById<ImageView>(R.id.led_light_total_orange)
        totalOrangeLight.setOnClickListener(onClick(TOTAL_ORANGE))
        val laserOrangeLight = findViewById<ImageView>(R.id.led_light_laser_orange)
        laserOrangeLight.setOnClickListener(onClick(LASER_ORANGE))
        val opticYellowLight = findViewById<ImageView>(R.id.led_light_optic_yellow)
        opticYellowLight.setOnClickListener(onClick(OPTIC_YELLOW))
        val electricGreenLight = findViewById<ImageView>(R.id.led_light_electric_green)
        electricGreenLight.setOnClickListener(onClick(ELECTRIC_GREEN))
        val greenSparkLight = findViewById<ImageView>(R.id.led_light_green_spark)
        greenSparkLight.setOnClickListener(onClick(GREEN_SPARK))
        val whiteLight = findViewById<ImageView>(R.id.led_light_white)
        whiteLight.setOnClickListener(onClick(WHITE))
        val lightOffLight = findViewById<ImageView>(R.id.led_light_off)
        lightOffLight.setOnClickListener(onClick(LIGHT_OFF))
    }

    /**
     * Builds the listener for one color. For example, tapping HERO_BLUE while WHITE is lit resets
     * all fourteen icons, animates HERO_BLUE's, sends its preset to both shoes and then makes it
     * ledLightSelected.
     */
    private fun onClick(lightColor: LightColor) =
        SingleClickListener(View.OnClickListener { view ->
            if (view !is ImageView) return@OnClickListener
            // Asks the presenter each tap; the dialog only opens if a later result says to show
            // it.
            if (!rateAppDismissed) rateAppPresenter.request(ShowRateAppDialogActionRequest)
            // Clears the previous selection so only the tapped icon stays animated.
            setDefaultIconState()
            view.setImageResource(lightColor.ledLightIconAnimated)
            // Sends the request before ledLightSelected changes; the success callbacks read
            // ledLightSelected when their reply is handled.
            changeColor(lightColor, view.drawable)
            ledLightSelected = BigfootDeviceColor(lightColor.bigfootColorPreset)
            // Updates the left cache entry right away, without waiting for the device reply.
            InMemoryBigfootCoreCache.leftDevice.color = BigfootDeviceColor(lightColor.bigfootColorPreset)
            val frameLayoutBackground = findViewById<FrameLayout>(R.id.lighting_container)
            // Rebuilt after the cache's left color is updated, then set as the container
            // background.
            frameLayoutBackground.background = GradientUtil.createRadialBitmap(view.context)
            // Sends the visible title string as the analytics value, and logs the enum name as a
            // breadcrumb.
            TrackManager.isColorPaletteColorSelected(getString(lightColor.title))
            NikeLogger.breadCrumb("Pressed: ${lightColor.name}")
        })

    // Resets all icons to non-animated, non-selected state
    private fun setDefaultIconState() {
        // Each icon gets its static resource; onClick and setDefaultSelectedState then replace one
        // with the animated one.
        findViewById<ImageView>(R.id.led_light_aurora_green)
            .setImageResource(AURORA_GREEN.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_hero_blue)
            .setImageResource(HERO_BLUE.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_racer_blue)
            .setImageResource(RACER_BLUE.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_vivid_purple)
            .setImageResource(VIVID_PURPLE.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_pink_blast)
            .setImageResource(PINK_BLAST.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_red_orbit)
            .setImageResource(RED_ORBIT.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_bright_crimson)
            .setImageResource(BRIGHT_CRIMSON.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_total_orange)
            .setImageResource(TOTAL_ORANGE.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_laser_orange)
            .setImageResource(LASER_ORANGE.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_optic_yellow)
            .setImageResource(OPTIC_YELLOW.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_electric_green)
            .setImageResource(ELECTRIC_GREEN.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_green_spark)
            .setImageResource(GREEN_SPARK.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_white)
            .setImageResource(WHITE.ledLightIcon)
        findViewById<ImageView>(R.id.led_light_off)
            .setImageResource(LIGHT_OFF.ledLightIcon)
    }

    /**
     * The animation only starts if the drawable is Animatable; haptic feedback plays either way.
     */
    private fun animateIconOnTap(dr: Drawable) {
        if (dr is Animatable) (dr as Animatable).start()
        // sending haptic feedback on tap of color palette:
        val frameLayoutBackground = findViewById<FrameLayout>(R.id.lighting_container)
        frameLayoutBackground.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    private fun changeColor(color: LightColor, dr: Drawable) {
        // BOTH sends one request for both shoes; each shoe's success is handled separately by its
        // responder.
        request(BOTH, ChangeColorRequest(BigfootDeviceColor(color.bigfootColorPreset)))
        animateIconOnTap(dr)
        updateScreenTitle(color)
    }

    /**
     * Handles the left shoe's color reply; it does nothing after an error or after either shoe has
     * already set the color.
     */
    private fun getCorrectColorCurrentlyAppliedFromBigfootDevice(result: GetColorControllerActionResult) {
        val leftColor = result.result
        // The reply value is read before this check, but used only if the check passes.
        if (result.error != null || isColorSetOnLoad) return

        // Writes the device color to the cache and to preferences before updating the screen.
        InMemoryBigfootCoreCache.leftDevice.color = leftColor
        BigfootPreferenceHelper.saveShoeLedColor(leftColor)
        setDefaultSelectedState(LightColor.valueOf(leftColor.bigfootColorPreset))
        // Set last, so a repeat reply from either shoe leaves the selection as it is.
        isColorSetOnLoad = true
    }

    /**
     * Right-shoe twin of the left handler, sharing the same isColorSetOnLoad flag, so only one
     * side sets the color when the screen loads.
     */
    private fun setCurrentColorFromBigfootDevice(result: GetColorControllerActionResult) {
        val rightColor = result.result
        // The error check here repeats the one the right responder makes before calling.
        if (result.error != null || isColorSetOnLoad) return

        InMemoryBigfootCoreCache.rightDevice.color = rightColor
        BigfootPreferenceHelper.saveShoeLedColor(rightColor)
        setDefaultSelectedState(LightColor.valueOf(rightColor.bigfootColorPreset))
        isColorSetOnLoad = true
    }
}
