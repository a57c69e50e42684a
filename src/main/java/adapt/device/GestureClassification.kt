/*
 * Enum of gesture classifications, each with an Int value, that crosses parcels by its constant
 * name and not by that value.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

enum class GestureClassification(val value: Int) : Parcelable {
    CLASSIFICATION_UNKNOWN(0),
    CLASSIFICATION_NONE(1),
    CLASSIFICATION_DOUBLETAP(2),
    CLASSIFICATION_DOUBLETAP_TRAINING(3);

    class GestureClassificationCreator : Parcelable.Creator<GestureClassification> {
        /**
         * Reads the string written by writeToParcel; a null string throws on !!, and a name
         * outside this enum makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(source: Parcel): GestureClassification =
            GestureClassification.valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<GestureClassification?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GestureClassification> = GestureClassificationCreator()
    }
}
