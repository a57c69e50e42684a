package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.LoginActivity

/**
 * [DoNavigate] implementation to show the [com.jalsalix.adapt.ui.LoginActivity] without
 * keeping it in the history.
 */
object LoginDoNavigate : ActivityDoNavigate<LoginActivity>(
    activityClz = LoginActivity::class.java
) {

    /**
     * A getter fixed at true, so every login navigation leaves this screen out of the history.
     */
    override val noHistory: Boolean
        get() = true
}
