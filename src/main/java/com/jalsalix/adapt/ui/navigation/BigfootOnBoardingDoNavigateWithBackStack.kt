/*
 * Opens BigfootOnBoardingActivity without extras. noHistory stays false, so the caller remains on
 * the back stack.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.onboarding.BigfootOnBoardingActivity

object BigfootOnBoardingDoNavigateWithBackStack : ActivityDoNavigate<BigfootOnBoardingActivity>(
BigfootOnBoardingActivity::class.java) {
    override val noHistory: Boolean = false
}
