package onboarding

import events.EventParcelable

/**
 * A request from an onboarding screen to its presenter ([OnBoardingStart], [UpdateOnBoardingActionRequest]).
 */
abstract class ClickRequest : EventParcelable
