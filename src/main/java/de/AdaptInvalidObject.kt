package de

import app.logging.Logger3
import events.EventPayload

/**
 * Leaves a breadcrumb for each result a presenter or service posts to the screens, as the requests
 * get theirs when they are dispatched.
 */
object AdaptInvalidObject {
    fun report(payload: EventPayload) {
        Logger3.instance.logBreadcrumb("${payload.javaClass.simpleName}  $payload")
    }
}
