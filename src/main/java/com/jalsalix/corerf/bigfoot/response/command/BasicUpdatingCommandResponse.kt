/*
 * Boolean command response that also forwards start, progress percentage and completion events to
 * its progress request.
 */
package com.jalsalix.corerf.bigfoot.response.command

import com.jalsalix.corerf.bigfoot.internal.CoreRFProgressRequest

class BasicUpdatingCommandResponse(private val updatingRequest: CoreRFProgressRequest<Boolean>)
: BooleanCommandResponse(updatingRequest) {

  fun onStart() {
    updatingRequest.onStart()
  }

  fun onUpdate(percent: Float) {
    updatingRequest.onProgress(percent)
  }

  fun onComplete() {
    updatingRequest.onComplete()
  }
}
