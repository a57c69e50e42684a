/*
 * Runs the shoe stats upload on Dispatchers.Default and suspends the caller until it finishes.
 */
package com.jalsalix.adapt.ui.pelsalia

import com.jalsalix.adapt.adk.DeviceControllerResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ShoeStatsCoroutine(result: DeviceControllerResult) = withContext(Dispatchers.Default) {
    UploadShoeStatsCoroutine(result)
}
