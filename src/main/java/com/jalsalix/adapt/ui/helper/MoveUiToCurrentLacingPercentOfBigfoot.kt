/*
 * A UserPelsaLiaState case carrying a percent, equal when currentPercent values match.
 */
package com.jalsalix.adapt.ui.helper

data class MoveUiToCurrentLacingPercentOfBigfoot(val currentPercent: Int) : UserPelsaLiaState()
