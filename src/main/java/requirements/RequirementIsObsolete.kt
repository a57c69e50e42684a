/*
 * Status tied to a maximum API of Build.VERSION_CODES.R; toString shows the device's SDK_INT
 * beside that maximum.
 */
package requirements

import android.os.Build
import android.support.v4.media.RequirementStatus

class RequirementIsObsolete : RequirementStatus() {
    override fun toString(): String = "RequirementIsObsolete currentAndroidApi: ${Build.VERSION.SDK_INT} maxAndroidApi: $maxAndroidApi"
    val maxAndroidApi: Int = Build.VERSION_CODES.R

    /**
     * Every instance holds the same maxAndroidApi, so all compare equal and share one hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RequirementIsObsolete) {
            return false
        }
        return maxAndroidApi == other.maxAndroidApi
    }

    override fun hashCode(): Int = maxAndroidApi.hashCode()
}
