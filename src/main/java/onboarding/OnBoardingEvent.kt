/*
 * Onboarding click handler; BEGIN exposes the OnBoardingStart singleton as the opening request.
 */
package onboarding

import events.RequestHandler

interface OnBoardingEvent : RequestHandler<ClickRequest> {
    companion object {
        val BEGIN: ClickRequest = OnBoardingStart
    }
}
