package com.jalsalix.adapt.ui.helper

import androidx.constraintlayout.widget.ConstraintLayout
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.base.PerformControllerRequests
import com.jalsalix.adapt.ui.base.RequestType

/**
 * Fixes the request type to RIGHT_SHOE and the drawable to R.drawable.r. All other arguments pass
 * unchanged to PelsaLiaUiHelper.
 */
class RightPelsaLiaUiHelper(
    performControllerRequests: PerformControllerRequests,
    shoeCombinedController: ConstraintLayout,
    uiState: UiState = UiState.ENABLE,
    showIndicators: Boolean = false,
    lacingPosition: (LacingPosition, QuickLacingAction) -> Unit
) : PelsaLiaUiHelper(
    performControllerRequests,
    RequestType.RIGHT_SHOE,
    shoeCombinedController,
    uiState,
    showIndicators,
    R.drawable.r,
    lacingPosition
)
