/*
 * Yields the binding's right colour when isRight is set, otherwise the left colour.
 */
package app.ui

import com.jalsalix.adapt.adk.model.AdaptShoeColor

class ActiveColorGetter(private val controller: PelsaLiaHelper) : () -> AdaptShoeColor? {
  override fun invoke(): AdaptShoeColor? = if (!controller.isRight) controller.binding.leftColor else controller.binding.rightColor
}
