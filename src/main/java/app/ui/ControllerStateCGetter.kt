package app.ui

/**
 * Reads stateC from the lazy helper again on every call.
 */
class ControllerStateCGetter(private val controller: PelsaLiaUiHelper) : () -> LacingState? {
  override fun invoke(): LacingState? = PelsaLiaUiHelper.getLazyHelper(controller).stateC
}
