/*
 * Suspending helper that, on the Default dispatcher, asks DeleteAccountRepositoryImpl to delete
 * the account and sends a DisconnectRequest for the given shoe through the activity's
 * deviceController only when that call returns true.
 */
package app.pelsalia

import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.adapt.request.DisconnectRequest
import adapt.account.DeleteAccountRepositoryImpl
import adapt.account.StateConstants

suspend fun handleOptInData(activity: PelsaLiaActivity, shoe: Shoe) {
    // withContext suspends the caller until this block finishes and rethrows any exception thrown
    // inside it.
    withContext(Dispatchers.Default) {
        val optInState = StateConstants.DEFAULT_STATE
        if (DeleteAccountRepositoryImpl.deleteAccount() == true) {
            activity
                .deviceController
                .requestTo(
                    shoe,
                    DisconnectRequest
                )
        }

    }
}
