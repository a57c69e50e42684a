package retry

import kotlinx.coroutines.delay

/**
 * Runs request until it succeeds, at most params.retries + 1 times. Each failure goes to onError, then the next try
 * waits initialDelay, growing by backoffFactor up to maxDelay.
 */
suspend fun <T> requestWithRetry(
    params: RequestWithRetryParams,
    request: suspend () -> T,
    onError: suspend (Throwable) -> Unit,
): T {
    var wait = params.initialDelay
    repeat(params.retries) {
        try {
            return request()
        } catch (error: Throwable) {
            if (error is kotlinx.coroutines.CancellationException) throw error
            onError(error)
        }
        delay(wait)
        wait = (wait * params.backoffFactor).coerceAtMost(params.maxDelay)
    }
    return request()
}
