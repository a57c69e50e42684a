/*
 * A shared, stateless function object whose invocation does nothing.
 */
package app.mode.listeners

object ModeEditNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
