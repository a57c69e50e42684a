/*
 * A horizontal row view that inflates the bullet-point layout into itself and sets its description
 * text from the first attribute in the BulletPoint styleable, so the text can be set in XML.
 */
package com.jalsalix.adapt.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.jalsalix.adapt.R

class BulletPoint @JvmOverloads constructor(context: Context, attr: AttributeSet) :
    LinearLayout(context, attr, 0) {

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.bullet_point_layout, this, true)
        val bulletPointDescription =
            inflate.findViewById<TextView>(R.id.bullet_point_description)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        inflate.resources.getResourceName(R.id.bullet_point_description)
                )

        // Index 0 is the first styleable entry; if it is unset, getString gives null and the
        // description shows no text. The finally block recycles the array even if setting the text
        // throws.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.BulletPoint, 0, 0)
        try {
            val bulletPointDescriptionText = typedArray.getString(0)
            bulletPointDescription.text = bulletPointDescriptionText
        } finally {
            typedArray.recycle()
        }
    }
}
