package events

import app.tooltip.TooltipData
import app.tooltip.TooltipPopUpView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity
import dorrimex.HideLightPackAction
import dorrimex.TooltipOneNextAction
import resources.StringResources.getString

/**
 * Posted by the light packs screen on its first visit (kind 3): the first of its two tooltips points
 * at the highlighted default pack. Next hides the highlight and moves on to My Lights and the second
 * tooltip; a tap on the overlay only hides the highlight.
 */
class HighlightTooltipRunnable(private val activity: DorriMexActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 3) return
        val tooltip = TooltipPopUpView(
            TooltipData(
                title = getString(R.string.light_pack_tooltip_1_title),
                message = getString(R.string.light_pack_tooltip_1_message),
                actionButtonMsg = getString(R.string.light_pack_tooltip_next),
                step = "1/2",
                stepContentDescription = getString(R.string.light_pack_tooltip_one_of_two_content_description)
            ),
            activity
        )
        val hide = HideLightPackAction(activity)
        tooltip.ctaAction = TooltipOneNextAction(tooltip, hide, activity)
        tooltip.overlayDismiss = hide
        with(TooltipPopUpView) { tooltip.show(activity.binding.dorriMexParent, activity.binding.tooltip1HighlightView.root) }
        TrackManager.dorriMexTooltipOnePresented()
    }
}
