package app.navigation

import com.jalsalix.adapt.ui.dorsano.DorsaNoActivity

/**
 * Describes a navigation event to start [DorsaNoActivity]
 */
object DorsaNoDestination : NavigationDestination<DorsaNoActivity>(
  activityClass = DorsaNoActivity::class.java
)
