/*
 * A singleton no-argument action whose invocation does nothing at all.
 */
package app.adapt.onboarding

object EmptyUnitAction : () -> Unit {
  override operator fun invoke() {}
}
