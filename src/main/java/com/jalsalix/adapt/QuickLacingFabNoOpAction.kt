/*
 * Shared do-nothing callback for places that need a () -> Unit.
 */
package com.jalsalix.adapt

object QuickLacingFabNoOpAction : () -> Unit {
    override fun invoke() {}
}
