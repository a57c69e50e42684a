/*
 * Yields first, first+step and so on through last, e.g. 0, 5, 10 for (0, 10, 5); hasNext starts
 * false when step points away from last.
 */
package ranges

import java.util.NoSuchElementException

class LongProgressionIterator(first: Long, last: Long, val step: Long) : LongIterator()  {
    val finalElement: Long = last
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    var next: Long = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        if (value == finalElement) {
            // An empty iterator starts at finalElement, so its first call throws.
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
