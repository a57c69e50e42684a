/*
 * Status for an unfulfilled prerequisite, with text explaining what is missing.
 */
package requirements

import android.support.v4.media.RequirementStatus

data class RequirementIsMissing(val explanation: String) : RequirementStatus() {
    override fun toString(): String = "RequirementIsMissing(explanation=$explanation)"
}
