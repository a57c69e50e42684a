/*
 * PelsaLiaHelper for the left shoe, fixing Shoe.LEFT and the R.drawable.l image. JvmOverloads
 * gives Java callers overloads for the defaults: no listener, enabled state, no recolor, no-op
 * handler.
 */
package app.ui

import app.ui.binding.ShoePairBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.Shoe

class LeftPelsaLia @JvmOverloads constructor(
  controller: IDeviceController,
  bindingWrapper: ShoePairBinding,
  pelsaLiaListener: PelsaLiaHelper.ShoeListener? = null,
  pelsaLiaUiState: Int = PelsaLiaUiState.ENABLED,
  isRecolored: Boolean = false,
  eventHandler: (LacingLimit, EnabledState) -> Unit = DefaultLacingPositionListener
) :
  PelsaLiaHelper(
      controller,
      Shoe.LEFT,
      bindingWrapper,
      pelsaLiaListener,
      pelsaLiaUiState,
      isRecolored,
      R.drawable.l,
      eventHandler
  )
