package app.device.firmware

import androidx.lifecycle.v_2

object LiveDataHolder {
    /**
     * This is a Lazy rather than a delegate, so callers read liveData.value.
     */
    val liveData = lazy { v_2<Any>() }
}
