/*
 * Thread factory for network work; each thread runs the task inside UiTask with 1.
 */
package app.logging;


import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import ui2.UiTask;

public final class NetworkThreadFactory implements ThreadFactory {
    public static final NetworkThreadFactory INSTANCE = new NetworkThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger counter = AppExecutors.ioThreadCounter;
        // Names are numbered from networkThreadCounter, which is separate from the I/O counter, so
        // the two sequences advance independently.
        return new Thread(
                new UiTask(runnable, 1),
                "adapt.network.thread-" + AppExecutors.networkThreadCounter.getAndIncrement()
        );
    }
}
