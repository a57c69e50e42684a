/*
 * Runs coroutines on Dispatchers.Default under a supervisor job; once registered as a lifecycle
 * observer, it cancels running children when the owner stops.
 */
package com.jalsalix.adapt.coroutine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

class BackgroundCoroutineScope : DefaultLifecycleObserver, CoroutineScope {
  // Job for supervisor scopes
  private val supervisorJob: CompletableJob = SupervisorJob()

  override val coroutineContext: CoroutineContext
    get() = supervisorJob + Dispatchers.Default

  /**
   * Cancels all child jobs when the lifecycle owner stops.
   */
  override fun onStop(owner: LifecycleOwner) {
    // Only children are cancelled, not the supervisor job, so the scope can still launch after the
    // owner restarts.
    coroutineContext.cancelChildren()
  }
}
