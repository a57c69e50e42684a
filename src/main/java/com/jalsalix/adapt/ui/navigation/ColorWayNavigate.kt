/*
 * Opens ColorWayActivity for a result with the shared request code. It passes the selected
 * color-way index, which may be null, as an extra.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.settings.ColorWayActivity

data class ColorWayNavigate(
    val index: String?
) : ActivityDoNavigate<ColorWayActivity>(ColorWayActivity::class.java) {

    override val startForResult: Boolean = true

    override fun applyToIntent(intent: Intent) {
        intent.putExtra(SELECTED_COLOR_WAY, index)
    }

    companion object {
        /**
         * Extra key under which the index is stored, shared with code that reads it.
         */
        const val SELECTED_COLOR_WAY = "selected_color_way"
    }
}
