package app.concurrent2;

import androidx.emoji2.text.b_2;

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
				// Network thread numbers come from ThreadPools.ioThreadIds, a different counter
				// from the one IoThreadFactory uses.
				return b_2.e("nordanor.network.thread-" + ThreadPools.ioThreadIds.getAndIncrement(), 10, new RunnableWrapper3(runnable), 6);
			default:
				TelemetryOperation operation = TelemetryOperation.INSERT;
				// Telemetry threads get a random UUID suffix instead of a counter, so names stay
				// distinct without shared state.
				return b_2.e("TelemetryInsertExecutor-" + UUID.randomUUID(), 10, new RunnableWrapper(runnable), 6);
		}
	}
}
