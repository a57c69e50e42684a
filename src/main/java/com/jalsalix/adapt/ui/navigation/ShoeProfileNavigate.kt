/*
 * Navigation to ShoeProfileActivity that overrides nothing from ActivityDoNavigate.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.settings.ShoeProfileActivity

object ShoeProfileNavigate : ActivityDoNavigate<ShoeProfileActivity>(ShoeProfileActivity::class.java)
