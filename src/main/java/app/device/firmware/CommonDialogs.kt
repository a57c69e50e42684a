/*
 * Builds the app's modal Material dialogs from a few layouts, shows them and returns each
 * AlertDialog to the caller. Two general builders do the work: a single-button dialog, and a
 * two-button dialog with an optional string title and disclaimer. Most other methods pick string
 * resources and a DialogConfig, then delegate to one of these builders. The app-icon dialog builds
 * its own from an icon layout. Each builder logs a breadcrumb with the config's event name,
 * creates the dialog and shows it unless the activity is finishing, then fills in the views and
 * attaches click listeners that receive the config, the caller's callback and the dialog.
 */
package app.device.firmware

import adapt.settings.SharedPrefsAppSettings
import adapt.setup.SupportLink
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.logging.Logger3 as Logger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.AppIcon
import links.TextLinkHelper
import resources.StringResources.getString

object CommonDialogs {

    /** The object itself, under the name that its Java and Kotlin callers read. */
    @JvmField
    val instance: CommonDialogs = this

    /**
     * Shows a non-cancelable dialog with a title, a plain-text description and one OK button.
     * Pressing the button runs SingleButtonCrumbListener, which is given the config, the caller's
     * action and the dialog.
     */
    fun showSingleButtonDialog(
        activity: Activity,
        titleResId: Int,
        descriptionResId: Int,
        action: (alert: AlertDialog) -> Unit,
        config: DialogConfig
    ): AlertDialog {
        // Logged before the dialog is built, so the breadcrumb appears even when show() is skipped
        // below.
        Logger.logBreadcrumb("DialogShowing ${config.eventName}")
        val defaultTheme = MaterialAlertDialogBuilder(activity, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
        // Back presses and outside touches do not close this dialog, so closing it depends on what
        // the button's listener and the action do.
        defaultTheme.setCancelable(false)
        defaultTheme.setView(R.layout.dialog_single_button)
        val alertDialog: AlertDialog = defaultTheme.create()
        // The dialog is shown only when the activity is not finishing. The view lookups that
        // follow run in either case, and the ?. calls quietly skip any view that is not found.
        if (!activity.isFinishing) {
            alertDialog.show()
        }
        // The content views come from setView's layout, so they are looked up only after create()
        // and show() have run.
        alertDialog.findViewById<TextView>(R.id.single_button_dialog_button_title)?.text = getString(titleResId)
        // the link text is empty, so the description is set as plain text
        if ("".isBlank()) {
            alertDialog.findViewById<TextView>(R.id.single_button_dialog_button_description)?.text = getString(descriptionResId)
        } else {
            TextLinkHelper.setLinkText(
                activity,
                alertDialog.findViewById<TextView>(R.id.single_button_dialog_button_description),
                getString(descriptionResId),
                "",
                "",
                SupportLink.PRIVACY_POLICY)
        }

        // The button label is always the OK string. The caller can change only the title and the
        // description.
        alertDialog.findViewById<TextView>(R.id.single_button_dialog_button)?.text = getString(R.string.adapt_ok_cta_button)
        alertDialog.findViewById<TextView>(R.id.single_button_dialog_button)?.setOnClickListener(
            SingleButtonCrumbListener(config, action, alertDialog))
        return alertDialog
    }
    /**
     * Builds the two-button dialog that most multi-choice dialogs here share. -1 marks a resource
     * id as absent. Cancelability is chosen by the caller and defaults to false.
     */
    fun showConnectionErrorDialog(
        activity: Activity,
        @StringRes titleResId: Int = -1,
        titleString: String? = "",
        @StringRes messageResId: Int,
        @StringRes disclaimerResId: Int = -1,
        @StringRes leftButtonResId: Int,
        @StringRes rightButtonResId: Int,
        cancelable: Boolean=false,
        leftAction: (alert: AlertDialog) -> Unit,
        rightAction: (alert: AlertDialog) -> Unit,
        config: DialogConfig
    ): AlertDialog {
        Logger.logBreadcrumb("DialogShowing ${config.eventName}")
        val defaultTheme = MaterialAlertDialogBuilder(
            activity,
            R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
        )
        defaultTheme.setCancelable(cancelable)
        defaultTheme.setView(R.layout.dialog_connection_error)
        val alertDialog: AlertDialog = defaultTheme.create()
        if (!activity.isFinishing) {
            alertDialog.show()
        }
        // A titleResId other than -1 wins. Otherwise titleString is used, which defaults to an
        // empty string and may be null. For example, showLogoutConfirmationDialog passes a
        // resource id, so titleString is ignored.
        alertDialog.findViewById<TextView>(R.id.dialog_connection_error_title)?.text =
            if (titleResId != -1) getString(titleResId) else titleString
        alertDialog.findViewById<TextView>(R.id.dialog_connection_error_message)?.text = getString(messageResId)

        alertDialog.findViewById<TextView>(R.id.dialog_connection_error_left_button)?.text =
            getString(leftButtonResId)
        alertDialog.findViewById<TextView>(R.id.dialog_connection_error_right_button)?.text =
            getString(rightButtonResId)
        // The disclaimer view is changed only when a resource id is given. Otherwise it keeps
        // whatever visibility and text the layout gives it.
        if (disclaimerResId != -1) {
            alertDialog.findViewById<TextView>(R.id.dialog_connection_disclaimer_message)
                ?.visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.dialog_connection_disclaimer_message)?.text =
                getString(disclaimerResId)
        }
        // The left and right actions get separate listener types. Both receive the same config and
        // dialog.
        alertDialog.findViewById<TextView>(R.id.dialog_connection_error_left_button)
            ?.setOnClickListener(
                LeftButtonListener(config, leftAction, alertDialog)
            )
        alertDialog.findViewById<TextView>(R.id.dialog_connection_error_right_button)
            ?.setOnClickListener(
                RightButtonListener(config, rightAction, alertDialog)
            )

        return alertDialog
    }

