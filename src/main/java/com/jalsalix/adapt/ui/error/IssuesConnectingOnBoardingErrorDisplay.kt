/*
 * Shows a two-button connection error dialog when either side stays disconnected for ten seconds
 * during onboarding, and keeps its message in step with which side is down. updateBasedOnState
 * arms a Handler timeout the first time a disconnect is seen, and notQueued stops later updates
 * from arming it again. Once both sides connect, cleanup cancels the timer and dismisses the
 * dialog. The dialog's Dismiss and Restart buttons re-arm the timeout through the dismiss
 * listener.
 */
package com.jalsalix.adapt.ui.error

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.ui.getString
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState

/**
 * Delay in milliseconds (10000 ms = 10 s) before the dialog first appears, and again before it
 * reappears after a button closes it.
 */
private const val CONNECTION_TIMEOUT: Long = 10000

class IssuesConnectingOnBoardingErrorDisplay(
    private val activity: Activity,
    private val onRestart: () -> Unit
) : ErrorDisplay() {

    companion object {
        private const val BREADCRUMB_DISMISS = "Pressed: Dismiss"
        private const val BREADCRUMB_RESTART = "Pressed: Restart"
    }

    private var connectionErrorDialog: AlertDialog? = null
    /**
     * Set only while a dialog from showConnectionDialog is current; updateContent writes into this
     * view and does nothing when it is null.
     */
    private var errorDialogView: View? = null

    private var timeoutHandler: Handler = Handler()
    private var connectionTimeout: Runnable = Runnable {
        showConnectionDialog()
    }

    /**
     * False means a timeout has already been posted for the current disconnect.
     */
    private var notQueued = true
    override fun updateBasedOnState(deviceUUID: DeviceUUID, bigfootConnectionState: BigfootConnectionState): Boolean {

        // Already queued and still not fully connected: only refresh the text, so repeated state
        // updates don't stack extra timeout callbacks.
        if (!notQueued && !(leftConnected && rightConnected)) {
            updateContent()
            return false
        }


        if (!leftConnected || !rightConnected) {
            notQueued = false
            timeoutHandler.postDelayed(connectionTimeout, CONNECTION_TIMEOUT)
            updateContent()
            return false
        }

        // Both connected: cancel the pending timeout and tear down the dialog. Every path returns
        // false.
        if (leftConnected && rightConnected) {
            cleanup()
        }

        return false
    }

    private fun cleanup() {
        timeoutHandler.removeCallbacks(connectionTimeout)
        connectionErrorDialog?.dismiss()
        errorDialogView = null
        // Resetting the flag lets the next disconnect arm a fresh timeout.
        notQueued = true
    }

    override fun shutdown() {
        cleanup()
        super.shutdown()
    }

    private fun updateContent() {
        if (!leftConnected || !rightConnected) {
            errorDialogView?.let { view ->
                if (connectionErrorDialog != null && connectionErrorDialog?.isShowing == true) {
                    // Both sides down shows the timeout body, and only left down shows the
                    // left-failed text. Otherwise only the right side is down, which shows the
                    // right-failed text.
                    when {
                        !leftConnected && !rightConnected -> view.findViewById<TextView>(R.id.dialog_connection_error_message)?.apply { text = getString(R.string.aos_adapt_alert_connection_timeout_body) }
                        !leftConnected -> view.findViewById<TextView>(R.id.dialog_connection_error_message).apply { text = getString(R.string.aos_adapt_left_connection_failed_description) }
                        else -> view.findViewById<TextView>(R.id.dialog_connection_error_message).apply { text = getString(R.string.aos_adapt_right_connection_failed_description) }
                    }
                }
            }
        }
    }

    private fun showConnectionDialog() {
        // A dismissed dialog is rebuilt, but one still on screen is left alone, so a late timeout
        // can't stack a second dialog.
        if (connectionErrorDialog == null || connectionErrorDialog?.isShowing == false) {
            // Set only by the two buttons, so a dismiss caused by cleanup does not re-arm the
            // timeout.
            var userClosed = false
            val builder = AlertDialog.Builder(activity)
                    .setCancelable(false) // Don't allow dialog to be cancelled
                    .setOnDismissListener {
                        if (userClosed) {
                            // Removing first keeps at most one timeout pending, since the Dismiss
                            // button posts one before dismissing.
                            timeoutHandler.removeCallbacks(connectionTimeout)
                            timeoutHandler.postDelayed(connectionTimeout, CONNECTION_TIMEOUT)
                        }
                    }

            val layoutInflater = LayoutInflater.from(BigfootApplication.APPLICATION)
            val view = layoutInflater.inflate(R.layout.dialog_connection_error, null, false)

            builder.setView(view)

            view.findViewById<Button>(R.id.dialog_connection_error_single_button).apply { visibility = View.GONE }
            view.findViewById<LinearLayout>(R.id.dialog_connection_error_two_buttons).apply {
                visibility = View.VISIBLE
            }

            view.findViewById<TextView>(R.id.dialog_connection_error_title).apply {
                text = getString(R.string.adapt_alert_connection_timeout_title)
            }

            NikeLogger.breadCrumb("DialogShowing: CONNECTION_ERROR")

            view.findViewById<Button>(R.id.dialog_connection_error_left_button).apply {
                text = getString(R.string.adapt_dismiss_button_title)
                setOnClickListener {
                    NikeLogger.breadCrumb(BREADCRUMB_DISMISS)
                    timeoutHandler.postDelayed(connectionTimeout, CONNECTION_TIMEOUT)
                    userClosed = true
                    connectionErrorDialog?.dismiss()
                    errorDialogView = null
                }
            }

            view.findViewById<Button>(R.id.dialog_connection_error_right_button).apply {
                text = getString(R.string.adapt_restart_title)
                setOnClickListener {
                    NikeLogger.breadCrumb(BREADCRUMB_RESTART)
                    // Because this is set before dismiss, the dismiss listener re-arms the timeout
                    // before onRestart runs.
                    userClosed = true
                    errorDialogView = null
                    connectionErrorDialog?.dismiss()
                    onRestart()
                }
            }

            errorDialogView = view
            connectionErrorDialog = builder.create()

            // This will allow empty space in the edges of the dialog to disappear instead of showing grey window background
            connectionErrorDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            connectionErrorDialog?.show()

            // Fills in the message now that the dialog is showing, because updateContent skips a
            // dialog that isn't shown.
            updateContent()
        }
    }
}
