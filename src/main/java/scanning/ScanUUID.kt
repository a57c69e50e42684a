/*
 * Parcelable pairing of a tag string with a UUID.
 */
package scanning

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScanUUID(val tag: String, private val uuid: UUID) : Parcelable
