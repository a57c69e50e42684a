/*
 * Function returning the animator of the helper obtained via getLazyHelper.
 */
package app.ui

internal class HelperMetaGetter(private val helper: PelsaLiaHelper) : Function0<Any?> {
  override fun invoke() = getLazyHelper(helper).animator
}
