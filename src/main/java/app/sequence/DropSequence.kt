package app.sequence

class DropSequence<T>(
    /** The sequence from which elements are dropped. */
    val sequence: Sequence<T>,
    /** The number of elements to drop from the beginning of the sequence. */

    val count: Int
) : Sequence<T>, DroppableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        // Consecutive drops merge into one layer over the source; e.g. count 3, then drop(2),
        // skips 5.
        val newCount = count + n
        // A negative sum means Int overflow, so this nests a new layer instead and keeps both
        // counts.
        return if (newCount < 0) {
            DropSequence(this, n)
        } else {
            DropSequence(sequence, newCount)
        }
    }

    override fun iterator(): Iterator<T> = DropIterator(this)

    private class DropIterator<T>(owner: DropSequence<T>) : Iterator<T> {

        /** The upstream iterator to drop elements from. */
        private val iterator = owner.sequence.iterator()
        /** The number of elements still to drop from the beginning of iteration. */
        private var remaining = owner.count

        /** Advance [iterator] to the first element to return. */
        private fun skipRemaining() {
            // Skipping happens on first access and stops early if the source runs out, so a short
            // source gives an empty result.
            while (remaining > 0 && iterator.hasNext())  {
                iterator.next()
                remaining--
            }
        }

        override fun hasNext(): Boolean {
            skipRemaining()
            return iterator.hasNext()
        }

        override fun next(): T {
            skipRemaining()
            return iterator.next()
        }
    }
}
