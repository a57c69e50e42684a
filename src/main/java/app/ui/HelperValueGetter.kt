/*
 * Function returning the indicators of the helper obtained via getLazyHelper.
 */
package app.ui

internal class HelperValueGetter(private val helper: PelsaLiaHelper) : Function0<Any?> {
  override fun invoke() = getLazyHelper(helper).indicators
}
