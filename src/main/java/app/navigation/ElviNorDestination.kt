package app.navigation

import com.jalsalix.adapt.ui.elvinor.ElviNorActivity

/**
 * Describes a navigation event to start [ElviNorActivity]
 */
object ElviNorDestination: NavigationDestination<ElviNorActivity>(
  activityClass = ElviNorActivity::class.java
) {

}
