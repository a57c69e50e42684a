/*
 * Reports true for any non-null byte array, whatever its contents. A null array makes convert
 * throw, and result catches that and sends it to the request as an error.
 */
package com.jalsalix.corerf.bigfoot.response.command

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest

open class BooleanCommandResponse(request: CoreRFRequest<Boolean>) : ByteArrayCommandResponse<Boolean>(request) {
  override fun convert(response: ByteArray?): Boolean {
    if (response == null) throw Exception("Response was empty")
    return true
  }

  override fun result(response: ByteArray?) {
    try {
      request.response(convert(response))
    } catch (e: Throwable) {
      request.error(e)
    }
  }
}
