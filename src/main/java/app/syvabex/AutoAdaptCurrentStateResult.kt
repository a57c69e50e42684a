/*
 * Carries the AutoAdaptMode value reported for one request, tagged with the request id and the
 * AdaptIdentifier, and makes it Parcelable so it can be passed through a Parcel. The state is kept
 * as an Int but goes into the parcel as a name string from FrameworkMediaDrmFactory. The nested
 * creator turns that string back into an Int with parseSessionState, then reads the id and
 * identifier in the same order they were written.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import app.drm.framework.FrameworkMediaDrmFactory

/**
 * This result holds the current [AutoAdaptMode] of the AdaptBoot
 *
 * @property state the current [AutoAdaptMode] of the AdaptBoot
 */
class AutoAdaptCurrentStateResult(    @AutoAdaptMode val state: Int, val id : String, override val adaptIdentifier: AdaptIdentifier) : NordaNorResult(id, adaptIdentifier) {


    override val qualifier: String
        get() = "state ${FrameworkMediaDrmFactory.toEnabledStateName(state)}"

    override val resultName: String
        get() = "AutoAdaptCurrentStateResult"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Order is state name, then id, then identifier; createFromParcel reads them in exactly
        // this order, so any change must be made in both places.
        out.writeString(FrameworkMediaDrmFactory.toSessionStateName(state))
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }


    override fun toString(): String {
        return "AutoAdaptCurrentStateResult(" +
                "state=${FrameworkMediaDrmFactory.toStateNameOrNull(state)}, " +
                "id=$id, " +
                "adaptIdentifier=$adaptIdentifier" +
                ")"
    }

    /**
     * Two results are equal only when state, id and identifier all match; hashCode folds the same
     * three fields with the usual multiply-by-31 step.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoAdaptCurrentStateResult) return false

        if (state != other.state) return false
        if (id != other.id) return false
        return adaptIdentifier == other.adaptIdentifier
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        return result
    }


    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<AutoAdaptCurrentStateResult> = AutoAdaptCurrentStateResultCreator()
    }


    class AutoAdaptCurrentStateResultCreator : Parcelable.Creator<AutoAdaptCurrentStateResult> {
        override fun createFromParcel(parcel: Parcel): AutoAdaptCurrentStateResult {
            return AutoAdaptCurrentStateResult(
                FrameworkMediaDrmFactory.parseSessionState(parcel.readString()!!),
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AutoAdaptCurrentStateResult?> {
            return arrayOfNulls(size)
        }
    }
}
