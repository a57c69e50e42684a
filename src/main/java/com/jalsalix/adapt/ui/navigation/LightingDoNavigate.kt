/*
 * Opens LightingActivity with the base defaults: no extras and no result.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.LightingActivity

object LightingDoNavigate : ActivityDoNavigate<LightingActivity>(LightingActivity::class.java)
