/*
 * Runs account deletion for the support delete-account screen and stores the result on the
 * activity. It then shows the outcome and puts the spinner and button back to idle, and keeps the
 * overlay only on success.
 */
package app.firmwareupdate

import account.deletion.DeleteAccountResult
import adapt.account.deleteAccountCoroutine as DeleteAccountCoroutine
import android.view.View
import app.dispatch.TaskRunnable
import app.dispatch.ViewActionRunnable
import resources.StringResources
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Deletes the account off the main thread, then updates the screen for the result.
suspend fun deleteAccountCoroutine(
    activity: SupportDeleteAccountActivity
) {
    // The when and the overlay check below both read this stored field, so it is set before
    // either.
    activity.deleteAccountResult = withContext(Dispatchers.IO) { DeleteAccountCoroutine() }
    when (activity.deleteAccountResult) {
        DeleteAccountResult.Success -> activity.showFarewellModal()
        // Timeout and other failures post different runnables to the UI thread.
        DeleteAccountResult.Timeout -> activity.runOnUiThread(ViewActionRunnable(activity, 5))
        else -> activity.runOnUiThread(TaskRunnable(activity, 6))
    }
    activity.binding.deleteAccountSpinner.visibility = View.GONE

    activity.binding.deleteAccountButton.text = StringResources.getString(R.string.adapt_support_delete_account_title)
    // The overlay is hidden whenever deletion did not succeed.
    if (activity.deleteAccountResult != DeleteAccountResult.Success) {
        activity.binding.transparentOverlay.visibility = View.GONE
    }
}
