package requirements

import android.support.v4.media.a_2

/**
 * Data class, so two instances with equal explanations compare equal.
 */
data class RequirementIsMissing(val explanation: String) : a_2() {
    override fun toString(): String = "RequirementIsMissing(explanation=$explanation)"
}
