/*
 * Singleton status for a fulfilled prerequisite; toString gives its bare name.
 */
package requirements

import android.support.v4.media.RequirementStatus

object RequirementIsMet : RequirementStatus() {
    override fun toString(): String = "RequirementIsMet"
}