    /**
     * Chooses the dialog shape from settingsAction: with a settings callback it shows a two-button
     * OK/Settings dialog, and without one a single OK button. disable switches the title between
     * the disable and enable failure strings.
     */
    fun showGestureEnableFailureDialog(activity: Activity, disable: Boolean = false, okayOption:  (alert: AlertDialog) -> Unit, settingsAction: ((alert: AlertDialog) -> Unit)?=null): AlertDialog {
        val titleResId = if (disable) R.string.adapt_gesture_disable_failure_title else R.string.adapt_gesture_enable_failure_title

        // A non-null settingsAction becomes the right button's action as it. The run block below
        // handles only the null case.
        return settingsAction?.let {
            //not dialog.cancelable
            val config = DialogConfig("GESTURES_LOW_BATTERY", "OK", "SETTINGS")

            showConnectionErrorDialog(
                activity = activity,
                titleResId = titleResId,
                messageResId = if (disable) R.string.adapt_gesture_disable_failure_body else R.string.adapt_gesture_enable_battery_failure_body,
                leftButtonResId = R.string.adapt_ok_cta_button,
                rightButtonResId = R.string.adapt_settings_title,
                leftAction = okayOption,
                rightAction = it,
                config = config
            )
        } ?: run {
            val config = DialogConfig("GESTURES_LOW_BATTERY", "OK")

            showSingleButtonDialog(activity, titleResId, R.string.adapt_gesture_enable_battery_failure_body,
                action = okayOption, config = config)
        }
    }

    /**
     * Follows the same choice as showGestureEnableFailureDialog, but it uses the GESTURES_ERROR
     * event name. Both the title and the body follow disable in either shape.
     */
    fun showGestureErrorDialog(activity: Activity, disable: Boolean = false, okayOption:  (alert: AlertDialog) -> Unit, settingsAction: ((alert: AlertDialog) -> Unit)?=null): AlertDialog {
        val titleResId = if (disable) R.string.adapt_gesture_disable_failure_title else R.string.adapt_gesture_enable_failure_title
        val bodyResId = if (disable) R.string.adapt_gesture_disable_failure_body else R.string.adapt_gesture_enable_failure_body

        return settingsAction?.let {
            //not dialog.cancelable
            val config = DialogConfig("GESTURES_ERROR", "OK", "SETTINGS")

            showConnectionErrorDialog(
                activity = activity,
                titleResId = titleResId,
                messageResId = bodyResId,
                leftButtonResId = R.string.adapt_ok_cta_button,
                rightButtonResId = R.string.adapt_settings_title,
                leftAction = okayOption,
                rightAction = it,
                config = config
            )
        } ?: run {
            val config = DialogConfig("GESTURES_ERROR", "OK")

            showSingleButtonDialog(activity, titleResId, bodyResId,
                action = okayOption, config = config)
        }
    }

