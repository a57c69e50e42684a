/*
 * A sealed base for per-device results; doWhen picks the left or right responder from deviceId's
 * last character.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.ActionResult

sealed class BigfootControllerActionResult(
        open val deviceId: String
) : ActionResult
