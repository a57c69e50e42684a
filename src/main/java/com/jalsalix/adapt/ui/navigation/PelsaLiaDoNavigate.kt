/*
 * Navigation to PelsaLiaActivity that sets noHistory to true instead of using the base default.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity

object PelsaLiaDoNavigate : ActivityDoNavigate<PelsaLiaActivity>(PelsaLiaActivity::class.java) {
    override val noHistory: Boolean = true
}
