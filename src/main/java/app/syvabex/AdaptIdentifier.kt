/*
 * Wraps a UUID as a Parcelable identifier and keeps five reserved values in the companion, which
 * isIgnore, isApp, describe and equals compare against. Parceling writes only the UUID, and the
 * nested creator reads it back. Other types embed an identifier by calling its writeToParcel and
 * CREATOR.createFromParcel directly at the same position. Equality is looser than UUID equality,
 * while hashCode uses the UUID alone.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Parcelable UUID wrapper; the companion holds the reserved identifiers.
 */
data class AdaptIdentifier(val uuid: UUID) : Parcelable {

    /**
     * This compares raw UUIDs, so unlike equals it is true only for IGNORE itself.
     */
    fun isIgnore(): Boolean = uuid == IGNORE.uuid

    fun isApp(): Boolean = uuid == APP.uuid

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AdaptIdentifier> = AdaptIdentifierCreator()
        @JvmField val NONE = AdaptIdentifier(UUID.fromString("18254c73-7846-4437-8def-1221409cdbb8"))
        @JvmField val NOTIFICATION = AdaptIdentifier(UUID.fromString("07c13f57-e7e3-45ee-9165-31fe4b9f4880"))
        @JvmField val INTERNAL = AdaptIdentifier(UUID.fromString("df3e70aa-32ac-40f6-a62f-f0522d00fc9c"))
        @JvmField val IGNORE = AdaptIdentifier(UUID.fromString("4b4a9b7f-f3e2-4a8e-b6a1-a858f62fa949"))
        @JvmField val APP = AdaptIdentifier(UUID.fromString("bc295598-7de0-4397-8e4f-eb7066bacdbd"))
    }

    fun describe(): String {

        // The match uses plain UUID equality, not this class's loose equals. APP has no branch of
        // its own and falls to isAppOrOther.
        val identifierType = when (uuid) {
            IGNORE.uuid -> "isIgnore"
            NOTIFICATION.uuid -> "isNotification"
            NONE.uuid -> "isNone"
            INTERNAL.uuid -> "isInternal"
            else -> "isAppOrOther"
        }

        return "AdaptIdentifier[uuid: $uuid identifierType: $identifierType]"
    }

    /**
     * Besides equal UUIDs, identifiers also match when either is IGNORE, when this one is NONE
     * or when the other one is NOTIFICATION; an INTERNAL other never matches a different UUID.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdaptIdentifier

        if (uuid == other.uuid) return true
        // Argument order matters here. NONE.equals(APP) is true, yet APP.equals(NONE) is false,
        // because NONE is checked only on the receiver and NOTIFICATION only on the argument.
        if (isIgnore() || other.isIgnore()) return true
        if (uuid == NONE.uuid) return true
        if (other.uuid == NOTIFICATION.uuid) return true
        if (other.uuid == INTERNAL.uuid) return false
        return uuid == other.uuid
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The UUID is written through Java serialization, so the creator must read it back with
        // readSerializable at the same position.
        out.writeSerializable(uuid)
    }

    class AdaptIdentifierCreator : Parcelable.Creator<AdaptIdentifier> {
        override fun createFromParcel(parcel: Parcel): AdaptIdentifier {
            return AdaptIdentifier(uuid = parcel.readSerializable() as UUID)
        }

        override fun newArray(size: Int): Array<AdaptIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
