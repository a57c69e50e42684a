/*
 * PelsaLiaHelper for the right shoe with the R.drawable.r image; other arguments pass through in
 * order, defaulting to no listener, enabled state, no ratchet mode and a do-nothing lacing
 * handler.
 */
package app.ui

import app.ui.binding.ShoePairBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.Shoe

class RightPelsaLia(
    pelsaLia: IDeviceController,
    pairBinding: ShoePairBinding,
    shoeListener: PelsaLiaHelper.ShoeListener? = null,
    uiState: Int = PelsaLiaUiState.ENABLED,
    startInRatchetMode: Boolean = false,
    eventHandler: (LacingLimit, EnabledState) -> Unit = DefaultLacingPosition
) :
    PelsaLiaHelper(
        pelsaLia,
        Shoe.RIGHT,
        pairBinding,
        shoeListener,
        uiState,
        startInRatchetMode,
        R.drawable.r,
        eventHandler
    )
