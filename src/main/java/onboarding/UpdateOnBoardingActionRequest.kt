/*
 * Request whose setup step and flow type the presenter stores as pair info and status.
 */
package onboarding

import adapt.setup.FlowType
import adapt.setup.SetupStep
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateOnBoardingActionRequest(
    val currentOnBoardingState: SetupStep,
    val currentOnBoardingType: FlowType
) : ClickRequest()
