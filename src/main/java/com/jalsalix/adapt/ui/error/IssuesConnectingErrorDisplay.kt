/*
 * Turns per-side connection state into a timed, two-stage connection error dialog. An update with
 * either side disconnected arms one 30-second timer, unless one is already pending. When it fires,
 * the first dialog offers Dismiss and Try Again. Closing that dialog with either button arms a
 * second timer, whose dialog offers Dismiss and a help action that opens the support screen. Once
 * both sides are connected, or on shutdown, timers are cancelled, the dialog is closed and the
 * timer can be armed again.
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
import com.jalsalix.adapt.ui.navigation.SettingsDoNavigate
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState

/**
 * onDismiss runs only when the user taps a Dismiss button, not when reconnection or shutdown
 * closes the dialog.
 */
class IssuesConnectingErrorDisplay(
  private val activity: Activity,
  private val onDismiss: () -> Unit = { },
  runtimeOverride: () -> Boolean = { false }
) : ErrorDisplay(runtimeOverride) {

  private var showedFirstTimeConnect = false
  // A Handler built with no argument posts to the looper of the constructing thread, so both
  // timeouts and their dialogs run there.
  private var timeoutHandler = Handler()
  private var firstConnectionTimeout = Runnable { showedFirstTimeConnect = true; showConnectionDialog(true) }
  private var secondConnectionTimeout = Runnable { showConnectionDialog(false) }
  // Cleared when the first timer is armed and set back only by cleanup, so repeated disconnected
  // updates do not restart the wait.
  private var notQueued = true

  private var connectionErrorDialog: AlertDialog? = null
  private var errorDialogView: View? = null

  private fun showConnectionDialog(isFirstDialog: Boolean) {
    // A timeout firing while a dialog is still visible builds nothing new.
    if (connectionErrorDialog?.isShowing != true) {
      // Only the button handlers set this, so a dismissal from cleanup leaves it false and
      // schedules no follow-up.
      var userClosed = false
      val builder = AlertDialog.Builder(activity)
          .setCancelable(false)
        .setOnDismissListener {
          // Only a user-closed first dialog schedules the follow-up dialog
          if (isFirstDialog && userClosed) {
            timeoutHandler.postDelayed(secondConnectionTimeout, CONNECTION_TIMEOUT)
          }
        }
      val dialogView = LayoutInflater.from(BigfootApplication.APPLICATION).inflate(R.layout.dialog_connection_error, null, false)
      builder.setView(dialogView)
      // Both first-dialog buttons set userClosed. For example, the left side drops at 0 s, the
      // first dialog shows at 30 s, and a tap at 35 s brings the second dialog at 65 s unless both
      // sides reconnect first.
      if (isFirstDialog) {
        dialogView.findViewById<Button>(R.id.dialog_connection_error_single_button).visibility = View.GONE
        dialogView.findViewById<LinearLayout>(R.id.dialog_connection_error_two_buttons).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.dialog_connection_error_title).text = getString(R.string.adapt_alert_connection_timeout_title)
        NikeLogger.breadCrumb("DialogShowing: CONNECTION_ERROR")

        dialogView.findViewById<Button>(R.id.dialog_connection_error_left_button).apply {
          text = getString(R.string.adapt_dismiss_button_title)
          setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_DISMISSED)
            userClosed = true
            connectionErrorDialog?.dismiss()
            errorDialogView = null
            onDismiss()
          }
        }
        
        dialogView.findViewById<Button>(R.id.dialog_connection_error_right_button).apply {
          text = getString(R.string.adapt_try_again_button_title)
          setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_TRY_AGAIN)
            userClosed = true
            errorDialogView = null
            connectionErrorDialog?.dismiss()
          }
        }
      } else {
        dialogView.findViewById<LinearLayout>(R.id.dialog_connection_error_one_button).visibility = View.GONE
        dialogView.findViewById<LinearLayout>(R.id.dialog_connection_error_two_buttons).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.dialog_connection_error_title).text = getString(R.string.adapt_connection_failed_cta_cta_title)
        NikeLogger.breadCrumb("DialogShowing: CONNECTION_ERROR")

        dialogView.findViewById<Button>(R.id.dialog_connection_error_left_button).apply {
          text = getString(R.string.adapt_dismiss_button_title)
          setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_DISMISSED)
            userClosed = true
            errorDialogView = null
            connectionErrorDialog?.dismiss()
            onDismiss()
          }
        }

        dialogView.findViewById<Button>(R.id.dialog_connection_error_right_button).apply {
          text = getString(R.string.adapt_connection_failed_cta_cta_title)
          setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_GET_HELP)
            userClosed = true
            errorDialogView = null
            connectionErrorDialog?.dismiss()
            // onDismiss is not called on this path.
            SettingsDoNavigate(SettingsDoNavigate.NAVIGATE_SUPPORT,false).from(activity)
          }
        }
      }
      
      // Stored so updateContent, now and on later updates, can rewrite the message on this view.
      errorDialogView = dialogView

      connectionErrorDialog = builder.create()

      // The transparent window background leaves only the inflated layout visible.
      connectionErrorDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

      connectionErrorDialog?.show()
      // Fills the message at once, because updateContent writes only while the dialog is showing.
      updateContent()
    }
  }

  override fun updateBasedOnState(deviceUUID: DeviceUUID, bigfootConnectionState: BigfootConnectionState): Boolean {
    // A disconnected update arms the first timer only once; other disconnected updates just
    // refresh the text.
    if ((!leftConnected || !rightConnected) && notQueued) {
      notQueued = false
      timeoutHandler.postDelayed(firstConnectionTimeout, CONNECTION_TIMEOUT)
    } else if (leftConnected && rightConnected) {
      cleanup()
    }
    updateContent()
    // Returns false for every state.
    return false
  }

  private fun updateContent() {
    // Picks the side-specific message, or the general timeout text when both sides are down.
    if (!leftConnected || !rightConnected) {
      val view = errorDialogView
      val dialog = connectionErrorDialog

      if (view != null && dialog?.isShowing == true) {
        if (!leftConnected && !rightConnected) {
          view.findViewById<TextView>(R.id.dialog_connection_error_message)?.text = getString(R.string.aos_adapt_alert_connection_timeout_body)
        } else if (!leftConnected) {
          view.findViewById<TextView>(R.id.dialog_connection_error_message).text = getString(R.string.aos_adapt_left_connection_failed_description)
        } else {
          view.findViewById<TextView>(R.id.dialog_connection_error_message).text = getString(R.string.aos_adapt_right_connection_failed_description)
        }
      }
    }
  }

  private fun cleanup() {
    // Cancelling both pending timeouts keeps a dialog from appearing after reconnection.
    timeoutHandler.removeCallbacks(firstConnectionTimeout)
    timeoutHandler.removeCallbacks(secondConnectionTimeout)
    connectionErrorDialog?.dismiss()
    errorDialogView = null
    // Lets the next disconnection arm a fresh first timeout.
    notQueued = true
  }

  override fun shutdown() {
    cleanup()
    super.shutdown()
  }

  companion object {
    private const val BREADCRUMB_DISMISSED = "Pressed: Dismissed"
    private const val BREADCRUMB_GET_HELP = "Pressed: Get Help"
    private const val BREADCRUMB_TRY_AGAIN = "Pressed: Try Again"
  }
}

/**
 * Delay in milliseconds before each dialog; 30000 ms is 30 seconds.
 */
private const val CONNECTION_TIMEOUT = 30000L
