/*
 * Handles Next on the first tooltip: dismisses it, runs the completion callback, marks the
 * tutorial as on step two and records the tap.
 */
package dorrimex

import app.tooltip.TooltipPopUpView
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TooltipOneNextAction(
        private val tooltip: TooltipPopUpView,
        private val onComplete: () -> Unit,
        private val activity: DorriMexActivity,
) : () -> Unit {

    override fun invoke() {
        tooltip.animateDismiss()
        onComplete()
        activity.isTwoOfTwo = true
        // After 500 ms the list scrolls to My Lights. Half the item count is a whole multiple of
        // the list size, so adding the pack's index lands on that pack near the middle.
        activity.lifecycleScope.launch{
            delay(500)
            activity.binding.lightPackRecyclerView.smoothScrollToPosition(
                activity.lightPackAdapter.getItemCount()/2 + DorriMexActivity.lightPackIndex(LightPack.MY_LIGHTS)
            )
        }

        TrackManager.dorriMexTooltipOneNextSelected()
    }
}
