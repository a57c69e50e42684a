package nordanor.controller2

import app.syvabex.AdaptIdentifier
import java.util.concurrent.CompletableFuture
import response.ResponseListener

/**
 * A command that a controller queues for its device. [completion] hands the command to the device;
 * the device answers through onSuccess or onFailure, which pass the outcome to [handleResult] or
 * [handleError] and complete [result], the future the command queue waits on.
 */
abstract class BigfootCommand<Response> : ResponseListener<Response> {
    abstract val request: AdaptIdentifier
    abstract val commandName: String
    abstract val completion: () -> Unit
    open val priority: Int get() = 0

    @JvmField val createdAt = System.currentTimeMillis()
    @Volatile var active = false
    val result = CompletableFuture<Unit>()

    /** Seconds the queue waits for the outcome before it fails the command. */
    open fun getTimeout(): Long = 30

    /** True when the error needs no handleError, the command having dealt with it. */
    open fun isHandled(error: Throwable): Boolean = false

    abstract fun handleResult(result: Response)

    abstract fun handleError(throwable: Throwable)

    override fun onSuccess(response: Response) {
        try {
            handleResult(response)
        } finally {
            result.complete(Unit)
        }
    }

    override fun onFailure(throwable: Throwable) {
        try {
            if (!isHandled(throwable)) handleError(throwable)
        } finally {
            result.complete(Unit)
        }
    }

    fun fail(error: Throwable) = onFailure(error)

    fun describe(): String = "$commandName from ${request.describe()}"
}
