/*
 * Base for command responses: converts a raw result into the request's response type and hands it
 * on, and passes errors straight to the request.
 */
package com.jalsalix.corerf.bigfoot.response.command

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest

abstract class CommandResponse<Response, ResponseType>(protected val request: CoreRFRequest<Response>) {

  open fun result(response: ResponseType) = request.response(convert(response) as Response)

  fun error(throwable: Throwable) = request.error(throwable)

  protected abstract fun convert(response: ResponseType): Response?
}
