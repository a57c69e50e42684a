/*
 * Reports the arity given at construction through getArity, on top of ContinuationBase's context
 * and interception caching.
 */
package continuation

import jd.d_2
import rd.k_2
import rd.x_2

internal abstract class LambdaContinuation @JvmOverloads constructor(
  private val arity: Int,
  completion: d_2<Any?>? = null
) : ContinuationBase(completion), k_2<Any?> {

  override fun getArity(): Int = arity

  override fun toString(): String =
      if (completion == null) x_2.a.a(this) // without a completion, render the lambda itself
      else super.toString()
}
