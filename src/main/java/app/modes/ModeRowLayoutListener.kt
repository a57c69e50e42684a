/*
 * Runs once per registration after a mode row is laid out. It copies the name as laid out into the
 * slide name, then sizes a slide view, but only when neither measured view reports screen position
 * (0, 0).
 */
package app.modes

import android.view.ViewTreeObserver

class ModeRowLayoutListener(private val rowHolder: ModeListAdapter.ModeRowHolder, private val owner: ModeListAdapter) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        rowHolder.rowParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
        rowHolder.apply {
            slideName.text = name.layout.text
            val widthLocation = IntArray(2)
            widthCalculator.getLocationOnScreen(widthLocation)
            val percentLocation = IntArray(2)
            percentages.getLocationOnScreen(percentLocation)
            if ((widthLocation[0] != 0 || widthLocation[1] != 0) && (percentLocation[0] != 0
                || percentLocation[1] != 0)
            ) {
                if (name.layout.text != name.text) {
                    slideName.layoutParams.width = name.width
                } else {
                    val params = slideDynamic.layoutParams
                    // The dynamic slide view fills the gap between the end of the measured name
                    // and the start of the percentages. For example, a name at x 100 and 180 wide,
                    // with percentages at x 600, gives 600 - 280 = 320.
                    params.width = percentLocation[0] - (widthLocation[0] + widthCalculator.width)
                }
            }
        }
    }
}
