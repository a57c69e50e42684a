/*
 * Parcelable result pairing an event UUID with the current setup step and flow type.
 */
package onboarding

import adapt.setup.FlowType
import adapt.setup.SetupStep
import events.EventUuid
import kotlinx.parcelize.Parcelize

@Parcelize
data class CurrentOnBoardingResult(
    override val eventUUID: EventUuid,
    val currentOnBoardingState: SetupStep,
    val currentOnBoardingType: FlowType
) : OnBoardingResult()
