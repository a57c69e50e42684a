/*
 * Delivers one controller result to every listener in the list, each getting its own success event
 * that wraps the same result.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootControllerResult

internal fun <E : BigfootResultListener<BigfootControllerResult>> List<E>.produceAResult(
    bigfootResult: BigfootControllerResult
) {
    // The listeners are looped over a copy, so the loop is not disturbed if the source list
    // changes while listeners run.
    val immutableList = ArrayList(this)
    immutableList.forEach {
        it.onEvent(OnSuccessBigfootResult(bigfootResult))
    }
}
