package app.dispatch

import android.graphics.ColorFilter
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.value.LottieValueCallback

/**
 * The colour filter that tints the layers of a Lottie animation that it is set on with [color].
 */
class ColorCallback(color: Int) : LottieValueCallback<ColorFilter>(SimpleColorFilter(color))
