/*
 * A shared no-argument callback that does nothing when invoked.
 */
package ui

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
