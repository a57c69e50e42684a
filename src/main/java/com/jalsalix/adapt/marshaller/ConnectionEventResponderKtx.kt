/*
 * Fallback connection-state callback that logs each result it receives as an error under a fixed
 * tag.
 */
package com.jalsalix.adapt.marshaller

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult

val connectionNoOp: (BigfootConnectionStateControllerActionResult) -> Unit =
    {
        NikeLogger.error("BigfootConnectionStateActionResult", "No op, $it")
    }
