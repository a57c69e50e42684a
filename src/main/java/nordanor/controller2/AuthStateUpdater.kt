/*
 * Run as a zero-argument function, it relabels a connection update marked
 * CONNECTED_AND_AUTHENTICATED as authenticated through another NordaNor. It leaves any other
 * result as it is and passes the outcome to the controller's connection store.
 */
package nordanor.controller2

import app.syvabex.NordaNor
import app.syvabex.NordaNorResult
import app.syvabex.ConnectionState
import app.syvabex.ConnectionUpdateResult
import kotlin.jvm.internal.Lambda

class AuthStateUpdater(
    val state: NordaNorResult,
    val controller: NordaNorDeviceController,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // An authenticated connection is stored as authenticated through another NordaNor
        val fixedState = when (val state = state) {
            is ConnectionUpdateResult -> {
                if (state.connection != ConnectionState.CONNECTED_AND_AUTHENTICATED) {
                    state
                } else {
                    state.copy(connection = ConnectionState.CONNECTED_AND_AUTHENTICATED_THROUGH_OTHER_NORDANOR)
                }
            }

            else -> state
        }

        // The store gets the application, this controller's device id and the possibly relabelled
        // state wrapped in an IntentResultProvider.
        controller.connectionStore.invoke(
            NordaNor.application,
            controller.deviceId,
            IntentResultProvider(fixedState),
        )
    }

}
