/*
 * Reads stateC from the controller's lazy helper each time it is invoked.
 */
package app.ui

class ControllerStateCGetter(private val controller: PelsaLiaHelper) : () -> LacingState? {
  override fun invoke(): LacingState? = PelsaLiaHelper.getLazyHelper(controller).stateC
}
