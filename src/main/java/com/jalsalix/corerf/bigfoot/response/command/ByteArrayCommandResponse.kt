/*
 * Turns a nullable byte array into a typed response through a subclass's convert. A null input, a
 * convert that throws, or a null conversion each end in exactly one error call; otherwise the
 * converted value goes to response.
 */
package com.jalsalix.corerf.bigfoot.response.command

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.response.exception.CoreRFNoResultException

abstract class ByteArrayCommandResponse<Response>(request: CoreRFRequest<Response>) : CommandResponse<Response, ByteArray?>(request) {
  override fun result(response: ByteArray?) {
    if (response == null) request.error(Exception("Response not present"))
    else {
      val result = try {
        convert(response)
      } catch (e: Throwable) {
        request.error(e)
        return
      }

      if (result != null) request.response(result)
      else request.error(CoreRFNoResultException())
    }
  }
}
