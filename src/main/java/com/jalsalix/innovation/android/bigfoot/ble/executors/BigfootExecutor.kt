/*
 * Maps each enum constant to one shared executor service, so callers choose IO or NETWORK and have
 * a block run asynchronously there.
 */
package com.jalsalix.innovation.android.bigfoot.ble.executors

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

internal enum class BigfootExecutor(private val executorService: ExecutorService) {

  IO(IO_EXECUTOR),
  NETWORK(NETWORK_EXECUTOR);

  fun execute(execute: () -> Unit) {
    executorService.execute {
      execute()
    }
  }

  private fun <T> submit(submit: Callable<T>): Future<T> {
    return executorService.submit(submit)
  }
}
