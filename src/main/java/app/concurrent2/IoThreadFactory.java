package app.concurrent2;

import androidx.emoji2.text.b_2;

import java.util.concurrent.ThreadFactory;

public final class IoThreadFactory implements ThreadFactory {
	public static final IoThreadFactory instance = new IoThreadFactory();

	@Override
	public final Thread newThread(Runnable runnable) {
		// Each thread takes the next id from ThreadPools.adaptThreadIds for its name.
		return b_2.e("nordanor.io.thread-" + ThreadPools.adaptThreadIds.getAndIncrement(), 10, new RunnableWrapper2(runnable), 6);
	}
}
