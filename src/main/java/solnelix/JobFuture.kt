/*
 * Exposes a coroutine Job as an ExecutableFuture. The value comes from complete(), and the end of
 * the job cancels or fails the inner ResultFuture. Every future method delegates to that
 * ResultFuture.
 */
package solnelix

import app.concurrent.ExecutableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import v1.ResultFuture

internal class JobFuture<R>(private val job: Job) : ExecutableFuture<R> {
    /**
     * The handler is registered at construction, so the job's outcome reaches the future however
     * early the job ends.
     */
    private val future = ResultFuture<R>().also { future ->
        job.invokeOnCompletion { throwable ->
            when (throwable) {
                null -> {
                    // Normal completion requires complete() to have run first; otherwise require
                    // throws IllegalArgumentException inside the completion handler.
                    require(future.isDone)
                }
                is CancellationException -> {
                    // A cancelled job cancels the future as well
                    future.cancel(true)
                }
                else -> future.setException(throwable.cause ?: throwable)
            }
        }
    }

    /** Sets the result; the job calls it before it completes normally. */
    fun complete(result: R) {
        future.set(result)
    }

    override fun isCancelled(): Boolean {
        return future.isCancelled
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        future.addListener(listener, executor)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return future.cancel(mayInterruptIfRunning)
    }

    override fun get(): R {
        return future.get()
    }

    override fun get(timeout: Long, unit: TimeUnit): R {
        return future.get(timeout, unit)
    }

    override fun isDone(): Boolean {
        return future.isDone
    }
}
