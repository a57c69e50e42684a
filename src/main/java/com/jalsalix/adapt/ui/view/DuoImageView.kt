/*
 * LinearLayout wrapping a lighting layout with left and right ImageViews whose drawables are set
 * as a pair and read back. Assigning supported dims the whole view to 45% opacity when false and
 * restores full opacity when true.
 */
package com.jalsalix.adapt.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.jalsalix.adapt.R

class DuoImageView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * The initial false does not run the setter, so alpha keeps its default until supported is
     * first assigned.
     */
    var supported: Boolean = false
        set(value) {
            alpha = if (value) 1f else 0.45f
            field = value
        }

    private val leftImage: ImageView
    private val rightImage: ImageView

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DuoImageView, 0, 0).recycle()

        inflate(context, R.layout.view_duo_image_lighting, this)

        leftImage = findViewById(R.id.duo_image_left_color)
        rightImage = findViewById(R.id.duo_image_right_color)
    }

    fun setImageResources(
        @DrawableRes left: Int,
        @DrawableRes right: Int
    ) {
        leftImage.setImageResource(left)
        rightImage.setImageResource(right)
    }

    val leftDrawable: Drawable
        get() = leftImage.drawable

    val rightDrawable: Drawable
        get() = rightImage.drawable
}
