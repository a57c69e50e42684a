/*
 * Describes a user-defined animation and carries it across a Parcel: its id, repeat count, list of
 * frames, type code and two system flags. writeToParcel emits the frame count and then each frame
 * through that frame's own writeToParcel, and ParcelCreator reads the same sequence back, so the
 * two must change together.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class CustomAnimation(
        val animationId: Int,
        val repeatCount: Int,
        val frames: List<NordaNorAnimationFrame>,
        val type: Int,
        val systemCanInterrupt: Boolean,
        val systemCanResume: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomAnimation> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CustomAnimation> {
        override fun createFromParcel(parcel: Parcel) = CustomAnimation(
                parcel.readInt(),
                parcel.readInt(),
                // frames are stored as a count followed by each frame
                parcel.readInt().let { size ->
                    ArrayList<NordaNorAnimationFrame>(size).also { list ->
                        repeat(size) {
                            // Each frame must read exactly the fields its own writeToParcel wrote.
                            // A frame that reads more or fewer shifts every field after it,
                            // including type and both flags.
                            list.add(NordaNorAnimationFrame.CREATOR.createFromParcel(parcel)!!)
                        }
                    }
                },
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<CustomAnimation>(size)
    }

    override fun toString() = "NordaNorCustomAnimation(id=$animationId, repeatCount=$repeatCount, frames=$frames, " +
            "type=$type, systemCanInterrupt=$systemCanInterrupt, systemCanResume=$systemCanResume)"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(animationId)
        dest.writeInt(repeatCount)
        dest.writeInt(frames.size)
        for (frame in frames) {
            frame.writeToParcel(dest, flags)
        }
        dest.writeInt(type)
        // Booleans go out as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (systemCanInterrupt) 1 else 0)
        dest.writeInt(if (systemCanResume) 1 else 0)

    }
}
