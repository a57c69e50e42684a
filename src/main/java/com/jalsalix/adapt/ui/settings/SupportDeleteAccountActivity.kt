/*
 * Runs the delete-account screen: the delete button appears only while the confirmation checkbox
 * is checked, and pressing it is handed to ClickHandler. showFarewellModal records that deletion
 * happened, logs out, fades in an overlay and shows a dialog that cannot be cancelled, whose
 * button asks LogoutHelper for a restart. hasAlreadyDeleted is written in onSaveInstanceState and
 * read back in onCreate, so a recreated activity goes straight to the farewell dialog instead of
 * setting up the form again. onDestroy dismisses that dialog so it does not outlive the activity.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ui.binding.SupportDeleteAccountBinding
import app.ui.binding.ToolbarBinding
import account.deletion.DeleteAccountResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.adapt.flow.ClickHandler
import app.device.firmware.LogoutHelper
import resources.StringResources

@Instrumented
class SupportDeleteAccountActivity : AppCompatActivity(), TraceFieldInterface {

    /**
     * The body is empty, so the trace passed in by the tracing agent is not stored.
     */
    override fun _nr_setTrace(trace: Trace?) {
    }
    companion object {
        const val DEFAULT_CODE = 0
    }

    val coroutineScope = MainCoroutineScope()
    lateinit var binding: SupportDeleteAccountBinding
    /**
     * Set to true by showFarewellModal and saved under "HAS_ALREADY_DELETED". onCreate reads it to
     * choose between the form and the farewell dialog.
     */
    var hasAlreadyDeleted = false

    var deleteAccountResult: DeleteAccountResult? = null

    /**
     * Kept so that onDestroy can dismiss whichever dialog showFarewellModal last built.
     */
    private var farewellDialog: AlertDialog? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate arrives as android.R.id.home. Routing it through
        // onBackPressed gives it the same exit animation as the back key, and the super call still
        // runs afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // This must follow super.onBackPressed(), which finishes the activity, so that this
        // animation pair replaces the default transition.
        overridePendingTransition(
            R.anim.enter_bottom_parallax_left_to_right,
            R.anim.exit_top_left_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("SupportDeleteAccountActivity");
        TraceMachine.enterMethod(null, "SupportDeleteAccountActivity#onCreate", null);
        super.onCreate(savedInstanceState)

        // Bind the layout's views, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_settings_delete_account, null, false)
        // Builds the exception with the resource name of the missing id, so the message says which
        // view was absent.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val deleteAccountButton = ViewBindings.findChildViewById<View>(view, R.id.delete_account_button) as Button?
            ?: throw missingView(R.id.delete_account_button)
        val cancelButton = ViewBindings.findChildViewById<View>(view, R.id.delete_account_button_cancel) as Button?
            ?: throw missingView(R.id.delete_account_button_cancel)
        // The container views are looked up only to prove they exist. Their results are discarded,
        // but a missing one still throws.
        ViewBindings.findChildViewById<View>(view, R.id.delete_account_button_container) as ConstraintLayout?
            ?: throw missingView(R.id.delete_account_button_container)
        val checkbox = ViewBindings.findChildViewById<View>(view, R.id.delete_account_checkbox) as CheckBox?
            ?: throw missingView(R.id.delete_account_checkbox)
        ViewBindings.findChildViewById<View>(view, R.id.delete_account_legal_copy) as TextView?
            ?: throw missingView(R.id.delete_account_legal_copy)
        ViewBindings.findChildViewById<View>(view, R.id.delete_account_list_item_container_1) as ConstraintLayout?
            ?: throw missingView(R.id.delete_account_list_item_container_1)
        ViewBindings.findChildViewById<View>(view, R.id.delete_account_list_item_container_2) as ConstraintLayout?
            ?: throw missingView(R.id.delete_account_list_item_container_2)
        ViewBindings.findChildViewById<View>(view, R.id.delete_account_list_item_container_3) as ConstraintLayout?
            ?: throw missingView(R.id.delete_account_list_item_container_3)
        ViewBindings.findChildViewById<View>(view, R.id.delete_account_scrollview) as ScrollView?
            ?: throw missingView(R.id.delete_account_scrollview)
        val deleteAccountSpinner = ViewBindings.findChildViewById<View>(view, R.id.delete_account_spinner) as ProgressBar?
            ?: throw missingView(R.id.delete_account_spinner)
        val transparentOverlay = ViewBindings.findChildViewById<View>(view, R.id.transparent_overlay)
            ?: throw missingView(R.id.transparent_overlay)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar)
            ?: throw missingView(R.id.view_toolbar)
        ToolbarBinding.bind(toolbarView)

        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException.
        val layout = view as FrameLayout
        binding = SupportDeleteAccountBinding(
            layout,
            deleteAccountButton,
            cancelButton,
            checkbox,
            deleteAccountSpinner,
            transparentOverlay
        )

        setContentView(layout)

        val toolbarTitle = StringResources.get(R.string.adapt_support_delete_account_title)
        // This runs after setContentView because findViewById searches the installed content. A
        // null result would fail the non-null Toolbar cast.
        val supportToolbar = findViewById<View>(R.id.bgf_toolbar) as Toolbar
        setSupportActionBar(supportToolbar)

        supportActionBar?.apply {
            this.setTitle(toolbarTitle)
            this.setDisplayHomeAsUpEnabled(true)
        }
        // On first launch the bundle is null, and a missing key also gives false. Comparing with
        // true turns the nullable result into a plain Boolean.
        hasAlreadyDeleted = savedInstanceState?.getBoolean("HAS_ALREADY_DELETED") == true

        // On the restored path the overlay is made fully opaque at once, and the form listeners
        // below are never attached.
        if (hasAlreadyDeleted) {
            binding.transparentOverlay.visibility = View.VISIBLE
            binding.transparentOverlay.alpha = 1f

            showFarewellModal()
        } else {
            // The page-view event is sent only on the form path, so recreating the activity after
            // deletion does not count it again.
            TrackManager.settingsDeleteAccountPageViewed()

            binding.cancelButton.setOnClickListener { finish() }

            // Hiding the button with INVISIBLE rather than GONE keeps its space in the layout, so
            // the screen does not shift when the box is toggled.
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    binding.deleteAccountButton.visibility = View.VISIBLE
                } else {
                    binding.deleteAccountButton.visibility = View.INVISIBLE
                }
            }

            binding.deleteAccountButton.setOnClickListener(ClickHandler(this, ClickHandler.SUPPORT_DELETE_ACCOUNT))
        }

        TraceMachine.exitMethod();
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate, or the restored activity would show the
        // form again.
        outState.putBoolean("HAS_ALREADY_DELETED", hasAlreadyDeleted)
    }

    fun showFarewellModal() {
        // The flag is set first so that a save taken while the dialog is open brings the activity
        // back into this method.
        hasAlreadyDeleted = true
        TrackManager.farewellModalPresented()
        LogoutHelper.logout(true, false)
        // Fades the overlay to full opacity over 350 ms. On the restored path the alpha is already
        // 1, so nothing visibly changes.
        binding.transparentOverlay.animate().alpha(1f).setDuration(350).start()

        val positiveAction: (AlertDialog) -> Unit = {
            LogoutHelper.showRestart(true, 2000L)
            it.dismiss()
        }

        val builder = MaterialAlertDialogBuilder(this, R.style.MyModalDialog_MaterialComponents_MaterialAlertDialog)
        // Since the dialog cannot be cancelled, back presses and outside taps leave it open, and
        // only its button closes it.
        builder.setCancelable(false)
        builder.setView(R.layout.dialog_modal_message)
        val dialog = builder.create()
        farewellDialog = dialog
        // show() is skipped while the activity is finishing, but the dialog is still stored so
        // that onDestroy can dismiss it.
        if (!isFinishing) {
            dialog.show()
        }

        // Each lookup may return null, and the safe calls below then skip that view instead of
        // throwing.
        val headerImage = dialog.findViewById<ImageView>(R.id.header_image)
        val bodyImage = dialog.findViewById<ImageView>(R.id.body_image)
        val title = dialog.findViewById<TextView>(R.id.title)
        val description = dialog.findViewById<TextView>(R.id.description)
        val button = dialog.findViewById<Button>(R.id.button_positive)

        headerImage?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_nike_orange))
        bodyImage?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.holding_white_shoe))
        title?.setText(R.string.adapt_farewell_modal_title)
        description?.setText(R.string.adapt_farewell_modal_copy)
        button?.setText(R.string.adapt_accessibility_close)
        // The listener captures the local dialog so that positiveAction can dismiss that exact
        // instance.
        button?.setOnClickListener { positiveAction(dialog) }
    }

    override fun onStart() {
        super.onStart()
        // Reports the start to the agent's state monitor. onStop sends the matching stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    override fun onDestroy() {
        // Dismisses the dialog before the activity is torn down, then drops the reference.
        farewellDialog?.dismiss()
        farewellDialog = null
        super.onDestroy()
    }
}
