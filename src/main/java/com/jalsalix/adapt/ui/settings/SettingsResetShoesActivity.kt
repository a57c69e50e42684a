/*
 * Screen that resets both paired shoes and then restarts the app into onboarding. Connection-state
 * results arrive through onControllerResult, which passes them with one responder per shoe to
 * doWhen. The responders keep the left and right connected flags up to date and request a
 * connection when a shoe has not started one. Confirming the warning dialog sends a reset only
 * while both flags are true. The first successful reset result sets shoesHaveBeenReset, deletes
 * all pairs, wipes preferences and shows the continue dialog, and that flag is kept across
 * recreation through the saved instance state.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.presenter.device.BigfootPairPresenter
import com.jalsalix.adapt.presenter.device.DeleteAllBigfootPairActionRequest
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.DefaultPairActivity
import com.jalsalix.adapt.ui.base.DeviceResetRequest
import com.jalsalix.adapt.ui.base.DisconnectRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.error.BlurConnectingErrorDisplay
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.adapt.ui.error.IssuesConnectingErrorDisplay
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.adapt.util.BigfootToolbarUtil
import com.jalsalix.adapt.util.ShowDialogUtil
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsResetShoesActivity : DefaultPairActivity() {

    private val preference by lazy(LazyThreadSafetyMode.NONE) {
        BigfootOnBoardingPreferenceHelper.get()
    }

    /**
     * One-way guard. Once true, a NOT_INITIATED state no longer triggers a reconnect, an
     * authenticated state no longer marks a shoe as connected, and later reset results skip the
     * cleanup. The value is written in onSaveInstanceState and read in onCreate.
     */
    private var shoesHaveBeenReset: Boolean = false

    /**
     * Holds the warning dialog from the reset button so the reset-success handler can dismiss it
     * before showing the continue dialog.
     */
    private var resetShoeDialog: AlertDialog? = null

    // region BigFootPair Lifecycle Functions

    // these functions aren't called in this class, so we implement their signature but leave bodies blank.
    override fun startedAndDevicesGettingConnectionState() {
        // no ops
    }
    
    // endregion

    // region Helper and Helper-ish Functions

    override val errorDisplays: List<ErrorDisplay>
        get() = arrayListOf(
            IssuesConnectingErrorDisplay(this),
            BlurConnectingErrorDisplay(R.id.activity_settings_reset_shoes_background, this) {
                // The getter builds new displays on every access, and this lambda reads the field
                // when it is called. A value set after a reset request is therefore seen by later
                // checks.
                doNotShowBlur
            }
        )

    /**
     * Set to true only after a reset request is sent, and never set back to false.
     */
    private var doNotShowBlur: Boolean = false

    /**
     * Both flags must be true before confirming the warning sends a reset. They start false and
     * become true only on CONNECTED_AND_AUTHENTICATED before a reset.
     */
    private var leftShoeConnected = false
    private var rightShoeConnected = false

    /**
     * One responder per shoe, each built from its own request type, so its callbacks update the
     * matching flag and send requests to that shoe only.
     */
    private val leftResponder = getEventResponder(RequestType.LEFT_SHOE)
    private val rightResponder = getEventResponder(RequestType.RIGHT_SHOE)

    /**
     * Chooses the left or right device id from the request type. The two callbacks handle
     * connection-state results and reset results for that single shoe.
     */
    private fun getEventResponder(requestType: RequestType) = EitherBigfootEventResponder("SettingsResetShoesActivity",
        if (requestType.isLeftShoe) leftDeviceUUID else rightDeviceUUID,
        bigfootCurrentConnectionStateControllerActionResult = {
            when (it.result) {
                // No connection has been started yet. Before a reset, the shoe is marked not
                // connected and a connect is requested. After a reset, the wiped shoe is left
                // alone.
                BigfootConnectionState.NOT_INITIATED -> {
                    //Going to try and connect next, don't log error
                    if (!shoesHaveBeenReset) {
                        if (requestType.isLeftShoe) {
                            leftShoeConnected = false
                        } else {
                            rightShoeConnected = false
                        }
                        request(requestType, ConnectRequest)
                    }
                }
                // Any in-progress, failed, disconnected or closed state counts as not connected,
                // whether or not a reset has happened.
                BigfootConnectionState.CONNECTION_STARTING,
                BigfootConnectionState.CONNECTING,
                BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE,
                BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW,
                BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION,
                BigfootConnectionState.DISCONNECTED,
                BigfootConnectionState.CLOSED,
                BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF,
                BigfootConnectionState.USER_INTERVENTION_REQUIRED,
                BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE -> {
                    //Connect must be finished, don't log error
                    if (requestType.isLeftShoe) {
                        leftShoeConnected = false
                    } else {
                        rightShoeConnected = false
                    }
                }
                // Marks the shoe as connected only before a reset, so a shoe that reconnects
                // afterwards cannot make the reset button active again.
                BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                    if (!shoesHaveBeenReset) {
                        if (requestType.isLeftShoe) {
                            leftShoeConnected = true
                        } else {
                            rightShoeConnected = true
                        }
                    }
                }
            }
        },
        deviceResetActionResult = { if (it.result) {
            // Every successful reset disconnects its own shoe. The guard below lets only the first
            // success, from either shoe, run the cleanup and show the dialog.
            request(requestType, DisconnectRequest)
            if (!shoesHaveBeenReset) {
                shoesHaveBeenReset = true
                resetShoeDialog?.dismiss()
                showSecondaryDialog()
                //remove all BigFoot pairs
                BigfootPairPresenter.create(eventUUID).request(DeleteAllBigfootPairActionRequest)
                // The pairs are deleted first, then the preferences are cleared, then the
                // onboarding state is set to WELCOME and NORMAL. The restart then begins a fresh
                // onboarding.
                preference.nuke()
                preference.setOnBoardingState(OnBoarding.State.WELCOME)
                preference.setOnBoardingType(OnBoarding.Type.NORMAL)
            }
        } }
    )

    /**
     * Delivered on the main thread because the handlers change fields and show dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onControllerResult(result: BigfootControllerActionResult) {
        // Hands the result to doWhen together with both responders.
        result.doWhen(leftResponder, rightResponder)
    }

    // endregion

    // region Lifecycle Functions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_reset_shoes)
        // If the activity is recreated after a reset, the shoes are already wiped, so it goes
        // straight to the onboarding restart.
        if (savedInstanceState != null && savedInstanceState.getBoolean("PARAM_RESET_SHOES_OCCURRED", false)) {
            goToOnBoarding()
        }

        BigfootToolbarUtil.setupActionBar(this, R.string.adapt_shoe_preferences_reset_shoes_title)

        findViewById<Button>(R.id.reset_shoes_cta).setOnClickListener {
            NikeLogger.breadCrumb("Pressed: Reset Shoes")
            // The first callback only dismisses the warning. The second sends a reset to both
            // shoes when both are connected. Otherwise confirming does nothing.
            resetShoeDialog = ShowDialogUtil.showResetWarning(it.context, {
                resetShoeDialog?.dismiss()
            }, {
                if (leftShoeConnected && rightShoeConnected) {
                    request(RequestType.BOTH, DeviceResetRequest)
                    doNotShowBlur = true
                }
            })
        }
    }

    private fun showSecondaryDialog() {
        val context: Context = this
        // Cannot be cancelled, so the user must leave through Continue or Settings.
        val builder = AlertDialog.Builder(context).setCancelable(false).setOnDismissListener { }
        val inflater = LayoutInflater.from(context)
        val layout: View = inflater.inflate(R.layout.dialog_connection_error, null, false)
        builder.setView(layout)
        // Reuses the connection-error layout, hiding its single button and showing the two-button
        // row.
        layout.findViewById<Button>(R.id.dialog_connection_error_single_button).visibility = View.GONE
        layout.findViewById<LinearLayout>(R.id.dialog_connection_error_two_buttons).visibility = View.VISIBLE
        layout.findViewById<TextView>(R.id.dialog_connection_error_title).text = com.jalsalix.adapt.ui.getString(R.string.adapt_continue_cta)
        NikeLogger.breadCrumb("ShowingDialog: CONTINUE")
        layout.findViewById<TextView>(R.id.dialog_connection_error_message).text = com.jalsalix.adapt.ui.getString(R.string.adapt_fully_reset_settings_copy)
        layout.findViewById<Button>(R.id.dialog_connection_error_left_button).apply {
            text = com.jalsalix.adapt.ui.getString(R.string.adapt_continue_cta)
            setOnClickListener {
                NikeLogger.breadCrumb(BREADCRUMB_CONTINUE)
                goToOnBoarding()
            }
        }
        layout.findViewById<Button>(R.id.dialog_connection_error_right_button).apply {
            text = com.jalsalix.adapt.ui.getString(R.string.adapt_settings_title)
            setOnClickListener {
                NikeLogger.breadCrumb(BREADCRUMB_SETTINGS)
                // Opens the system Bluetooth settings. Request code 23 is never checked, so coming
                // back from settings restarts onboarding through onActivityResult.
                this@SettingsResetShoesActivity.startActivityForResult(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS), 23)
            }
        }
        builder.create().apply {
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result, whatever its request code or result code, restarts into onboarding.
        goToOnBoarding()
    }

    private fun goToOnBoarding() {
        AdaptRestartActivity.restart(true, 0L)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Calling this right after finishing turns off the exit transition animation.
        overridePendingTransition(0, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home item also falls through to super, so the result comes from the superclass.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the literal read in onCreate, or a recreated screen will not skip
        // ahead to onboarding.
        outState.putBoolean("PARAM_RESET_SHOES_OCCURRED", shoesHaveBeenReset)
    }
    // endregion

    companion object {
        private const val BREADCRUMB_CONTINUE = "Pressed: Continue"
        private const val BREADCRUMB_SETTINGS = "Pressed: Settings"
    }
}
