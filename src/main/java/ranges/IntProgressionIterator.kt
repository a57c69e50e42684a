/*
 * Yields first, first+step and so on through last, e.g. 1, 2, 3 for (1, 3, 1); a span pointing
 * away from step starts with hasNext false.
 */
package ranges

import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, last: Int, val step: Int) : IntIterator() {
    val finalElement = last
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // An empty iterator starts at finalElement, so its first call throws here.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else
            next += step

        return value
    }
}
