package com.jalsalix.adapt.coroutine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Coroutine scope that runs its jobs on Dispatchers.Main.
 */
class MainCoroutineScope : DefaultLifecycleObserver, CoroutineScope {
  // Supervisor job for this scope.
  private val supervisorJob: CompletableJob =
      SupervisorJob()

  /**
   * With a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
   */
  override val coroutineContext: CoroutineContext
    get() = supervisorJob + Dispatchers.Main

  /**
   * Cancels all child coroutines when the lifecycle owner stops.
   */
  override fun onStop(owner: LifecycleOwner) {
    // Only children are cancelled; supervisorJob stays active, so coroutines launched after the
    // owner restarts still run.
    coroutineContext.cancelChildren()
  }
}
