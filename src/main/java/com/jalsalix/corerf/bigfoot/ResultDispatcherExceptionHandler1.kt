/*
 * Coroutine exception handler bound to one request. An exception that escapes a coroutine running
 * with it is logged and then passed to that request's error().
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ResultDispatcherExceptionHandler1(
    key: CoroutineContext.Key<*>,
    private val request: BigfootRequest<*>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error(exception.message.toString(), exception)
        request.error(exception)
    }
}
