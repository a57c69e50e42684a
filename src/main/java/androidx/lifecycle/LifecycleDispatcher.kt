package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

// Routes every dispatched block through the queue. Dispatch is skipped only when the main
// immediate dispatcher does not need it and the queue reports that it can run.
class LifecycleDispatcher : CoroutineDispatcher() {

    private val queue = d_2()

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        val mainDispatcher = Dispatchers.Main.immediate.isDispatchNeeded(context)
        // When this returns false, the block runs in place on the resuming thread instead of
        // through dispatch.
        return mainDispatcher || !queue.a()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Every block goes to the queue with its context, and nothing runs here.
        queue.b(context, block)
    }
}
