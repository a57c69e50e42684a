/*
 * Builds a deferred file-transfer action from a request and a slot flag. The request must carry a
 * String value, answer with a Boolean and report progress. The flag passes unchanged to
 * transferFile, so one wrapper covers both the gold slot and the other slot.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequestWithValueAndProgress

internal val LargeFileTransferSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>, isTargetGoldSlot: Boolean) -> () -> Unit = { coreRfRequest, isTargetGoldSlot ->
    {
        try {
            logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
            ((coreRfRequest as BigfootWithTimeoutRequestWithValueAndProgress<Boolean, String>)).let {
                bigfoot.transferFile(it, isTargetGoldSlot)
            }
        } catch (err: Throwable) {
            // Cast failures and transfer exceptions end here and are handed to the request rather
            // than thrown out of the action.
            coreRfRequest.error(err)
        }
    }
}
