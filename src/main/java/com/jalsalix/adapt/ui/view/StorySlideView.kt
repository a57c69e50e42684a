package com.jalsalix.adapt.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The root of one story slide. StoryHelper inflates it, tells it which slide it is when it comes
 * on screen, and tells it again when it is taken off.
 */
abstract class StorySlideView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  abstract fun onSlideLoaded(slideIndex: Int)

  abstract fun onSlideUnloaded()
}
