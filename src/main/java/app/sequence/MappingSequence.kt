package app.sequence

class MappingSequence<T, R>(
    /** A sequence which provides elements of the underlying sequence */

    val sequence: Sequence<T>,
    /** A function which transforms elements of the underlying sequence */

    val transform: Function1<T,R>
) : Sequence<R> {

    override fun iterator(): Iterator<R> {
        return MappingIterator<T, R>(this);
    }

    private class MappingIterator<T,R>(private val outer: MappingSequence<T,R>) : Iterator<R> {

        /**
         * Every MappingIterator takes its own upstream iterator from the sequence.
         */
        private val iterator = outer.sequence.iterator();
        override fun next(): R {
            // transform runs on each next(), once per element; hasNext() never calls it.
            return outer.transform.invoke(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext();
        }
    }
}
