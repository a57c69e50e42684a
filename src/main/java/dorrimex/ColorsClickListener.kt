package dorrimex

import android.app.Activity
import android.view.View
import app.navigation.LightingDestination

/**
 * The light packs screen's colours button (kind 0): opens the colour screen.
 */
class ColorsClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) LightingDestination.navigate(activity)
    }
}
