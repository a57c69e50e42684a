/*
 * Provides a shared callback whose invocation does nothing and returns Unit.
 */
package app.adapt.onboarding

object EmptyAction : Function0<Unit> {
    override operator fun invoke() {}
}
