/*
 * Carries a device's reported activity type, a request id and a device identifier across Android
 * Parcel boundaries. writeToParcel stores the enum by its name, then the id, then the identifier.
 * CREATOR reads them back in that same order, so both sides must change together.
 */
package app.syvabex

import adapt.device.ActivityType
import android.os.Parcel
import android.os.Parcelable

public data class AutoAdaptCurrentActivityResult(
    val activity: ActivityType,
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {
    /**
     * Built from the enum constant's name, so renaming a constant changes this text.
     */
    override val qualifier: String get() = "activity ${activity.name}"

    override val resultName: String
        get() = "AutoAdaptCurrentActivityResult"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activity.name)
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoAdaptCurrentActivityResult> {
        override fun createFromParcel(parcel: Parcel): AutoAdaptCurrentActivityResult {
            // valueOf throws IllegalArgumentException when the stored name matches no constant of
            // the reader's ActivityType, and the String casts throw if a null string was read.
            return AutoAdaptCurrentActivityResult(
                ActivityType.valueOf(parcel.readString() as String),
                parcel.readString() as String,
                AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AutoAdaptCurrentActivityResult?> {
            return arrayOfNulls(size)
        }
    }
}
