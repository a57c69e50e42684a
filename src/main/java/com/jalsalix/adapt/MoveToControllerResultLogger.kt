/*
 * Logs a MoveToControllerActionResult at debug level under the PelsaLiaActivity module, putting
 * the request type and the result in the message, with cloud logging turned on.
 */
package com.jalsalix.adapt

import com.jalsalix.adapt.presenter.controller.MoveToControllerActionResult
import com.jalsalix.adapt.ui.base.RequestType
import app.logging.LogLevel

class MoveToControllerResultLogger(private val requestType: RequestType) :
    (MoveToControllerActionResult) -> Unit {
    override fun invoke(result: MoveToControllerActionResult) {
        NikeLogger.log(
            module = "PelsaLiaActivity",
            message = "$requestType, $result",
            logLevel = LogLevel.DEBUG,
            tags = arrayOf("PelsaLiaActivity", " BigfootEventResponder"),
            logToCloud = true,
        )
    }
}
