/*
 * Callback contract adding start, percent-progress and completion notifications to a request.
 */
package com.jalsalix.corerf.bigfoot.internal

interface CoreRFProgressRequest<Response> : CoreRFRequest<Response> {
    fun onStart()
    fun onProgress(percent: Float)
    fun onComplete()
}
