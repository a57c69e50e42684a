/*
 * Callback contract that delivers either a parsed response or an error.
 */
package com.jalsalix.corerf.bigfoot.internal

interface CoreRFRequest<Response> {
    fun error(throwable: Throwable)
    fun response(response: Response)
}
