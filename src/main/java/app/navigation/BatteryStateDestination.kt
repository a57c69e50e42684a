package app.navigation

import com.jalsalix.adapt.ui.battery.BatteryStateActivity

/**
 * Describes a navigation event to start [BatteryStateActivity]
 */
object BatteryStateDestination : NavigationDestination<BatteryStateActivity>(
  activityClass = BatteryStateActivity::class.java
)
