/*
 * Process-wide LiveData, built on the first read of liveData.value.
 */
package app.device.firmware

import androidx.lifecycle.MutableLiveData

object LiveDataHolder {
    val liveData = lazy { MutableLiveData<Any>() }
}
