package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.dorsano.DorsaNoActivity

/**
 * [DoNavigate] implementation to show the [com.jalsalix.adapt.ui.dorsano.DorsaNoActivity].
 */
object DorsaNoDoNavigate : ActivityDoNavigate<DorsaNoActivity>(
    activityClz = DorsaNoActivity::class.java
)
