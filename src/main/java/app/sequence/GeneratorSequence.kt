package app.sequence

import androidx.lifecycle.createCoroutineFrom

class GeneratorSequence<T : Any>(val block: suspend Collector<T>.() -> Unit) : Sequence<T> {
    /**
     * Each call builds a new YieldIterator, so every traversal gets its own step.
     */
    override fun iterator(): Iterator<T> = YieldIterator<T>().also {
        // The iterator is both the receiver and the completion of the block's coroutine
        it._nextStep = block.createCoroutineFrom(it, it)
    }
}
