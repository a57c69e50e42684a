package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.modes.ModeSelectionActivity

/**
 * [DoNavigate] implementation to show the [ModeSelectionActivity].
 */
object ModeSelectionDoNavigate : ActivityDoNavigate<ModeSelectionActivity>(
    activityClz = ModeSelectionActivity::class.java
)
