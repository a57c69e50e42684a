/*
 * Mutable holder for one shoe's lock flag, max-tightness request flag and three integer levels.
 */
package com.jalsalix.adapt.ui.model

data class AdaptShoe(var isShoeLocked: Boolean = false,
                     var hasStartedMaxTightnessRequest: Boolean = false,
                     var current: Int = 0,
                     var preset: Int = 0,
                     var max: Int = 0)
