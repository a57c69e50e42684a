/*
 * Carries the gesture configurations read for a request id and device, and parcels them. The list
 * goes first as a count followed by each configuration, then the id and AdaptIdentifier. The
 * constructor reads in that same order, so both sides must change together.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import gesture.GestureConfiguration

data class GestureConfigurationGetResult(
    val gestureConfigurations: List<GestureConfiguration>,
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier), Parcelable {

    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) {
            parcel.readParcelable<GestureConfiguration>(GestureConfigurationGetResult::class.java.classLoader)!!
        },
        parcel.readString()!!,
        AdaptIdentifier.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Size first, then each configuration
        parcel.writeInt(gestureConfigurations.size)
        for (configuration in gestureConfigurations) {
            parcel.writeParcelable(configuration, flags)
        }

        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val qualifier: String? get() {
        // Uses the default ", " separator, so messages a and b give "a, b".
        return gestureConfigurations.joinToString { it.message }
    }

    override val resultName: String get() = "GestureConfigurationGetResult"

    companion object CREATOR : Parcelable.Creator<GestureConfigurationGetResult> {
        override fun createFromParcel(parcel: Parcel): GestureConfigurationGetResult {
            return GestureConfigurationGetResult(parcel)
        }

        override fun newArray(size: Int): Array<GestureConfigurationGetResult?> {
            return arrayOfNulls(size)
        }
    }


}
