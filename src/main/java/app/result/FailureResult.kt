/*
 * Wraps the throwable of a failed operation as a transition result.
 */
package app.result

data class FailureResult(

    val throwable: Throwable

) : AdaptTransition() {

    override fun toString(): String = "OnFailureAdaptResult(throwable=$throwable)"

}
