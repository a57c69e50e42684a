package com.jalsalix.corerf.bigfoot.connection

// Runs the action only when this is true and returns this value unchanged.
private fun Boolean.ifTrue(action: () -> Unit) = this.apply {
    // The action's result is discarded; apply makes the Boolean itself the result.
    if (this) { action.invoke() }
}
