/*
 * Describes one animation frame as an integer duration plus a list of per-LED colors. It parcels
 * as the duration, then the list length, then each color in list order.
 * NordaNorAnimationFrameCreator reads the same layout back and builds the list with exactly the
 * stored count. Unlike the sibling types, CREATOR here is a fresh instance of a nested class
 * rather than an object.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class NordaNorAnimationFrame(
    val duration: Int,
    val leds: List<NordaNorAnimationColor>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(duration)
        // The size goes first so the reader knows how many colors follow.
        parcel.writeInt(leds.size)
        val iterator = leds.iterator()
        while (iterator.hasNext()) {
            iterator.next().writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaNorAnimationFrame) return false

        if (duration != other.duration) return false
        // List equality is element-wise and depends on order.
        if (leds != other.leds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = duration.hashCode()
        result = 31 * result + leds.hashCode()
        return result
    }

    override fun toString(): String {
        return "NordaNorAnimationFrame(duration=$duration, leds=$leds)"
    }

    class NordaNorAnimationFrameCreator : Parcelable.Creator<NordaNorAnimationFrame> {
        override fun createFromParcel(parcel: Parcel): NordaNorAnimationFrame? {
            val duration = parcel.readInt()
            val size = parcel.readInt()
            val colorArrayList = ArrayList<NordaNorAnimationColor>(size)
            var index = 0
            // Loops until index equals the stored size, so a size of 0 leaves the list empty. A
            // negative size would already have made ArrayList(size) throw
            // IllegalArgumentException.
            while (index != size) {
                colorArrayList.add(NordaNorAnimationColor.CREATOR.createFromParcel(parcel))
                index++
            }
            return NordaNorAnimationFrame(duration, colorArrayList)
        }

        override fun newArray(size: Int) = arrayOfNulls<NordaNorAnimationFrame?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = NordaNorAnimationFrameCreator()
    }
}
