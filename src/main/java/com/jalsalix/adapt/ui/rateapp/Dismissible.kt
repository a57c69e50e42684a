package com.jalsalix.adapt.ui.rateapp

/**
 * The given component can be dismissed
 */
interface Dismissible {
    /**
     * Called after the dismiss has happened
     */
    fun dismissed()
}
