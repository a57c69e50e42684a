package app.navigation

import android.content.Intent
import android.os.Parcelable
import adapt.setup.DeviceInfoItem
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsVersionInfoActivity

/**
 * Describes a navigation event to start [SettingsVersionInfoActivity] in a given [DeviceInfoItem] mode
 * @param state passed to the activity as the version info type
 */
data class SettingsVersionInfoDestination(private val state: DeviceInfoItem) :
  NavigationDestination<SettingsVersionInfoActivity>(
    activityClass = SettingsVersionInfoActivity::class.java,
  ) {
  override fun prepareIntent(intent: Intent) {
    // The cast selects the Parcelable putExtra overload; it throws ClassCastException when the
    // item is not Parcelable.
    intent.putExtra("version_info_type", state as Parcelable)
  }

  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left

  /**
   * Replaces the generated data-class toString, so logs show this name.
   */
  override fun toString(): String = "SettingsVersionInfoDoNavigate(state=$state)"
}
