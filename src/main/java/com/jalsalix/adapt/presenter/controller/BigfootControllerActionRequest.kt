/*
 * A sealed base for controller requests, each addressed to one device by deviceId.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.ActionRequest

sealed class BigfootControllerActionRequest(
        open val deviceId: String
) : ActionRequest
