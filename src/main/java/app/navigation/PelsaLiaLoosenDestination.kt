/*
 * Deep-links into the PelsaLia screen with the LOOSEN action and an optional shoe side, and asks
 * for the origin screen to be finished.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.deeplink.DeepLinkAction

data class PelsaLiaLoosenDestination(
    val shoe: Shoe?,
) : NavigationDestination<PelsaLiaActivity>(PelsaLiaActivity::class.java) {

    override fun prepareIntent(intent: Intent) {
        intent.putExtra("deep_link_action", DeepLinkAction.LOOSEN)
        // With a null shoe the side key is left out entirely, so the receiver finds no side extra
        // at all.
        shoe?.let { intent.putExtra("deep_link_unlace_shoe_side", it) }
    }

    override fun shouldFinishOrigin(): Boolean = true

    override fun toString() =
        "PelsaLiaActivityLoosen(shoe=$shoe)"
}
