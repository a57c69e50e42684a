package com.jalsalix.adapt.ui.navigation

import androidx.annotation.AnimRes

import com.jalsalix.adapt.R

/**
 * A base class for any navigation actions that affect the user interface.
 */
abstract class UiDoNavigate : DoNavigate<Any, Unit> {

    /**
     * Subclasses return 0 to drop an animation, as the splash and settings screens do.
     */
    @AnimRes
    open val animateIn: Int = R.anim.fade_in

    @AnimRes
    open val animateOut: Int = R.anim.fade_out
}
