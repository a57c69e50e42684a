package app.assets.prefetch

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import animations.AnimationType

/**
 * Plays a shoe animation over a container, as a view tagged with its type; [clear] takes it away.
 */
object ShoeAnimationPlayer {

    fun play(container: FrameLayout, type: AnimationType) {
        clear(container)
        val view = ImageView(container.context).apply {
            tag = type
            setImageResource(type.art)
        }
        container.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun clear(container: FrameLayout) {
        (0 until container.childCount).map(container::getChildAt)
            .filter { it.tag is AnimationType }
            .forEach(container::removeView)
    }
}
