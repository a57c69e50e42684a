package app.navigation

import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity

/**
 * Describes a navigation event to start [AdaptRequirementsActivity]
 */
object AdaptRequirementsDestination : NavigationDestination<AdaptRequirementsActivity>(
  activityClass = AdaptRequirementsActivity::class.java
)