    /**
     * Builds its own single-button dialog from the icon layout instead of calling
     * showSingleButtonDialog, because it also needs an image view filled in.
     */
    fun showAppIconChangedDialog(activity: Activity, appIcon: AppIcon, action: (alert: AlertDialog) -> Unit)
            : AlertDialog {
        // Only AppIcon.Jordan gets the Jordan outline. Every other AppIcon value falls through to
        // the shoes outline.
        val iconResId = if (appIcon == AppIcon.Jordan) {
            R.drawable.ic_adapt_jordan_outline
        } else {
            R.drawable.ic_adapt_shoes_outline
        }

        val config = DialogConfig("APP_ICON_UPDATED_DIALOG", "OK")
        Logger.logBreadcrumb("DialogShowing ${config.eventName}")
        val defaultTheme = MaterialAlertDialogBuilder(
            activity,
            R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
        )
        defaultTheme.setCancelable(false)
        defaultTheme.setView(R.layout.dialog_icon_message)
        val alertDialog: AlertDialog = defaultTheme.create()
        if (!activity.isFinishing) {
            alertDialog.show()
        }
        // The drawable is resolved against the activity's context, and the ?. call skips it when
        // the image view is missing.
        alertDialog.findViewById<ImageView>(R.id.common_dialog_icon)?.setImageDrawable(
            ContextCompat.getDrawable(activity, iconResId)
        )
        alertDialog.findViewById<TextView>(R.id.common_dialog_icon_message)?.text = getString(
            R.string.adapt_app_icon_changed_alert_aos
        )
        alertDialog.findViewById<TextView>(R.id.common_dialog_icon_button)?.text = getString(R.string.adapt_ok_cta_button)
        alertDialog.findViewById<TextView>(R.id.common_dialog_icon_button)?.setOnClickListener(
            ButtonCrumbListener(config, action, alertDialog)
        )

        return alertDialog
    }
    
    /**
     * The retry callback, action, goes on the right "try again" button. The cancel callback goes
     * on the left "try later" button.
     */
    fun showElviNorNetworkErrorDialog(activity: Activity, 
                                        action: (alert: AlertDialog) -> Unit,
                                        cancel: (alert: AlertDialog) -> Unit): AlertDialog {
        val config = DialogConfig("DATA_OPT_IN_NO_NETWORK", "TRY_AGAIN", "TRY_LATER")

        return showConnectionErrorDialog(
            activity = activity, 
            titleResId = R.string.data_opt_in_network_error_title,
            messageResId = R.string.data_opt_in_network_error_description, 
            leftButtonResId = R.string.data_opt_in_network_error_try_later, 
            rightButtonResId = R.string.adapt_try_again_button_title, 
            leftAction = cancel,
            rightAction = action,
            config = config
        )
    }

    fun showLightingEffectsFailedDialog(activity: Activity, action: (alert: AlertDialog) -> Unit): AlertDialog {

        // The preference is written before the dialog is built. It is therefore recorded even if
        // show() is later skipped because the activity is finishing.
        SharedPrefsAppSettings.setAnimationErrorAlreadyDisplayed(true)

        val config = DialogConfig("LIGHTING_EFFECTS_LOW_BATTERY", "OK")
        return showSingleButtonDialog(activity,
            R.string.adapt_lighting_effects_failed_dialog_title,
            R.string.adapt_pulsing_lights_failed_low_battery_dialog_body,

            action, config)
    }

    /**
     * Places cancel on the left Dismiss button and action on the right Logout button. The dialog
     * is not cancelable, so one of these two buttons is the way out.
     */
    fun showLogoutConfirmationDialog(activity: Activity, cancel: (alert: AlertDialog) -> Unit,
                                     action: (alert: AlertDialog) -> Unit): AlertDialog {
        val config = DialogConfig("LOGOUT_DIALOG", "DISMISS", "LOGOUT")

        return showConnectionErrorDialog(
            activity = activity,
            titleResId = R.string.adapt_logout_confirmation_title,
            messageResId = R.string.adapt_logout_confirmation_body,
            leftButtonResId = R.string.adapt_dismiss_button_title,
            rightButtonResId = R.string.adapt_logout_title,
            leftAction = cancel,
            rightAction = action,
            config = config
        )
    }

    fun showNoInternetDialog(activity: Activity, action: (alert: AlertDialog) -> Unit): AlertDialog {
        val config = DialogConfig("NO_INTERNET_DIALOG", "OK")
        return showSingleButtonDialog(activity,
            R.string.adapt_network_error_title,
            R.string.adapt_network_error_body,
            action, config)
    }

    /**
     * Lets callers show any title and description with their own event name. The button label is
     * fixed to "OK".
     */
    fun showCustomDialog(activity: Activity, titleResId: Int, descriptionResId: Int, eventName: String, action: (alert: AlertDialog) -> Unit): AlertDialog {
        val config = DialogConfig(eventName, "OK")
        return showSingleButtonDialog(activity,
            titleResId,
            descriptionResId,
            action, config)
    }



    class DialogConfig(@JvmField val eventName: String,
                       @JvmField val buttonLabel: String = "",
                       @JvmField val crumbLeftButton: String="",
                       @JvmField val crumbRightButton: String=""
)
}
