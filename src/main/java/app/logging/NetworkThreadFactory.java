package app.logging;

import androidx.appcompat.widget.e0_2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import ui2.UiTask;

public final class NetworkThreadFactory implements ThreadFactory {
    public static final NetworkThreadFactory INSTANCE = new NetworkThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger counter = AppExecutors.ioThreadCounter;
        return new Thread(
                new UiTask(runnable, 1),
                e0_2.f("adapt.network.thread-", AppExecutors.networkThreadCounter.getAndIncrement())
        );
    }
}
