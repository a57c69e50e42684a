package app.navigation

import android.content.Intent
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.FindYourFitActivity

/**
 * Describes a navigation event to start [FindYourFitActivity]
 * @param isDeepLink passed to the activity as an extra; when set, the result is forwarded
 */
data class FindYourFitDestination(val isDeepLink: Boolean = false):
  NavigationDestination<FindYourFitActivity>(
    activityClass = FindYourFitActivity::class.java
  ) {
  override fun prepareIntent(intent: Intent) {
    intent.putExtra("extra_is_deep_link", isDeepLink)
    // Any result the new activity sets goes to the origin's caller; this needs a launch without a
    // request code, which holds here.
    if (isDeepLink) intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
  }

  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left

  override fun toString(): String = "FindYourFitActivityDoNavigate(isDeepLink=$isDeepLink)"
}
