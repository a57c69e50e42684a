package com.jalsalix.adapt.ui.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.jalsalix.adapt.R

class NoInternetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates into this layout, so the layout's views become children of this view.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_no_internet, this)
    }

    /**
     * The listener goes only to the try-again button. Taps elsewhere on this view are not
     * delivered, and null clears it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        // Instead of listening on this view, listen on the button
        this.findViewById<Button>(R.id.view_no_internet_try_again).setOnClickListener(l)
    }
}
