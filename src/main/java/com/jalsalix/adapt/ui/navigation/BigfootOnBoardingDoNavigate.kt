/*
 * Opens BigfootOnBoardingActivity with the page string under bigfoot_boarding_next_state, "other"
 * by default. noHistory is true, so the task is cleared and the caller finished.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.onboarding.BigfootOnBoardingActivity

data class BigfootOnBoardingDoNavigate(
    private val page: String = "other"
) : ActivityDoNavigate<BigfootOnBoardingActivity>(
    BigfootOnBoardingActivity::class.java
) {
    override fun applyToIntent(intent: Intent) {
        intent.putExtra("bigfoot_boarding_next_state", page)
    }

    override val noHistory: Boolean = true
}
