package animations

import androidx.annotation.DrawableRes
import com.jalsalix.adapt.R

/**
 * The shoe animations that a screen plays over the shoes, each with its art.
 */
enum class AnimationType(@DrawableRes val art: Int) {
    MY_LIGHTS(R.drawable.shoe_animation_my_lights)
}
