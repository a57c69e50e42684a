/*
 * Shows a rate-the-app prompt with three buttons and reports every way it closes to the hosting
 * activity through Dismissible. Yes opens the store page and records that it did, and when the
 * fragment resumes afterwards that flag makes it ask RateAppPresenter to cancel the prompt. No
 * sends the same cancel request right away, and the CancelRateAppDialogActionResult arriving on
 * the event bus is what dismisses the dialog, while the neutral button dismisses directly. The
 * clicked flag is saved and restored so the cancel still happens after the fragment is recreated.
 */
package com.jalsalix.adapt.ui.rateapp

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.presenter.rateapp.CancelRateAppDialogActionRequest
import com.jalsalix.adapt.presenter.rateapp.CancelRateAppDialogActionResult
import com.jalsalix.adapt.presenter.rateapp.RateAppPresenter
import com.jalsalix.adapt.presenter.rateapp.RateAppResult
import com.jalsalix.adapt.ui.base.EventBasedDialogFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RateAppDialog : EventBasedDialogFragment(), ConditionalDialog {
    companion object {
        private const val RATE_APP_CLICKED = "RateAppClicked"
        private const val BREADCRUMB_RATED_APP = "App Rated"
        private const val BREADCRUMB_RATE_APP_LATER = "Rate App: Later"
        private const val BREADCRUMB_RATE_APP_CANCELLED = "Rate App: Cancelled"
        const val TAG = "RateAppDialog"
    }

    private var rateAppClicked = false
    /**
     * Host set in onAttach. dismiss, dismissAllowingStateLoss and onCancel notify it before
     * closing.
     */
    private var callback: Dismissible? = null

    override fun <T> show(activity: T) where T : AppCompatActivity, T : Dismissible {
        show(activity.supportFragmentManager, TAG)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRateAppStatusResult(result: RateAppResult) {
        // Other RateAppResult types are ignored here; only the cancel result closes the prompt.
        if (result is CancelRateAppDialogActionResult) {
            dismiss()
        }
    }

    private lateinit var rateAppPresenter: RateAppPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement Dismissible; otherwise this cast throws
        // ClassCastException.
        callback = context as Dismissible
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())

        val view = View.inflate(context, R.layout.dialog_rate_prompt, null)
        builder.setView(view)

        // Created here so it exists before onResume reads it and before any button can send a
        // request.
        rateAppPresenter = RateAppPresenter.create(eventUUID)
        view.findViewById<Button>(R.id.rate_prompt_yes_button).setOnClickListener {
            rateAppClicked = true
            try {
                // Tries the store app's market scheme first and falls back to the web store URL
                // when no activity can handle it.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.jalsalix.adapt")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.jalsalix.adapt")
                    )
                )
            }
            NikeLogger.breadCrumb(BREADCRUMB_RATED_APP)
        }
        view.findViewById<Button>(R.id.rate_prompt_neutral_button).setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_RATE_APP_LATER)
            dismiss()
        }
        view.findViewById<Button>(R.id.rate_prompt_no_button).setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_RATE_APP_CANCELLED)
            rateAppPresenter.request(CancelRateAppDialogActionRequest)
        }

        // Restores the clicked flag after recreation so onResume still requests the cancel.
        savedInstanceState?.let {
            rateAppClicked = it.getBoolean(RATE_APP_CLICKED, false)
        }

        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        // True once the user has tapped Yes, so coming back from the store cancels the prompt.
        if (rateAppClicked) {
            rateAppPresenter.request(CancelRateAppDialogActionRequest)
        }
    }

    override fun dismiss() {
        callback?.dismissed()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        callback?.dismissed()
        super.dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        callback?.dismissed()
        super.onCancel(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(RATE_APP_CLICKED, rateAppClicked)
    }
}
