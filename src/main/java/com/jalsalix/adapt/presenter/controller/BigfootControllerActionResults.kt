package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.marshaller.LeftBigfootEventResponder
import com.jalsalix.adapt.marshaller.RightBigfootEventResponder

// Device ids ending in 'R' belong to the right shoe; everything else goes to the left responder.
fun BigfootControllerActionResult.doWhen(
        leftResponder: LeftBigfootEventResponder,
        rightResponder: RightBigfootEventResponder) =
        if (deviceId.endsWith('R')) rightResponder.onEvent(this) else leftResponder.onEvent(this)


/**
 * Same routing for responders that handle either shoe. The check is case-sensitive, so a trailing
 * 'r' or an empty id goes left.
 */
fun BigfootControllerActionResult.doWhen(
        leftResponder: EitherBigfootEventResponder,
        rightResponder: EitherBigfootEventResponder) =
        if (deviceId.endsWith('R')) rightResponder.onEvent(this) else leftResponder.onEvent(this)
