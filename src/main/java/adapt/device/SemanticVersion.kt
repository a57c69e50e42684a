/*
 * Wraps a dot-separated numeric version string, checks its format on construction and orders
 * versions numerically, part by part. Comparison, equality and hashing all use the same split into
 * parts, and trailing zero parts do not change the result, so "1.1" and "1.1.0" compare equal, are
 * equal and share a hash code.
 */
package adapt.device

import java.util.regex.Pattern

public class SemanticVersion(public val version: String) : Comparable<SemanticVersion> {
    init {
        // Accepts only digits and dots, with no leading, trailing or doubled dot. For example, "2"
        // and "2.4.0" pass, while "2." and "v2" throw IllegalArgumentException.
        val regex = Pattern.compile("[0-9]+(\\.[0-9]+)*")
        if (!regex.matcher(version).matches()) {
            throw IllegalArgumentException("Invalid version format")
        }
    }

    private fun parts(s: String) = s.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }

    // Missing parts count as 0
    override fun compareTo(other: SemanticVersion): Int {
        val thisParts = parts(this.version)
        val thatParts = parts(other.version)
        val length = Math.max(thisParts.size, thatParts.size)
        for (i in 0 until length) {
            // Parts are compared as integers, so 2.10 is greater than 2.9. A part too large for
            // Int makes parseInt throw NumberFormatException.
            val thisPart = if (i < thisParts.size) Integer.parseInt(thisParts[i]) else 0
            val thatPart = if (i < thatParts.size) Integer.parseInt(thatParts[i]) else 0
            if (thisPart < thatPart)
                return -1
            if (thisPart > thatPart)
                return 1
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> {
                true
            }
            other is SemanticVersion -> {
                this.compareTo(other) == 0
            }
            else -> {
                false
            }
        }
    }

    /**
     * Trailing zeros are dropped before hashing so that versions equal under compareTo hash alike.
     * For example, 2.0 and 2.0.0 both become [2].
     */
    override fun hashCode(): Int = parts(version).map { Integer.parseInt(it) }.dropLastWhile { it == 0 }.hashCode()

    override fun toString(): String = version

    public companion object {
        public val V1_1_0: SemanticVersion = SemanticVersion(version = "1.1.0")

        public val V1_4_1: SemanticVersion = SemanticVersion(version = "1.4.1")

        public val V1_5_0: SemanticVersion = SemanticVersion(version = "1.5.0")

        public val V2_0_0: SemanticVersion = SemanticVersion(version = "2.0.0")

        public val V2_1_1: SemanticVersion = SemanticVersion(version = "2.1.1")

        public val V2_1_3: SemanticVersion = SemanticVersion(version = "2.1.3")

        public val V2_1_7: SemanticVersion = SemanticVersion(version = "2.1.7")

        public val V2_2_0: SemanticVersion = SemanticVersion(version = "2.2.0")

        public val V2_3_0: SemanticVersion = SemanticVersion(version = "2.3.0")

        public val V2_4_0: SemanticVersion = SemanticVersion(version = "2.4.0")

        public val MAX_VERSION: SemanticVersion = SemanticVersion(version = "999.999.999")
    }
}
