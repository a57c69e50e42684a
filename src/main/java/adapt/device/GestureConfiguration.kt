/*
 * Pairs a gesture classification with an action and parcels them by delegating to each part's own
 * writer and CREATOR, so the configuration has no layout of its own beyond their order.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class GestureConfiguration(
    val classification: GestureClassification,
    val action: GestureAction
) : Parcelable {
    class GestureConfigurationCreator : Parcelable.Creator<GestureConfiguration> {
        /**
         * Reads classification first, then action, mirroring writeToParcel; swapping either side
         * alone would misread the parcel.
         */
        override fun createFromParcel(source: Parcel): GestureConfiguration =
            GestureConfiguration(
                GestureClassification.CREATOR.createFromParcel(source),
                GestureAction.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int): Array<GestureConfiguration?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Classification must go before action to match createFromParcel.
        classification.writeToParcel(dest, flags)
        action.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GestureConfiguration> = GestureConfigurationCreator()
    }
}
