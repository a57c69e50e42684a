/*
 * Pushes shoe stats from a device result to the auth service's sync call.
 */
package com.jalsalix.adapt.ui.pelsalia

import adapt.account.DeleteAccountRepositoryImpl
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetDeviceStatsResult

internal suspend fun UploadShoeStatsCoroutine(result: DeviceControllerResult) {
    // Precondition: the result must be a GetDeviceStatsResult, or this cast throws
    // ClassCastException.
    val shoeStats = (result as GetDeviceStatsResult).shoeStats
    DeleteAccountRepositoryImpl.authServiceLazy.value.syncShoeStats(shoeStats)
}
