package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import autoadapt.AdaptNuuskitState

data class AutoAdaptCurrentStateNotificationResult(
    val state: AdaptNuuskitState,
    val id: String
) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION), Parcelable {

    override val resultName: String
        get() = "AutoAdaptCurrentStateNotificationResult"

    override val qualifier: String
        get() = "state ${state.readableState}"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The state goes first and is stored by enum name. valueOf throws
            // IllegalArgumentException for a name it does not know.
            writeString(state.name)
            writeString(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<AutoAdaptCurrentStateNotificationResult> {
        override fun createFromParcel(parcel: Parcel): AutoAdaptCurrentStateNotificationResult {
            return AutoAdaptCurrentStateNotificationResult(
                AdaptNuuskitState.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AutoAdaptCurrentStateNotificationResult?> {
            return arrayOfNulls(size)
        }
    }
}
