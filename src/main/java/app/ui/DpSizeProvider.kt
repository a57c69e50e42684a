package app.ui

/** Provides 50dp converted to pixels for the helper's context */
class DpSizeProvider(private val helper: PelsaLiaHelper) : Function0<Int> {

  override fun invoke(): Int {
    // This is computed on every call, so it follows the helper's current context.
    return helper.context.dpToPx(50)
  }
}
