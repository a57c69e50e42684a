/*
 * Builds and shows the app's two-button confirmation and error dialogs. Each public method pairs a
 * fixed title, message, two button texts and a Crumb of log labels, then hands them to one of two
 * private showDialog overloads: one takes string resource ids (plus an optional ready-made title),
 * the other takes finished strings. Both inflate the same layout, show its two-button row, wire
 * the left button to cancel and the right button to action, show the dialog and return it. A
 * breadcrumb is logged when a dialog is shown and on each button press, built from the Crumb
 * labels and the private constants.
 */
package com.jalsalix.adapt.util

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import app.device.firmware.PlaceholderFormatter
import resources.StringResources.getString

object ShowDialogUtil {
  /**
   * Everything here is a resource id, so the call resolves to the resource-id overload of
   * showDialog; the left button calls cancel and the right button calls action.
   */
  fun showResetWarning(context: Context, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_are_you_sure_title,
        message = R.string.adapt_reset_shoes_dialog_text,
        leftButton = R.string.adapt_cancel_title,
        rightButton = R.string.adapt_shoe_preferences_reset_shoes_title,
        cancel = cancel,
        action = action,
        crumb = Crumb("RESET_SHOES_DIALOG", CANCEL_BUTTON, RESET_BUTTON)
    )
  }

  /**
   * The title has to be built at runtime, so it is passed as titleStr while the body and buttons
   * stay resource ids.
   */
  fun showShoePreferenceRemoveWarning(
      context: Context,
      connected: Boolean,
      pairName: String,
      cancel: (AlertDialog) -> Unit,
      action: (AlertDialog) -> Unit
  ): AlertDialog {

    // The headline resource is formatted with pairName supplied under the key "nickname".
    val title = PlaceholderFormatter.formatResource(
        context,
        R.string.adapt_dorsano_remove_headline,
        Pair("nickname", pairName)
    )

    // connected true selects the _connected body resource and false selects the _notconnected one;
    // the buttons and crumb are the same in both cases.
    val body = if (connected) R.string.adapt_dorsano_remove_body_connected else R.string.adapt_dorsano_remove_body_notconnected
    // title is left at its default of -1, so showDialog shows titleStr as the title.
    return showDialog(
        context = context,
        titleStr = title,
        message = body,
        leftButton = R.string.adapt_dorsano_remove_secondary_cta,
        rightButton = R.string.adapt_dorsano_remove_primary_cta,
        cancel = cancel,
        action = action,
        crumb = Crumb("SHOE_PREF_REMOVE_DIALOG", CANCEL_BUTTON, REMOVE_BUTTON)
    )
  }

  /**
   * Uses the same message and right-button resources as showResetWarning; only the title resource
   * and the crumb title differ.
   */
  fun showPairWarning(context: Context, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_shoe_preferences_pair_shoes_title,
        message = R.string.adapt_reset_shoes_dialog_text,
        leftButton = R.string.adapt_cancel_title,
        rightButton = R.string.adapt_shoe_preferences_reset_shoes_title,
        cancel = cancel,
        action = action,
        crumb = Crumb("PAIR_SHOES_DIALOG", CANCEL_BUTTON, RESET_BUTTON)
    )
  }

  /**
   * Every text is turned into a String before the call, so this resolves to the String overload of
   * showDialog. Its crumb title contains spaces, so the show breadcrumb reads "DialogShowing
   * REMOVE PAIRED SHOES".
   */
  fun showRemovePairDialog(context: Context, nickName: String, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = PlaceholderFormatter.formatResource(context, R.string.adapt_dorsano_remove_headline, Pair("nickname", nickName)),
        message = getString(R.string.adapt_dorsano_remove_body_notconnected),
        leftButton = getString(R.string.adapt_dismiss_button_title),
        rightButton = getString(R.string.adapt_settings_title),
        cancel = cancel,
        action = action,
        crumb = Crumb("REMOVE PAIRED SHOES", DISMISS_BUTTON, SETTINGS_BUTTON)
    )
  }

  /**
   * The left button is logged as LATER and the right button as TRY_AGAIN, so cancel handles the
   * later choice and action handles the retry.
   */
  fun showFirmwareUpdateNotCompletedWarning(
      context: Context,
      cancel: (AlertDialog) -> Unit,
      action: (AlertDialog) -> Unit
  ): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_settings_firmware_update_check_fail_headline,
        message = R.string.adapt_settings_firmware_update_check_fail_subhead,
        leftButton = R.string.adapt_later_title,
        rightButton = R.string.adapt_try_again_button_title,
        cancel = cancel,
        action = action,
        crumb = Crumb("LFT_ERROR_DIALOG", LATER_BUTTON, TRY_AGAIN_BUTTON)
    )
  }

  fun showResetError(context: Context, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_reset_shoes_button_title,
        message = R.string.adapt_fully_reset_settings_copy,
        leftButton = R.string.adapt_dismiss_button_title,
        rightButton = R.string.adapt_settings_title,
        cancel = cancel,
        action = action,
        crumb = Crumb("RESET_BLE_SETTINGS_DIALOG", DISMISS_BUTTON, SETTINGS_BUTTON)
    )
  }

  /**
   * Unlike most dialogs here, the left button, which calls cancel, is logged as TRY_AGAIN, and the
   * right button, which calls action, is logged as GET_HELP.
   */
  fun showConnectionError(context: Context, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_connection_failed_title,
        message = R.string.adapt_connection_failed_description,
        leftButton = R.string.adapt_try_again_button_title,
        rightButton = R.string.adapt_get_help_button_title,
        cancel = cancel,
        action = action,
        crumb = Crumb("CONNECTION_ERROR_DIALOG", TRY_AGAIN_BUTTON, GET_HELP_BUTTON)
    )
  }

  fun showAlreadyPairedDialog(context: Context, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_shoe_already_paired_title,
        message = R.string.adapt_shoe_already_paired_body,
        leftButton = R.string.adapt_dismiss_button_title,
        rightButton = R.string.adapt_get_help_button_title,
        cancel = cancel,
        action = action,
        crumb = Crumb("SHOE_ALREADY_PAIRED_DIALOG", DISMISS_BUTTON, GET_HELP_BUTTON)
    )
  }

  fun showLogout(context: Context, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_logout_confirmation_title,
        message = R.string.adapt_logout_confirmation_body,
        leftButton = R.string.adapt_dismiss_button_title,
        rightButton = R.string.adapt_logout_title,
        cancel = cancel,
        action = action,
        crumb = Crumb("LOGOUT_DIALOG", DISMISS_BUTTON, LOGOUT_BUTTON)
    )
  }

  /**
   * Reuses the logout confirmation title resource and pairs it with the pairing-cancel body; the
   * right button is logged as OK.
   */
  fun showMutiPairingOnBackPressedDialog(context: Context, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_logout_confirmation_title,
        message = R.string.adapt_pairingCancelDialogue_body_Android,
        leftButton = R.string.adapt_dismiss_button_title,
        rightButton = R.string.adapt_ok_cta_button,
        cancel = cancel,
        action = action,
        crumb = Crumb("MULTIPAIRING_ON_BACK_PRESSES_DIALOG", DISMISS_BUTTON, OK_BUTTON)
    )
  }

  fun showNoPairsAssociatedWithAccount(context: Context, cancel: (AlertDialog) -> Unit, action: (AlertDialog) -> Unit): AlertDialog {
    return showDialog(
        context = context,
        title = R.string.adapt_connection_failed_title,
        message = R.string.adapt_no_current_pair_error_dialog_body,
        leftButton = R.string.adapt_dismiss_button_title,
        rightButton = R.string.adapt_connection_failed_get_help_button_title,
        cancel = cancel,
        action = action,
        crumb = Crumb("NO_PAIRS_FOR_ACCOUNT_DIALOG", DISMISS_BUTTON, GET_HELP_BUTTON)
    )
  }

  /**
   * title == -1 is the sentinel for "use titleStr", so a caller passes either a title resource id
   * or a ready title string. Every other text is looked up with getString. Neither click listener
   * dismisses the dialog, and the dialog cannot be cancelled, so cancel and action must close it
   * themselves if it should go away.
   */
  private fun showDialog(
      context: Context,
      title: Int = -1,
      titleStr: String = "",
      message: Int,
      leftButton: Int,
      rightButton: Int,
      cancel: (AlertDialog) -> Unit,
      action: (AlertDialog) -> Unit,
      crumb: Crumb
  ): AlertDialog {

    // inflate view from layout xml
    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_connection_error, null, false)
    // Logged before the view is filled in. For example, showResetWarning logs "DialogShowing
    // RESET_SHOES_DIALOG".
    NikeLogger.breadCrumb("${SHOWING_DIALOG} ${crumb.crumbTitle}")

    // With setCancelable(false), the back button and touches outside the dialog do not close it,
    // which leaves the two buttons as the only way out.
    val builder = AlertDialog.Builder(context).setCancelable(false)
    builder.setView(dialogView)

    // The layout holds both a single-button view and a two-button row; only the two-button row is
    // used here.
    dialogView.findViewById<Button>(R.id.dialog_connection_error_single_button).visibility = View.GONE
    dialogView.findViewById<LinearLayout>(R.id.dialog_connection_error_two_buttons).visibility = View.VISIBLE

    // For example, showShoePreferenceRemoveWarning leaves title at -1 and gets its formatted
    // titleStr, while showLogout passes a resource id that is resolved here.
    dialogView.findViewById<TextView>(R.id.dialog_connection_error_title).text = if (title == -1) titleStr else getString(title)
    dialogView.findViewById<TextView>(R.id.dialog_connection_error_message).text = getString(message)

    dialogView.findViewById<Button>(R.id.dialog_connection_error_left_button).text = getString(leftButton)
    dialogView.findViewById<Button>(R.id.dialog_connection_error_left_button).visibility = View.VISIBLE
    dialogView.findViewById<Button>(R.id.dialog_connection_error_right_button).text = getString(rightButton)
    dialogView.findViewById<Button>(R.id.dialog_connection_error_right_button).visibility = View.VISIBLE

    // The dialog is created before the listeners are attached because each listener passes this
    // instance to its callback.
    val alertDialog = builder.create()
    dialogView.findViewById<Button>(R.id.dialog_connection_error_left_button)
        .setOnClickListener {
          // For example, pressing the left button of the reset dialog logs "Pressed: Left Button
          // RESET_SHOES_DIALOG>CANCEL" and then calls cancel.
          NikeLogger.breadCrumb("${LEFT_BUTTON_CLICK_BREADCRUMB} ${crumb.crumbTitle}>${crumb.crumbLeftButton}")
          cancel(alertDialog)
        }
    dialogView.findViewById<Button>(R.id.dialog_connection_error_right_button)
        .setOnClickListener {
          // The right-button breadcrumb is built the same way from crumbRightButton, for example
          // "Pressed: Right Button LOGOUT_DIALOG>LOGOUT".
          NikeLogger.breadCrumb("${RIGHT_BUTTON_CLICK_BREADCRUMB} ${crumb.crumbTitle}>${crumb.crumbRightButton}")
          action(alertDialog)
        }
    // The dialog is already on screen when it is returned, so callers can keep the reference to
    // dismiss it later.
    alertDialog.show()
    return alertDialog
  }

  /**
   * Follows the same steps as the resource-id overload, but the texts are set exactly as passed,
   * with no lookup and no title sentinel.
   */
  private fun showDialog(
      context: Context,
      title: String,
      message: String,
      leftButton: String,
      rightButton: String,
      cancel: (AlertDialog) -> Unit,
      action: (AlertDialog) -> Unit,
      crumb: Crumb
  ): AlertDialog {

    // inflate view from layout xml
    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_connection_error, null, false)
    NikeLogger.breadCrumb("${SHOWING_DIALOG} ${crumb.crumbTitle}")

    val builder = AlertDialog.Builder(context).setCancelable(false)
    builder.setView(dialogView)

    dialogView.findViewById<Button>(R.id.dialog_connection_error_single_button).visibility = View.GONE
    dialogView.findViewById<LinearLayout>(R.id.dialog_connection_error_two_buttons).visibility = View.VISIBLE

    dialogView.findViewById<TextView>(R.id.dialog_connection_error_title).text = title
    dialogView.findViewById<TextView>(R.id.dialog_connection_error_message).text = message

    dialogView.findViewById<Button>(R.id.dialog_connection_error_left_button).text = leftButton
    dialogView.findViewById<Button>(R.id.dialog_connection_error_left_button).visibility = View.VISIBLE
    dialogView.findViewById<Button>(R.id.dialog_connection_error_right_button).text = rightButton
    dialogView.findViewById<Button>(R.id.dialog_connection_error_right_button).visibility = View.VISIBLE

    val alertDialog = builder.create()
    dialogView.findViewById<Button>(R.id.dialog_connection_error_left_button)
        .setOnClickListener {
          NikeLogger.breadCrumb("${LEFT_BUTTON_CLICK_BREADCRUMB} ${crumb.crumbTitle}>${crumb.crumbLeftButton}")
          cancel(alertDialog)
        }
    dialogView.findViewById<Button>(R.id.dialog_connection_error_right_button)
        .setOnClickListener {
          NikeLogger.breadCrumb("$RIGHT_BUTTON_CLICK_BREADCRUMB ${crumb.crumbTitle}>${crumb.crumbRightButton}")
          action(alertDialog)
        }
    alertDialog.show()
    return alertDialog
  }

  /**
   * Holds the breadcrumb labels: crumbTitle names the dialog in every breadcrumb, and each button
   * label is appended after ">" only when its own button is pressed.
   */
  internal class Crumb(val crumbTitle: String, val crumbLeftButton: String, val crumbRightButton: String)

  /**
   * The first three constants prefix the show and press breadcrumbs; the rest are the button
   * labels passed into Crumb.
   */
  private const val SHOWING_DIALOG = "DialogShowing"
  private const val LEFT_BUTTON_CLICK_BREADCRUMB = "Pressed: Left Button"
  private const val RIGHT_BUTTON_CLICK_BREADCRUMB = "Pressed: Right Button"
  private const val CANCEL_BUTTON = "CANCEL"
  private const val RESET_BUTTON = "RESET_SHOES"
  private const val TRY_AGAIN_BUTTON = "TRY_AGAIN"
  private const val SETTINGS_BUTTON = "SETTINGS"
  private const val GET_HELP_BUTTON = "GET_HELP"
  private const val LOGOUT_BUTTON = "LOGOUT"
  private const val DISMISS_BUTTON = "DISMISS"
  private const val OK_BUTTON = "OK"
  private const val REMOVE_BUTTON = "REMOVE"
  private const val LATER_BUTTON = "LATER"

}
