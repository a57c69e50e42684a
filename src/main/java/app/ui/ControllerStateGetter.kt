/*
 * Zero-argument function returning the controller's pending index on each call.
 */
package app.ui

internal class ControllerStateGetter(private val session: LacingController) : Function0<Any?> {
  override fun invoke() = session.pendingIndex
}
