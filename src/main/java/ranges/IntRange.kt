/*
 * Inclusive Int range on a step-1 IntProgression, exposing first and last as start and
 * endInclusive.
 */
package ranges

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), RangeBounds<Int> {
    override val start: Int get() = first

    override val endInclusive: Int get() = last

    /**
     * All empty ranges compare equal, so IntRange(5, 2) equals EMPTY; hashCode gives every empty
     * range -1 to match.
     */
    override fun equals(other: Any?): Boolean {
        return other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * first + last)
    }

    override fun isEmpty(): Boolean = first > last

    operator fun contains(value: Int): Boolean  = first <= value && value <= last

    override fun toString(): String = "$first..$last"

    public companion object {
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
