/*
 * An ImageView that switches itself to a software layer at construction and otherwise behaves as a
 * stock ImageView.
 */
package com.jalsalix.adapt.ui.modes.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class ModeBackgroundView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1) : ImageView(context, attrs, defStyle) {

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

}
