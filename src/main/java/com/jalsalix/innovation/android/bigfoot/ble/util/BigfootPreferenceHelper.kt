package com.jalsalix.innovation.android.bigfoot.ble.util

import com.jalsalix.innovation.android.bigfoot.ble.executors.BigfootExecutor

/**
 * Runs the block on the IO executor and returns without waiting.
 */
private fun retrieve(retrieve: () -> Unit) {
    BigfootExecutor.IO.execute(retrieve)
}
