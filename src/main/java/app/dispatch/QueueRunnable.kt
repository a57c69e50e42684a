/*
 * Runs one of three deferred UI actions on a target, selected by kind: 3 reopens a connection
 * error dialog, 4 records a gesture timeout failure and reports a failed shoe result, and 5 calls
 * layoutShoe(false) then markReadyAndRun() on the left helper. Any other kind does nothing. A
 * target whose type does not match its kind fails with ClassCastException.
 */
package app.dispatch

import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.gestures.GesturesTutorialActivity
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import connecting.ConnectionErrorDialog

class QueueRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            3 ->
                (target as ConnectionErrorDialog).showDialog(true)
            4 -> {

                val owner = target as GesturesTutorialActivity
                // Reports 2 once either gesture is done, otherwise 1, before the failure counts it.
                TrackManager.gestureTimeoutFailure(shoeNumber = if (owner.leftDone || owner.rightDone) 2 else 1)
                owner.updateOnShoeResult(false, false)
            }
            5 -> {
                val owner = target as PelsaLiaActivity
                // Throws when the left helper is still null, so kind 5 must run only after the
                // activity has set that helper.
                val leftHelper = owner.leftPelsaLiaUiHelper ?: throw UninitializedPropertyAccessException("leftPelsaLiaUiHelper")
                leftHelper.layoutShoe(false)
                leftHelper.markReadyAndRun()
            }
        }
    }
}
