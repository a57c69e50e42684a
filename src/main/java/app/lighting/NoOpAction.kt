/*
 * Callback that does nothing when invoked.
 */
package app.lighting

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
