package app.navigation

import com.jalsalix.adapt.ui.AdaptUniteLoginActivity

/**
 * Describes a navigation event to start the [AdaptUniteLoginActivity] in result mode
 */
object AdaptUniteLoginDestination : NavigationDestination<AdaptUniteLoginActivity>(
  activityClass = AdaptUniteLoginActivity::class.java,
) {
  /**
   * Always launched for a result, although the constructor flag keeps its default.
   */
  override fun isForResult() = true
}
