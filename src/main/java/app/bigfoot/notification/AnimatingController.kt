package app.bigfoot.notification

import android.widget.ImageView
import com.jalsalix.adapt.adk.Shoe

class AnimatingController(val shoe: Shoe, val pelsaLia: ImageView) {
    // Controllers are equal when they animate the same shoe instance.
    override fun equals(other: Any?): Boolean = other is AnimatingController && other.shoe === shoe
    /**
     * Identical shoes give identical hashes, so this stays consistent with the identity-based
     * equals above.
     */
    override fun hashCode(): Int = shoe.hashCode()
    override fun toString(): String = "AnimatingController(shoe=$shoe, pelsaLia=$pelsaLia)"
}
