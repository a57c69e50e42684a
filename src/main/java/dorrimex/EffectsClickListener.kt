package dorrimex

import android.app.Activity
import android.view.View
import app.navigation.LightingEffectsDestination

/**
 * The light packs screen's effects button (kind 0): opens the light effects screen.
 */
class EffectsClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) LightingEffectsDestination.navigate(activity)
    }
}
