package androidx.recyclerview.widget

import androidx.appcompat.widget.o_2

/**
 * The app's enum helpers under R8's name: a user animation's ending state has the same codes and
 * names as a custom animation's end status.
 */
object s_2 {
    @JvmStatic
    fun e(endingState: Int): String = o_2.g(endingState)

    @JvmStatic
    fun c(endingState: Int): String = o_2.e(endingState)

    @JvmStatic
    fun h(name: String?): Int = o_2.i(name)
}
