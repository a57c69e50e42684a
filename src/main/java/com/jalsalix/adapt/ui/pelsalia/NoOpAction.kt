/*
 * A callback that does nothing, for callers that require a function.
 */
package com.jalsalix.adapt.ui.pelsalia

object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
