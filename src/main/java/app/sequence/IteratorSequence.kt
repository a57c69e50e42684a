/*
 * Every iterator() call returns the same wrapped iterator, so elements are traversed once.
 */
package app.sequence

class IteratorSequence<T>(
val iterator: Iterator<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> = iterator
}
