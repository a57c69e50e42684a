/*
 * Handles one paired set chosen on My shoes, passed in as a required parcelable extra. onCreate
 * fills the title, model name and image, builds the requester and device controller for this
 * screen's eventUuid, wires the two buttons and shows the choice. Connect switches to the progress
 * view and asks the requester to connect the pair. Connection results for this pair then set a
 * flag per side, and once both flags are set the CONNECTED screen opens the profile and finishes.
 * Remove only opens a confirm dialog, whose remove button hands off to SelectShoesClickHandler.
 */
package com.jalsalix.adapt.ui.dorsano

import android.app.Activity
import android.os.Bundle
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.adapt.kit.PairedDevices
import app.adapt.request.ErrorDisplayActivity
import app.device.firmware.CommonDialogs
import app.device.firmware.PlaceholderFormatter
import app.device.firmware.ShoeHelper
import app.dorsano.DismissDialogFunction
import app.dorsano.SelectShoesClickHandler
import app.firmwareupdate.NoOpCallback
import app.navigation.ShoeProfileDestination
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import locator.requesterFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A pair that is not connected, chosen on My shoes: connect makes it the default pair and connects
 * it, then opens its profile once both shoes are connected; remove deletes it from the shoes and
 * the account, then opens the Bluetooth settings.
 */
class SelectShoesActivity : ErrorDisplayActivity() {
    /**
     * Only CONNECTED leaves the activity; the other two only toggle views.
     */
    enum class SelectShoesScreen { SELECT_SHOES, CONNECTING, CONNECTED }

    val scope = MainCoroutineScope()
    lateinit var adaptRequester: IAdaptRequester
    lateinit var deviceController: IDeviceController
    lateinit var shoesToRemove: PairedDevices
    /**
     * Set once a side connects and never cleared, so each side only needs to connect once while
     * this activity lives.
     */
    private var leftConnected = false
    private var rightConnected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_shoes)
        // The extra is required: the !! throws when the intent has no pair.
        shoesToRemove = intent.getParcelableExtra("PARAM_SELECTED_PAIR")!!
        setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
        supportActionBar?.apply {
            title = shoesToRemove.pairName
            setDisplayHomeAsUpEnabled(true)
        }
        findViewById<TextView>(R.id.select_shoes_model_name).text = ShoeHelper.getModelName(shoesToRemove.colorway)
        ShoeHelper.loadColorwayImage(findViewById(R.id.select_shoes_image), shoesToRemove.colorway, 1)
        adaptRequester = requesterFactory().createDefaultRequester(this, eventUuid, NoOpCallback, NoOpCallback)
        deviceController = requesterFactory().createDeviceController(this, eventUuid)
        // The CONNECTING screen hides both buttons, so neither can be tapped again while the
        // connection runs.
        findViewById<View>(R.id.select_shoes_connect).setOnClickListener {
            show(SelectShoesScreen.CONNECTING)
            adaptRequester.connect(shoesToRemove)
        }
        findViewById<View>(R.id.select_shoes_remove).setOnClickListener {
            CommonDialogs.showConnectionErrorDialog(
                activity = this,
                titleString = PlaceholderFormatter.formatTemplate(
                    getString(R.string.adapt_dorsano_remove_headline),
                    Pair("nickname", shoesToRemove.pairName)
                ),
                messageResId = R.string.adapt_dorsano_remove_body_notconnected,
                leftButtonResId = R.string.adapt_dorsano_remove_secondary_cta,
                rightButtonResId = R.string.adapt_dorsano_remove_primary_cta,
                leftAction = DismissDialogFunction,
                rightAction = SelectShoesClickHandler(this),
                config = CommonDialogs.DialogConfig("SELECT_SHOES_REMOVE_DIALOG", "CANCEL", "REMOVE")
            )
        }
        // Starts on the choice: both buttons shown, progress hidden.
        show(SelectShoesScreen.SELECT_SHOES)
    }

    private fun show(screen: SelectShoesScreen) {
        // Example: CONNECTING hides both buttons and shows the progress; CONNECTED hides all three
        // before it navigates.
        val selecting = if (screen == SelectShoesScreen.SELECT_SHOES) View.VISIBLE else View.GONE
        findViewById<View>(R.id.select_shoes_connect).visibility = selecting
        findViewById<View>(R.id.select_shoes_remove).visibility = selecting
        findViewById<View>(R.id.select_shoes_progress).visibility =
            if (screen == SelectShoesScreen.CONNECTING) View.VISIBLE else View.GONE
        if (screen == SelectShoesScreen.CONNECTED) {
            ShoeProfileDestination.navigate(this)
            // The result is set before finish so that the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Once the chosen pair is the connected default on both sides, its profile opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        if (result.block(eventUuid)) return
        super.onAdaptDeviceConnectionActionResult(result)
        // Results for any other pair, and results other than a completed connection, leave the
        // flags alone.
        if (result !is ConnectedAndAuthenticatedToPair || result.device != shoesToRemove) return
        // Example: LEFT sets only the left flag, RIGHT only the right one, and any other shoe
        // value, such as BOTH, sets both flags at once.
        if (result.shoe != Shoe.RIGHT) leftConnected = true
        if (result.shoe != Shoe.LEFT) rightConnected = true
        if (leftConnected && rightConnected) show(SelectShoesScreen.CONNECTED)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts like back; the super result is still returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
