/*
 * Custom LinearLayout that inflates one of three duo-colour layouts, chosen by a styleable string,
 * and tints its left and right ImageViews from a ShoeColor. Each chosen layout must contain
 * duo_color_left and duo_color_right, because applySideColor looks them up on every call.
 */
package com.jalsalix.adapt.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import app.resources.color
import app.ui.setTintColor
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.model.LightColor
import com.jalsalix.adapt.adk.model.ShoeColor

class DuoColorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    init {
        var viewId = R.layout.view_duo_color_modes
        context.obtainStyledAttributes(attrs, R.styleable.DuoColorView, 0, 0).apply {
            // Index 0 is the first DuoColorView attribute. Any other value, including null, keeps
            // the modes layout.
            when (getString(0)) {
                "DUO_COLOR_TYPE_HOME" -> viewId = R.layout.view_duo_color_home
                "DUO_COLOR_TYPE_HOME_WITH_EFFECTS" -> viewId = R.layout.view_duo_color_home_with_effects
            }
        }.recycle()

        inflate(context, viewId, this)
    }

    fun setShoeColor(shoeColor: ShoeColor, dynamic: Boolean = false, alternativeWhite: Boolean = true, black: Boolean = false) {
        applySideColor(true, shoeColor.leftLightColor, dynamic, alternativeWhite, black)
        applySideColor(false, shoeColor.rightLightColor, dynamic, alternativeWhite, black)
    }

    fun applySideColor(left: Boolean, color: LightColor, dynamic: Boolean, alternativeWhite: Boolean, black: Boolean) {
        // Branch order sets priority. For example, WHITE with alternativeWhite=true and black=true
        // still gets shoe_color_white_alternative, and black=true overrides dynamic for every
        // other colour.
        val colorResource = when {
            alternativeWhite && color == LightColor.WHITE -> R.color.shoe_color_white_alternative
            black -> R.color.black
            dynamic -> color.dynamicHex
            else -> color.paletteHex
        }

        val view = findViewById<ImageView>(
            when (left) {
                true -> R.id.duo_color_left
                false -> R.id.duo_color_right
            }
        )
        view.setTintColor(colorResource.color)
    }
}
