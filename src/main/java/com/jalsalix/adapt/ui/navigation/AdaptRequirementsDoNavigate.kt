/*
 * Opens AdaptRequirementsActivity with the base defaults: no extras and no result.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity

object AdaptRequirementsDoNavigate : ActivityDoNavigate<AdaptRequirementsActivity>(
    AdaptRequirementsActivity::class.java
)
