package continuation

import jd.d_2
import jd.f_2
import jd.h_2
import continuation.a_2

/**
 * Base class for coroutines with restricted suspension; their context is always the empty context.
 */
internal abstract class RestrictedContinuation(completion: d_2<Any?>?) :
    a_2(completion) {
    /**
     * A completion with any other context fails at construction with IllegalArgumentException.
     */
    init {
        require(completion == null || completion.context === h_2.g) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }

    /**
     * Completion's context is never consulted here.
     */
    override fun getContext(): f_2 = h_2.g
}
