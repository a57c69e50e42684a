package app.sequence

/** Exposes a [Sequence] as an [Iterable]. */
class SequenceIterable<T>(val sequence: Sequence<T>) : Iterable<T> {
    /**
     * Each call asks the sequence for a new iterator, so a single-use sequence stays single-use.
     */
    override fun iterator(): Iterator<T> = sequence.iterator()
}
