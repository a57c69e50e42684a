package app.navigation

import com.jalsalix.adapt.ui.onboarding.BigfootOnBoardingActivity

/**
 * Describes a navigation event to start [BigfootOnBoardingActivity]
 */
object OnBoardingDestination : NavigationDestination<BigfootOnBoardingActivity>(
  activityClass = BigfootOnBoardingActivity::class.java,
) {
  override fun shouldFinishOrigin() = true
}
