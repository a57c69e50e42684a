/*
 * Waits timeoutMillis on the main looper after a disconnect is first seen, then builds and shows
 * an alert dialog whose message names which side is down. showConnecting posts the delayed
 * retryRunnable only while dialogDismissed is true, so repeated calls during one outage post it
 * once. dismissDialog cancels both runnables, closes the dialog and lets the next outage post the
 * timer again. showDialog inflates the layout, binds its views by hand and fills the title and
 * buttons according to showRetry, and updateMessage keeps the body text in step with the left and
 * right connection flags.
 */
package connecting

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import adapt.settings.AppSettings
import app.logging.Logger3
import app.ui.binding.ConnectionErrorBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalsalix.adapt.R
import kotlin.jvm.internal.Ref
import resources.StringResources

/**
 * Shows the connection error dialog, with its Try Again button, once timeoutMillis passes while
 * either side stays disconnected; the buttons call onDismiss and onRetry.
 */
class ConnectionErrorDialog(
    val activity: Activity,
    @JvmField val onDismiss: () -> Unit = {},
    val onRetry: () -> Unit = {},
    runtimeOverride: () -> Boolean = { false },
    @JvmField val timeoutMillis: Long = 30000L,
) : ConnectionStateHandler(runtimeOverride) {
    // Holds the last dialog built by showDialog; it stays set after dismissal, so isShowing is
    // what tells whether it is on screen.
    @JvmField var dialog: AlertDialog? = null
    // Set only inside showDialog; updateMessage checks isInitialized first because showConnecting
    // can run before any dialog was built.
    lateinit var binding: ConnectionErrorBinding
    // Main-looper handler, so the delayed runnables run on the UI thread where the dialog is built
    // and shown.
    @JvmField val handler = Handler(Looper.getMainLooper())
    val deviceSession: AppSettings by lazy(LazyThreadSafetyMode.NONE) { AppSettings.instance }
    // True while no timeout is pending or showing; it starts true so the first disconnect posts
    // the timer.
    var dialogDismissed = true
    // When the timeout fires it shows the variant with the Try Again button.
    @JvmField val retryRunnable = Runnable { showDialog(true) }
    val dismissRunnable = Runnable { onDismiss() }

    // Cancels pending timers and closes the dialog before the base state is reset.
    override fun reset() {
        dismissDialog()
        super.reset()
    }

    /**
     * Starts the connection timeout while a device is not connected and dismisses the dialog once both are connected
     * @return false
     */
    override fun showConnecting(): Boolean {
        // Example: left connected, right not, nothing pending: the timer is posted and
        // dialogDismissed becomes false, so later calls in the same outage only refresh the
        // message.
        if (!(leftConnected && rightConnected) && dialogDismissed) {
            dialogDismissed = false
            handler.postDelayed(retryRunnable, timeoutMillis)
        } else if (leftConnected && rightConnected) {
            dismissDialog()
        }
        updateMessage()
        return false
    }

    fun dismissDialog() {
        // Both runnables are removed so a callback posted earlier cannot fire after this call.
        handler.removeCallbacks(retryRunnable)
        handler.removeCallbacks(dismissRunnable)
        dialog?.dismiss()
        dialogDismissed = true
    }

    fun showDialog(showRetry: Boolean) {
        // Returns early while the activity is finishing or a dialog is already up, so a second
        // call cannot stack dialogs.
        if (activity.isFinishing || (dialog?.isShowing == true)) return
        // One mutable boolean handed to the dismiss listener and to each button listener, so they
        // all share it.
        val wasPressed = Ref.BooleanRef()
        dialog = with(
            MaterialAlertDialogBuilder(
                activity,
                R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
            )
        ) {
            // Back and outside taps cannot cancel the dialog. Its dismissal reaches
            // DismissRetryListener.
            setCancelable(false)
            setOnDismissListener(DismissRetryListener(showRetry, wasPressed, this@ConnectionErrorDialog))
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_connection_error, null, false)
            // the id of the view looked up last is reported when it is missing
            var missingId = R.id.dialog_connection_disclaimer_message
            var viewBinding: ConnectionErrorBinding? = null
            // The disclaimer message is only checked for presence and is not kept in the binding.
            if (view.findViewById<TextView>(R.id.dialog_connection_disclaimer_message) != null) {
                missingId = R.id.dialog_connection_error_left_button
                val leftButton = view.findViewById<Button>(R.id.dialog_connection_error_left_button)
                if (leftButton != null) {
                    missingId = R.id.dialog_connection_error_message
                    val message = view.findViewById<TextView>(R.id.dialog_connection_error_message)
                    if (message != null) {
                        missingId = R.id.dialog_connection_error_right_button
                        val rightButton = view.findViewById<Button>(R.id.dialog_connection_error_right_button)
                        if (rightButton != null) {
                            missingId = R.id.dialog_connection_error_title
                            val title = view.findViewById<TextView>(R.id.dialog_connection_error_title)
                            if (title != null) {
                                // All five views found; the root is cast to ConstraintLayout,
                                // which throws if the layout root has another type.
                                viewBinding = ConnectionErrorBinding(
                                    view as ConstraintLayout,
                                    leftButton,
                                    message,
                                    rightButton,
                                    title
                                )
                            }
                        }
                    }
                }
            }
            // If this throws, dialog keeps its previous value, because the assignment happens only
            // after the with block returns.
            binding = viewBinding
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            setView(view)
            // Without retry, the right button reuses the title string and gets a
            // HelpClickListener.
            if (!showRetry) {
                binding.title.text = StringResources.getString(R.string.adapt_connection_failed_cta_cta_title)
                Logger3.instance.logBreadcrumb("DialogShowing: CONNECTION_ERROR")
                binding.leftButton.text = StringResources.getString(R.string.adapt_dismiss_button_title)
                binding.leftButton.setOnClickListener(
                    DialogClickListener(wasPressed, this@ConnectionErrorDialog, 0)
                )
                binding.rightButton.text = StringResources.getString(R.string.adapt_connection_failed_cta_cta_title)
                binding.rightButton.setOnClickListener(
                    HelpClickListener(wasPressed, this@ConnectionErrorDialog, 0)
                )
            } else {
                binding.title.text = StringResources.getString(R.string.adapt_alert_connection_timeout_title)
                val logger = Logger3.instance
                logger.logBreadcrumb("DialogShowing: CONNECTION_ERROR")
                // After a firmware upgrade, the flag is cleared first so this runs only for the
                // first timeout, then the stored upgrade record is marked as a fatal failure,
                // logged and cleared.
                if (deviceSession.isConnectAttemptAfterFwUpgrade()) {
                    deviceSession.setConnectAttemptAfterFwUpgrade(false)
                    logger.logDebug("IssuesConnectingErrorDisplay", "isConnectAttemptAfterFirmwareUpgrade=false addFatalFailureFWUpgradeRecordBreadCrumb")
                    val newRecord = deviceSession.getFwUpgradeRecord()?.apply { this.fatalFailure = true }?.logRecord()
                    if (newRecord != null) {
                        logger.logBreadcrumb(newRecord)
                        // Cleared only when a record existed and logRecord returned a non-null
                        // value.
                        deviceSession.saveFirmwareUpgradeRecord(null)
                    }
                }
                binding.leftButton.text = StringResources.getString(R.string.adapt_dismiss_button_title)
                binding.leftButton.setOnClickListener(
                    DismissClickListener(wasPressed, this@ConnectionErrorDialog)
                )
                binding.rightButton.text = StringResources.getString(R.string.adapt_try_again_button_title)
                binding.rightButton.setOnClickListener(
                    RetryClickListener(wasPressed, this@ConnectionErrorDialog, 0)
                )
            }
            // The created AlertDialog is the value of the with block and becomes dialog.
            create()
        }
        // Checked again because the activity may have started finishing since the entry check; the
        // dialog is stored even when it is not shown.
        if (!activity.isFinishing) {
            dialog?.show()
        }
        // Fills the body text; if show was skipped, updateMessage returns early because isShowing
        // is false.
        updateMessage()
    }

    fun updateMessage() {
        // Skips when both sides are connected, before the first showDialog, or when no dialog is
        // on screen.
        if (leftConnected && rightConnected || !this::binding.isInitialized || dialog?.isShowing != true) return
        when {
            // Example: left false and right true picks the left-failed text; left true and right
            // false reaches else.
            !leftConnected && !rightConnected -> {
                binding.message.text = StringResources.getString(R.string.aos_adapt_alert_connection_timeout_body)
            }

            !leftConnected -> {
                binding.message.text = StringResources.getString(R.string.aos_adapt_left_connection_failed_description)
            }

            else -> {
                binding.message.text = StringResources.getString(R.string.aos_adapt_right_connection_failed_description)
            }
        }
    }
}
