/*
 * Holds one shoe's id, address, auth key and scan designation so they can travel between Android
 * components as a Parcelable. writeToParcel and the creator handle the four strings in the same
 * fixed order, and equality and hashing use all four fields.
 */
package app.device.firmware

import android.os.Parcel
import android.os.Parcelable

class OnboardingShoe(var id: String, var address: String, var authKey: String, var scanDesignation: String) : Parcelable {

    class OnboardingShoeCreator : Parcelable.Creator<OnboardingShoe> {
        override fun newArray(size: Int): Array<OnboardingShoe?> = arrayOfNulls(size)

        /**
         * Reads must follow the write order in writeToParcel; reordering either side swaps field
         * values between the shoes built from a parcel.
         */
        override fun createFromParcel(source: Parcel) = OnboardingShoe(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(address)
        dest.writeString(authKey)
        dest.writeString(scanDesignation)
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is OnboardingShoe -> return false
        }
        if (id != other.id) return false
        if (address != other.address) return false
        if (authKey != other.authKey) return false
        if (scanDesignation != other.scanDesignation) return false

        return true
    }

    /**
     * The fields are mutable and feed this hash, so an instance kept in a hash-based collection
     * must not be changed while it is stored.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + authKey.hashCode()
        result = 31 * result + scanDesignation.hashCode()
        return result
    }

    override fun toString(): String {
        return "BigfootOnboardingShoe(" +
            "id=$id, address=$address, authKey=$authKey, scanDesignation=$scanDesignation" +
            ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingShoe> = OnboardingShoeCreator()
    }
}
