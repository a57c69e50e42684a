/*
 * Fills the pairing screen's instruction and subtitle views. The instruction text depends on how
 * many shoes are paired, while the subtitle is the same every time. Both views get black text and
 * a content description equal to their text for screen readers, and the instruction is marked as
 * an accessibility heading.
 */
package app.device.firmware

import adapt.settings.AppSettings
import adapt.settings.OnBoardingPreferenceStore
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import resources.StringResources

object PairingInstructions {
    val store = OnBoardingPreferenceStore.instance
    val preferences = AppSettings.instance
    var lastUpdateTime: Long = 0


    fun applyInstructions(
        pairedState: Int,
        instructionsView: TextView,
        subtitleView: TextView
    ) {
        // State 1 shows the one-shoe text; any other value, including 0, shows the second-shoe
        // text.
        instructionsView.text = when (pairedState) {
            1 -> {
                StringResources.getString(com.jalsalix.adapt.R.string.adapt_pairing_one_shoe_instruction)

            }
            else -> StringResources.getString(com.jalsalix.adapt.R.string.adapt_pairing_second_shoe_instructions)

        }.also {
            instructionsView.contentDescription = it
        }
        instructionsView.setTextColor(Color.BLACK)
        ViewCompat.setAccessibilityHeading(instructionsView, true)
        // The subtitle is shown for every state, even when it was hidden before.
        subtitleView.contentDescription = StringResources.getString(com.jalsalix.adapt.R.string.aos_adapt_pairing_first_shoe_instructions_subtitle)
        subtitleView.text = StringResources.getString(com.jalsalix.adapt.R.string.aos_adapt_pairing_first_shoe_instructions_subtitle)
        subtitleView.visibility = View.VISIBLE
        subtitleView.setTextColor(Color.BLACK)
    }


}
