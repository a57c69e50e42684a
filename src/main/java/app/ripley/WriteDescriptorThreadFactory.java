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
        return androidx.emoji2.text.b_2.e("writeDescriptor-" + device.address, 10, new RunnableAction(runnable), 6);
    }
}
