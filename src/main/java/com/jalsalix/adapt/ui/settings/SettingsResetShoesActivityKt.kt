/*
 * Declares a file-private constant holding the saved-state key text for the reset screen.
 */
package com.jalsalix.adapt.ui.settings

private const val PARAM_RESET_SHOES_OCCURRED = "PARAM_RESET_SHOES_OCCURRED"
