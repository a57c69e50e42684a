package com.jalsalix.adapt

import com.jalsalix.adapt.presenter.controller.MoveToControllerActionResult
import com.jalsalix.adapt.ui.base.RequestType

/**
 * Logs each move-to controller result at debug level, together with the request type that produced
 * it.
 */
class MoveToControllerResultLogger(private val requestType: RequestType) :
    (MoveToControllerActionResult) -> Unit {
    override fun invoke(result: MoveToControllerActionResult) {
        NikeLogger.log(
            moduleTag = "PelsaLiaActivity",
            message = "$requestType, $result",
            level = LogLevel.DEBUG,
            tags = arrayOf("PelsaLiaActivity", " BigfootEventResponder"),
            trackCrittercism = true,
        )
    }
}
