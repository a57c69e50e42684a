/*
 * Labels a lacing percent by its scale, Relative or Absolute; each subclass also passes its
 * percent to the base value.
 */
package app.adapt.kit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

abstract class LacingValue(open val value: Int) : Parcelable {

    abstract val percent: Int

    @Parcelize
    data class Relative(override val percent: Int) : LacingValue(percent)

    @Parcelize
    data class Absolute(override val percent: Int) : LacingValue(percent) {
    }

    companion object
}
