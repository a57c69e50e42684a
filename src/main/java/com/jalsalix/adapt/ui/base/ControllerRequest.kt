package com.jalsalix.adapt.ui.base

/**
 * Sealed, so every subclass lives in this module and package, and a when over requests can be
 * exhaustive.
 */
sealed class ControllerRequest
