/*
 * Thread factory for I/O work. Each thread runs the task inside BackgroundOrSuccessRunnable with 5
 * and is named from a counter shared through AppExecutors.
 */
package app.logging;

import androidx.appcompat.widget.BackgroundOrSuccessRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class IoThreadFactory implements ThreadFactory {
    public static final IoThreadFactory INSTANCE = new IoThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger counter = AppExecutors.ioThreadCounter;
        // getAndIncrement gives each new thread its own number in creation order, even under
        // concurrent calls.
        return new Thread(
            new BackgroundOrSuccessRunnable(runnable, 5),
            "adapt.io.thread-" + AppExecutors.ioThreadCounter.getAndIncrement()
        );
    }
}
