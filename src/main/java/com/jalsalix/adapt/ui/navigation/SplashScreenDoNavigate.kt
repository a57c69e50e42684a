/*
 * Navigation to SplashScreenActivity with noHistory set to true and the exit animation set to
 * zero.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.SplashScreenActivity

object SplashScreenDoNavigate : ActivityDoNavigate<SplashScreenActivity>(SplashScreenActivity::class.java) {

    override val noHistory: Boolean = true

    override val animateOut: Int = 0
}
