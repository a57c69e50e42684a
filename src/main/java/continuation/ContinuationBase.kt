/*
 * Keeps a coroutine context of its own, defaulting to the completion's context, and caches the
 * continuation that the context returns from interceptContinuation.
 */
package continuation

import jd.d_2
import jd.e_2
import jd.f_2
import continuation.a_2
import continuation.b_2

/**
 * Continuation that keeps its own coroutine context and caches the continuation
 * returned by the context's interceptor.
 */
abstract class ContinuationBase(
  completion: d_2<Any?>?,
  private val _context: f_2?
) : a_2(completion) {
  constructor(completion: d_2<Any?>?) : this(completion, completion?.context)

  @Transient
  private var intercepted: d_2<Any?>? = null

  /**
   * Throws if no context was given, as when both completion and context are null.
   */
  override fun getContext(): f_2 = _context!!

  fun intercepted(): d_2<Any?> {
      return intercepted ?: (getContext()[e_2.a_2.g]?.interceptContinuation(this)
          ?: this)
          .also { intercepted = it }
  }

  override fun releaseIntercepted() {
    val i = intercepted
    // Nothing is released when interception returned this object itself.
    if (i != null && i !== this) {
      getContext()[e_2.a_2.g]!!.releaseInterceptedContinuation(i)
    }
    intercepted = b_2.g
  }
}
