package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Runs [block] on a [PausingDispatcher] whose queue is driven by [lifecycle] and [minState]
 * through a [LifecycleController]. The controller is finished once the block ends.
 */
internal suspend fun <T> CoroutineScope.runWhenStateAtLeast(
    lifecycle: Lifecycle,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): T {
    // The controller is built around the caller's job, so calling this without one fails
    // immediately.
    val job = coroutineContext[Job] ?: throw IllegalStateException(
        "when[State] methods should have a parent job"
    )
    val oldDispatcher = PausingDispatcher()
    val controller = LifecycleController(lifecycle, minState, oldDispatcher.dispatchQueue, job)
    try {
        return withContext(oldDispatcher, block)
    } finally {
        // Runs even when the block throws or is cancelled, so the controller never outlives the
        // block.
        controller.finish()
    }
}
