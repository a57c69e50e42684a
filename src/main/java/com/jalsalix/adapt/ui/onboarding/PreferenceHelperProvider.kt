/*
 * Each call returns BigfootOnBoardingPreferenceHelper.get(), from a singleton usable wherever a
 * no-argument factory is expected.
 */
package com.jalsalix.adapt.ui.onboarding

import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper

object PreferenceHelperProvider : () -> BigfootOnBoardingPreferenceHelper {
    override fun invoke(): BigfootOnBoardingPreferenceHelper =
        BigfootOnBoardingPreferenceHelper.get()
}
