/*
 * Shared singleton for callers that need a () -> Unit which does nothing.
 */
package app.adapt.flow

/**
 * No-op
 */
object EmptyAction: () -> Unit {
    override fun invoke() {
        return
    }
}
