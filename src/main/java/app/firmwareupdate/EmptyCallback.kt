/*
 * A shared zero-argument callback that does nothing when invoked, for callers that must pass an
 * action.
 */
package app.firmwareupdate

object EmptyCallback : Function0<Unit> {
    override fun invoke() {
        // no op
    }
}
