/*
 * Singleton request that makes the presenter read and post the stored onboarding state.
 */
package onboarding

import kotlinx.parcelize.Parcelize

@Parcelize
object OnBoardingStart : ClickRequest() {
}
