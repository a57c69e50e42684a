/*
 * Creates unstarted, non-daemon, maximum-priority threads, each named with a number from the
 * shared ThreadPools.adaptThreadIds counter and running its task through a RunnableWrapper2.
 */
package app.concurrent2;

import kotlin.concurrent.ThreadsKt;

import java.util.concurrent.ThreadFactory;

public final class IoThreadFactory implements ThreadFactory {
	public static final IoThreadFactory instance = new IoThreadFactory();

	@Override
	public final Thread newThread(Runnable runnable) {
		return ThreadsKt.thread(false, false, null, "nordanor.io.thread-" + ThreadPools.adaptThreadIds.getAndIncrement(), Thread.MAX_PRIORITY, new RunnableWrapper2(runnable));
	}
}
