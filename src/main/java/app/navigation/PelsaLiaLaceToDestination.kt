/*
 * Deep-links into the PelsaLia screen with the LACETO action, a percent position and a shoe side,
 * and asks for the origin screen to be finished.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.deeplink.DeepLinkAction

data class PelsaLiaLaceToDestination(
    val percent: Int,
    val shoe: Shoe?,
) : NavigationDestination<PelsaLiaActivity>(PelsaLiaActivity::class.java) {

    override fun prepareIntent(intent: Intent) {
        intent.putExtra("deep_link_action", DeepLinkAction.LACETO)
        // percent is passed on unchanged. The shoe key is written even when shoe is null, unlike
        // in the loosen, tighten and unlace destinations.
        intent.putExtra("deep_link_percent_position", percent)
        intent.putExtra("deep_link_unlace_shoe_side", shoe)
    }

    override fun shouldFinishOrigin(): Boolean = true

    override fun toString() =
        "PelsaLiaActivityLaceTo(percent=$percent, shoe=$shoe)"
}
