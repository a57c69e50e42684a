/*
 * Creates threads for executors; kind decides the wrapper around the task and the naming. Kind 1
 * and the shutdown kind number their threads from shared static counters, so names stay distinct
 * across all factory instances of that kind.
 */
package app.logging;


import java.util.concurrent.ThreadFactory;

import app.concurrent2.RunnableWrapper;
import app.concurrent2.ThreadPools;
import app.connection.state.ConnectionManager;
import app.connection.state.RunnableAction;
import app.dispatch.HideRunnable;

/**
 * kind picks the thread name. 0 gives "NewRelic", 1 gives "nordanor.device.thread-N", and any
 * other value gives "ConnectionManagerShutdown-N".
 */
public final class AdaptThreadFactory implements ThreadFactory {
    public final int kind;

    /**
     * Shared instances for the three kinds; any other kind value behaves like SHUTDOWN.
     */
    public static final AdaptThreadFactory NEW_RELIC = new AdaptThreadFactory(0);
    public static final AdaptThreadFactory DEVICE = new AdaptThreadFactory(1);
    public static final AdaptThreadFactory SHUTDOWN = new AdaptThreadFactory(2);

    public AdaptThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Logger3 logger = Logger3.INSTANCE.getInstance();
                // Every thread of this kind gets the same name, with no counter, and runs the task
                // inside HideRunnable with 4.
                return new Thread(new HideRunnable(runnable, 4), "NewRelic");
            case 1:
                // Uses Kotlin's thread builder with start false, so the executor starts the
                // thread. It is not a daemon, has no context class loader set, and runs at maximum
                // priority.
                return kotlin.concurrent.ThreadsKt.thread(false, false, null, "nordanor.device.thread-" + ThreadPools.networkThreadIds.getAndIncrement(), Thread.MAX_PRIORITY, new RunnableWrapper(runnable));
            default:
                ConnectionManager instance = ConnectionManager.INSTANCE;
                // Same settings as kind 1, but numbered from ConnectionManager.sequence and
                // wrapped in RunnableAction.
                return kotlin.concurrent.ThreadsKt.thread(false, false, null, new StringBuilder("ConnectionManagerShutdown-").append(ConnectionManager.sequence.getAndIncrement()).toString(), Thread.MAX_PRIORITY, new RunnableAction(runnable));
        }
    }

}
