/*
 * Wraps a result that pairs an id and an AdaptIdentifier with a GestureConfigurationResponse. The
 * response's message is reported as the qualifier. The fields travel through a Parcel in this
 * order: id, response name, identifier.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import gesture.GestureConfigurationResponse

public data class GestureConfigurationSetResult(
    val id: String,
    val gestureConfigurationResponse: GestureConfigurationResponse,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String get() = "GestureConfigurationSetResult"
    override val qualifier: String? get() = gestureConfigurationResponse.message

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Only the enum constant's name is written, and the reader rebuilds the constant with
        // valueOf. Renaming a constant therefore breaks parcels written under the old name.
        out.writeString(gestureConfigurationResponse.name)
        adaptIdentifier.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<GestureConfigurationSetResult> {
        override fun createFromParcel(parcel: Parcel): GestureConfigurationSetResult {
            return GestureConfigurationSetResult(
                parcel.readString()!!,
                GestureConfigurationResponse.valueOf(parcel.readString()!!),
                AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GestureConfigurationSetResult?> {
            return arrayOfNulls(size)
        }
    }
}
