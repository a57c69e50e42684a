/*
 * Runs each request on a shared cached thread pool, logging a breadcrumb before handing it to the
 * subclass's requestTo. Subclasses report outcomes through post, which logs a breadcrumb and then
 * publishes the result on the event bus.
 */
package com.jalsalix.adapt.presenter

import android.os.Process
import android.os.Process.THREAD_PRIORITY_BACKGROUND
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.util.BreadCrumbUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

private const val PRESENTER_EXECUTOR_THREAD = "nike.adapt.presenter"
private val PRESENTER_THREAD_COUNT = AtomicInteger(1)
val PRESENTER_EXECUTOR: ExecutorService =
        Executors.newCachedThreadPool { runnable ->
            Thread(
                    {
                        // Process.setThreadPriority without a thread id acts on the calling
                        // thread, so it must run inside the new thread before the task starts.
                        Process.setThreadPriority(THREAD_PRIORITY_BACKGROUND)
                        runnable.run()
                    },
                    "$PRESENTER_EXECUTOR_THREAD-${PRESENTER_THREAD_COUNT.getAndIncrement()}")
        }

abstract class Presenter<in Request : ActionRequest, out Result : ActionResult>: IPresenter<Request> {

    final override fun request(request: Request) {
        // Force execution off of main thread.
        PRESENTER_EXECUTOR.execute {
            BreadCrumbUtil.breadcrumbRequest(request)
            try {
                requestTo(request)
            } catch (error: Throwable) {
                // Any Throwable, errors included, is logged here rather than propagated out of the
                // pool task.
                NikeLogger.errorWithNonPrivateData(javaClass.simpleName, "Prevented fatal: ${error.message}", error)
            }
        }
    }

    protected abstract fun requestTo(request: Request)

    fun post(result: @UnsafeVariance Result) {
        BreadCrumbUtil.breadcrumbResult(result)
        EventBus.post(result)
    }

    protected abstract val eventUUID: EventUUID
}
