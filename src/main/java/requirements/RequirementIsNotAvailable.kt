/*
 * Status tied to a minimum API of Build.VERSION_CODES.S; toString shows the device's SDK_INT
 * beside that minimum.
 */
package requirements

import android.os.Build
import android.support.v4.media.RequirementStatus

class RequirementIsNotAvailable : RequirementStatus() {
    override fun toString(): String = "RequirementIsNotAvailable currentAndroidApi: ${Build.VERSION.SDK_INT} minAndroidApi: $minAndroidApi"
    val minAndroidApi: Int = Build.VERSION_CODES.S

    /**
     * minAndroidApi is the same constant in every instance, so any two instances are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RequirementIsNotAvailable) {
            return false
        }
        return minAndroidApi == other.minAndroidApi
    }

    override fun hashCode(): Int = minAndroidApi.hashCode()
}
