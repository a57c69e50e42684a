package app.navigation

import com.jalsalix.adapt.ui.modes.ModeSelectionActivity

/**
 * Describes a navigation event to start [ModeSelectionActivity]
 */
object ModeSelectionDestination : NavigationDestination<ModeSelectionActivity>(
  activityClass = ModeSelectionActivity::class.java
)
