/*
 * Inclusive Long range over LongProgression, exposing first and last as start and endInclusive.
 */
package ranges

public class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive), RangeBounds<Long> {
    override val start: Long get() = first

    override val endInclusive: Long get() = last

    /**
     * All empty ranges are equal whatever their bounds, and hashCode gives each of them -1 to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is LongRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Folds each Long's high 32 bits into its low bits before combining.
        return if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()
    }

    fun isEmpty(): Boolean = first > last

    operator fun contains(value: Long): Boolean  = first <= value && value <= last

    override fun toString(): String = "$first..$last"

    public companion object {
        public val EMPTY: LongRange = LongRange(1, 0)
    }
}
