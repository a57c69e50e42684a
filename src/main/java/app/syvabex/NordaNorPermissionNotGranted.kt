/*
 * Error raised when a shoe's connect request lacks permissions the user has not accepted. As a
 * plain class it defines equals, hashCode and toString itself, using only the shoe and the
 * permission list. The parcel holds the shoe followed by the list, and CREATOR reads them in that
 * order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.NordaNorIdentifierShoe

public class NordaNorPermissionNotGranted(public val shoe: NordaNorIdentifierShoe,
 public val notGrantedPermissions: List<String>) : AdaptIdentifiedError(shoe.identifier)
{
    /**
     * Computed once at construction. For the permissions ["A", "B"], joinToString yields "A, B".
     */
    override val message: String =
        "The connect request of: ${shoe.shoe} for devices cannot be granted. The user needs to accept ${notGrantedPermissions.joinToString()} permissions."

    override fun describeContents(): Int
    {
        return 0
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is NordaNorPermissionNotGranted) return false
        if (shoe != other.shoe) return false
        if (notGrantedPermissions != other.notGrantedPermissions) return false
        return true
    }

    override fun hashCode(): Int
    {
        var result = shoe.hashCode()
        // Combines the two hashes with the multiplier 31, so objects that are equal under equals
        // also get equal hashes.
        result = 31 * result + notGrantedPermissions.hashCode()
        return result
    }

    override fun toString(): String = "NordaNorPermissionNotGranted(shoe=$shoe, notGrantedPermissions=$notGrantedPermissions)"

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        shoe.writeToParcel(dest, flags)
        dest.writeStringList(notGrantedPermissions)
    }

    public companion object CREATOR : Parcelable.Creator<NordaNorPermissionNotGranted> {
        override fun createFromParcel(parcel: Parcel): NordaNorPermissionNotGranted
        {
            // The !! throws NullPointerException if createStringArrayList reads a null list at
            // this position.
            return NordaNorPermissionNotGranted(NordaNorIdentifierShoe.CREATOR.createFromParcel(parcel),
                                                parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<NordaNorPermissionNotGranted?>
        {
            return arrayOfNulls(size)
        }
    }
}
