/*
 * A shared zero-argument action that does nothing when invoked, for callers that must supply one.
 */
package app.firmwareupdate

object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // no op
    }
}
