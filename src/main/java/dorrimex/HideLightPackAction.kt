/*
 * Hides the first tutorial tooltip's highlight and shaded background, then records in session
 * state that this tutorial has been seen.
 */
package dorrimex

import androidx.core.view.isVisible
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity

class HideLightPackAction(private val activity: DorriMexActivity)  : () -> Unit {

    override fun invoke() {
        activity.binding.tooltip1HighlightView.root.isVisible = false
        activity.binding.tooltip1ShadedBackground.isVisible = false
        activity.sessionState.markDorriMexTutorial1Seen()
    }

}
