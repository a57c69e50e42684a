/*
 * Builds unstarted, non-daemon, maximum-priority threads for two shared factory instances,
 * choosing the thread name and the task wrapper by the kind fixed at construction.
 */
package app.concurrent2;

import kotlin.concurrent.ThreadsKt;

import java.util.UUID;
import java.util.concurrent.ThreadFactory;

import async.RunnableWrapper;
import async.TelemetryOperation;

public final class NamedThreadFactory implements ThreadFactory {
	public static final NamedThreadFactory network = new NamedThreadFactory(0);
	public static final NamedThreadFactory telemetryInsert = new NamedThreadFactory(1);
	public final int kind;

	public NamedThreadFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		// kind 0 makes network threads, any other kind telemetry insert threads
		switch (this.kind) {
			case 0:
				// Network thread names take their number from ThreadPools.ioThreadIds, so they
				// stay distinct from every other thread name drawn from that shared counter.
				return ThreadsKt.thread(false, false, null, "nordanor.network.thread-" + ThreadPools.ioThreadIds.getAndIncrement(), Thread.MAX_PRIORITY, new RunnableWrapper3(runnable));
			default:
				TelemetryOperation operation = TelemetryOperation.INSERT;
				// Telemetry threads get a random UUID suffix instead of a counter, so naming them
				// needs no shared state.
				return ThreadsKt.thread(false, false, null, "TelemetryInsertExecutor-" + UUID.randomUUID(), Thread.MAX_PRIORITY, new RunnableWrapper(runnable));
		}
	}
}
