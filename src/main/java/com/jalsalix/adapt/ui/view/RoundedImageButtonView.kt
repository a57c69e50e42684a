/*
 * FrameLayout that inflates a framed image-and-text binding and configures it from styleable
 * attributes: an optional image, label text, and left and right text padding. Without an image
 * attribute the image container stays hidden until setImageResource or setCustomView shows it
 * again.
 */
package com.jalsalix.adapt.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ui.binding.FramedImageBinding
import com.jalsalix.adapt.R

class RoundedImageButtonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val binding: FramedImageBinding = FramedImageBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RoundedImageButtonView, 0, 0).apply {
            try {
                // The default 0 stands for an absent attribute, so only a positive id loads a
                // drawable.
                val resourceId = getResourceId(0, 0)
                if (resourceId > 0) {
                    binding.imageView.setImageDrawable(ContextCompat.getDrawable(context, resourceId))
                } else {
                    binding.imageContainer.visibility = View.GONE
                }

                binding.textView.text = getString(3)
                // Indices 1 and 2 are passed straight through as left and right padding in pixels,
                // defaulting to 0. Top and bottom padding are always 0.
                binding.textView.setPadding(
                    getInteger(1, 0),
                    0,
                    getInteger(2, 0),
                    0
                )

            } finally {
                // Recycling in finally returns the TypedArray even when a lookup throws.
                recycle()
            }
        }
    }

    fun setImageResource(@DrawableRes resId: Int) {
        binding.imageView.setImageResource(resId)
        binding.imageView.visibility = View.VISIBLE
        binding.imageContainer.visibility = View.VISIBLE
    }

    fun setCustomView(view: View) {
        // Views are appended rather than replaced, so repeated calls stack several children in the
        // container.
        binding.imageContainer.addView(view)
        binding.imageContainer.visibility = View.VISIBLE
    }
}
