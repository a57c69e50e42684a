/*
 * Single-method interface that receives a transition result, so it can be written as a lambda.
 */
package app.result

fun interface ResultHandler<in Result> {

    fun onResult(transition: AdaptTransition): Unit

}
