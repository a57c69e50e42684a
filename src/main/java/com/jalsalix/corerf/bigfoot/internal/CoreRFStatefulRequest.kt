/*
 * Request callback adding start and completion notifications, with no progress reporting.
 */
package com.jalsalix.corerf.bigfoot.internal

interface CoreRFStatefulRequest<Response> : CoreRFRequest<Response> {
    fun onStart()
    fun onComplete()
}
