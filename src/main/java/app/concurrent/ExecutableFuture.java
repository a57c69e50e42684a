/*
 * Extends Future with addListener, which takes a Runnable together with the Executor to run it on;
 * the annotation discourages mocking it.
 */
package app.concurrent;

import com.google.errorprone.annotations.DoNotMock;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

@DoNotMock("Use the methods in Futures (like immediateFuture) or SettableFuture")
public interface ExecutableFuture<V> extends Future<V> {
    void addListener(Runnable runnable, Executor executor);
}
