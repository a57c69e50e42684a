/*
 * Groups five timed phases (prequel, enter, on, exit, off) that make up an animation's timing.
 * Each phase parcels itself. writeToParcel and the creator walk the phases in the same fixed
 * order, which NordaNorAnimation depends on when it nests a sequence inside its own parcel.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class NordaNorAnimationSequence(
    val prequel: PrequelPhase,
    val enter: Enter,
    val on: OnPhase,
    val exit: ExitState,
    val off: OffPhase
) : Parcelable {
    /**
     * A constant SequelCommand(0) created for each instance. It is not parceled, compared or
     * printed, so it does not affect equality or round-tripping.
     */
    val tail = SequelCommand(0)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equal only when all five phases match pairwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaNorAnimationSequence) return false

        if (prequel != other.prequel) return false
        if (enter != other.enter) return false
        if (on != other.on) return false
        if (exit != other.exit) return false
        if (off != other.off) return false

        return true
    }

    override fun hashCode(): Int {
        var result = prequel.hashCode()
        result = 31 * result + enter.hashCode()
        result = 31 * result + on.hashCode()
        result = 31 * result + exit.hashCode()
        result = 31 * result + off.hashCode()
        return result
    }

    override fun toString(): String {
        return "NordaNorAnimationSequence(prequel=$prequel, enter=$enter, on=$on, exit=$exit, off=$off)"
    }

    /**
     * The phase order here must match the reads in NordaNorAnimationSequenceCreator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        prequel.writeToParcel(parcel, flags)
        enter.writeToParcel(parcel, flags)
        on.writeToParcel(parcel, flags)
        exit.writeToParcel(parcel, flags)
        off.writeToParcel(parcel, flags)
    }

    object NordaNorAnimationSequenceCreator : Parcelable.Creator<NordaNorAnimationSequence> {
        /**
         * The Enter and ExitState results are dereferenced with !!, so a null from either throws
         * NullPointerException. The other three are used as returned.
         */
        override fun createFromParcel(parcel: Parcel) =
            NordaNorAnimationSequence(
                PrequelPhase.CREATOR.createFromParcel(parcel),
                Enter.CREATOR.createFromParcel(parcel)!!,
                OnPhase.CREATOR.createFromParcel(parcel),
                ExitState.CREATOR.createFromParcel(parcel)!!,
                OffPhase.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int) = arrayOfNulls<NordaNorAnimationSequence?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = NordaNorAnimationSequenceCreator
    }
}
