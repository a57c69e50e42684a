/*
 * Tap on the modes button runs the activity's animateIconTouch on the view with a
 * ModesSelectionNavigation callback.
 */
package com.jalsalix.adapt

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import android.view.View

class ModesClickListener(val activity: PelsaLiaActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        with(activity) {
            view.animateIconTouch(ModesSelectionNavigation(this@ModesClickListener))
        }
    }
}
