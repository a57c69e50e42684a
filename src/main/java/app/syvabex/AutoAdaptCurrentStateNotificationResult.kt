/*
 * Carries a notification of an auto-adapt mode value plus an id, and always tags it with the
 * notification identifier. writeToParcel stores the mode as a session-state name followed by the
 * id, and CREATOR reads them back in that same order, turning the name back into an Int.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import app.drm.framework.FrameworkMediaDrmFactory

data class AutoAdaptCurrentStateNotificationResult(
    @AutoAdaptMode val state: Int,
    val id: String
) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION), Parcelable {

    override val resultName: String
        get() = "AutoAdaptCurrentStateNotificationResult"

    override val qualifier: String
        get() = "state ${FrameworkMediaDrmFactory.toEnabledStateName(state)}"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The state goes first and is stored by name. parseSessionState throws
            // for a name it does not know.
            writeString(FrameworkMediaDrmFactory.toSessionStateName(state))
            writeString(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<AutoAdaptCurrentStateNotificationResult> {
        override fun createFromParcel(parcel: Parcel): AutoAdaptCurrentStateNotificationResult {
            // Reads must follow the write order: state name first, then id. A null string here
            // fails the !! check.
            return AutoAdaptCurrentStateNotificationResult(
                FrameworkMediaDrmFactory.parseSessionState(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AutoAdaptCurrentStateNotificationResult?> {
            return arrayOfNulls(size)
        }
    }
}
