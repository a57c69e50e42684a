/*
 * Parcelable snapshot of a shoe's mode color and positions. The two-argument constructor sets both
 * positions to 99.
 */
package snapshot

import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe
import kotlinx.parcelize.Parcelize
import adapt.kit.model.LedColor

@Parcelize
data class ModeSnapshot(val shoe: Shoe, val color: LedColor, val position: Int, val absolutePosition: Int): Parcelable {
    constructor(shoe: Shoe, color: LedColor):this(shoe, color, 99, 99)
}
