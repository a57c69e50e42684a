/*
 * Opens ColorWayActivity for a result, so navigate uses request code 23. The chosen index is sent
 * as the "selected_color_way" extra, even when it is null. The shared right-to-left slide
 * animations are used.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.ColorWayActivity

/**
 * Describes a navigation event to start the Adapt ColorWay Selection page
 */
data class ColorWayDestination(val index: String?) : NavigationDestination<ColorWayActivity>(
  activityClass = ColorWayActivity::class.java, isForResult = true
)  {
  override fun prepareIntent(intent: Intent) {
      intent.putExtra("selected_color_way", index)
  }

  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left

  override fun isForResult() = true

  /**
   * Data class equality still compares only index.
   */
  override fun toString(): String = "ColorWayNavigate(index=$index)"
}
