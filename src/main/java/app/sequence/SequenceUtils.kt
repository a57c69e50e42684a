package app.sequence

import androidx.appcompat.widget.p_2

open class SequenceUtils : p_2() {

    companion object {
        /** Wraps the given iterator into a [Sequence], constrained to one-shot iteration. */
        @JvmStatic
        fun asSequence(iterator: Iterator<Any?>): Sequence<Any?> {
            val sequence: Sequence<Any?> = IteratorSequence(iterator)
            // IteratorSequence never extends ConstrainedOnceSequence, so the result is always
            // wrapped.
            return if (sequence is ConstrainedOnceSequence<Any?>) sequence else ConstrainedOnceSequence(
                sequence
            )
        }
    }
}
