/*
 * Creates the two pools behind BigfootExecutor and wraps work so that failures reach callbacks
 * instead of escaping worker threads. The IO pool is cached: it creates threads on demand and
 * reuses idle ones, while the network pool has a fixed size, so extra network tasks wait in its
 * queue. Each wrapper runs its block on a pool and turns any Throwable into the caller's failure
 * path: onFailure, the request's error method, or an OnFailureBigfootResult event.
 */
@file:JvmName("BigfootExecutorKt")

package com.jalsalix.innovation.android.bigfoot.ble.executors

import android.os.Process
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

private const val MAX_NETWORK_THREADS = 8
private const val IO_EXECUTOR_THREAD_NAME = "bigfoot.io.thread"
/**
 * Shared by all IO threads, so threads are named bigfoot.io.thread-1, bigfoot.io.thread-2 and so
 * on.
 */
private val IO_THREAD_COUNTER = AtomicInteger(1)
// Worker threads are numbered and run at background priority.
internal val IO_EXECUTOR: ExecutorService = Executors.newCachedThreadPool {
  Thread(
      Runnable {
        // Set inside the runnable so that it applies to the new worker thread, not to the thread
        // that creates it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        it.run()
      },
      "$IO_EXECUTOR_THREAD_NAME-${IO_THREAD_COUNTER.getAndIncrement()}"
  )
}

private const val NETWORK_EXECUTOR_THREAD_NAME = "bigfoot.network.thread"
private val NETWORK_THREAD_COUNTER = AtomicInteger(1)
/**
 * At most eight threads, so a ninth task started while eight are running waits until one of them
 * finishes.
 */
internal val NETWORK_EXECUTOR: ExecutorService = Executors.newFixedThreadPool(MAX_NETWORK_THREADS) {
  Thread(
      Runnable {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        it.run()
      },
      "$NETWORK_EXECUTOR_THREAD_NAME-${NETWORK_THREAD_COUNTER.getAndIncrement()}"
  )
}

private fun <Response> executeNetworkSafely(
    bigfootNetworkListener: BigfootNetworkListener<Response>,
    runInBackground: (listener: BigfootNetworkListener<Response>) -> Unit
) {
  BigfootExecutor.NETWORK.execute {
    try {
      runInBackground(bigfootNetworkListener)
    } catch (throwable: Throwable) {
      bigfootNetworkListener.onFailure(throwable)
    }
  }
}


/**
 * Runs on IO unless another executor is passed.
 */
private fun <Request : CoreRFRequest<*>> executeCoreRFSafely(
    bigfootExecutor: BigfootExecutor = BigfootExecutor.IO,
    runInBackground: (Request) -> Unit,
    coreRFRequest: Request
) {
  bigfootExecutor.execute {
    try {
      runInBackground(coreRFRequest)
    } catch (throwable: Throwable) {
      coreRFRequest.error(throwable)
    }
  }
}

private fun <Result : Any> executeBigfootResultListenerSafely(
    listener: BigfootResultListener<Result>,
    runInBackground: (listener: BigfootResultListener<Result>) -> Unit
) {
  BigfootExecutor.IO.execute {
    try {
      runInBackground(listener)
    } catch (throwable: Throwable) {
      listener.onEvent(OnFailureBigfootResult(throwable))
    }
  }
}
