package firmware3

import adapt.kit.model.FitState

/**
 * Single-method callback that receives a FitState through onEvent.
 */
interface Listener {
    fun onEvent(fitState: FitState)
}
