/*
 * Opens SelectShoesActivity for a result (request code 23 in navigate), passing the chosen
 * PairedDevices as the "PARAM_SELECTED_PAIR" extra. The shared slide animations are used.
 */
package app.navigation

import android.content.Intent
import app.adapt.kit.PairedDevices
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.dorsano.SelectShoesActivity

/**
 * Describes a navigation event to start [SelectShoesActivity]
 */
data class SelectShoesDestination(
  private val selectedPair: PairedDevices
) : NavigationDestination<SelectShoesActivity>(
  activityClass = SelectShoesActivity::class.java,
  isForResult = true
) {
  override fun prepareIntent(intent: Intent) {
    intent.putExtra("PARAM_SELECTED_PAIR", selectedPair)
  }

  /**
   * The type is inferred as Int from the resource id.
   */
  override val enterAnimation = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left

  override fun toString(): String = "SelectShoeDoNavigate(selectedPair=$selectedPair)"
}
