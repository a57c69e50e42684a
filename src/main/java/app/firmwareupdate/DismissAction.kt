/*
 * Callable action that starts the tooltip controller's animated dismissal.
 */
package app.firmwareupdate

import app.tooltip.TooltipPopUpView

class DismissAction(private val controller: TooltipPopUpView) : () -> Unit {
    override fun invoke() {
        controller.animateDismiss()
    }
}
