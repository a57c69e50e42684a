/*
 * Hands a Boolean result to the Bigfoot request exactly as received.
 */
package com.jalsalix.corerf.bigfoot.response.command

import com.jalsalix.corerf.bigfoot.request.BigfootRequest

class BasicCommandResponse(request: BigfootRequest<Boolean>) : CommandResponse<Boolean, Boolean>(request) {
  override fun convert(response: Boolean): Boolean = response
}
