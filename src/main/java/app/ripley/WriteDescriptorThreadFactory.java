/*
 * Creates threads named writeDescriptor- plus the device address, at maximum priority and not as
 * daemons, each running the task wrapped in RunnableAction. The threads are created unstarted, so
 * the caller must start them, as ThreadFactory expects.
 */
package app.ripley;

import java.util.concurrent.ThreadFactory;

import kotlin.jvm.internal.Intrinsics;

public final class WriteDescriptorThreadFactory implements ThreadFactory {
    public final RipleyDevice device;

    public WriteDescriptorThreadFactory(final RipleyDevice device) {
        this.device = device;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final RipleyDevice device = this.device;
        Intrinsics.checkNotNullParameter(device, "this$0");
        return kotlin.concurrent.ThreadsKt.thread(false, false, null, "writeDescriptor-" + device.address, Thread.MAX_PRIORITY, new RunnableAction(runnable));
    }
}
