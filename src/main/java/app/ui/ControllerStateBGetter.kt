package app.ui

/**
 * Reads stateB from the lazy helper again on every call.
 */
class ControllerStateBGetter(private val controller: PelsaLiaUiHelper) : () -> LacingState? {
  override fun invoke(): LacingState? = PelsaLiaUiHelper.getLazyHelper(controller).stateB
}
