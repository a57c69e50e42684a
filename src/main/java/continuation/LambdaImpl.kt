package continuation

import jd.d_2
import rd.k_2
import rd.x_2

/**
 * Base class for coroutine lambdas with restricted suspension and a fixed arity.
 */
internal abstract class LambdaImpl(
    private val arity: Int,
    completion: d_2<Any?>?
) : RestrictedContinuation(completion), k_2<Any?> {

    override fun getArity(): Int = arity

    /**
     * Once a completion is bound, the continuation's own rendering is used instead of the
     * lambda's.
     */
    override fun toString(): String =
        if (completion == null)
            x_2.a.a(this) // without a completion, render the lambda itself
        else
            super.toString()
}
