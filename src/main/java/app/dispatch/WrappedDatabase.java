/*
 * Forwards database name, write-ahead logging and x() to a delegate, and forwards close() to the
 * inner transaction. Both fields are public, and the constructor sets neither of them. Callers
 * must assign the delegate before using the forwarding methods, and the transaction before calling
 * close().
 */
package app.dispatch;

import java.io.IOException;
import java.util.Objects;

import app.dispatch.o_2;

public final class WrappedDatabase implements d1.c_2, o_2 {
    public app.dispatch.WrappedDatabase.WrappedTransaction transaction;
    public d1.c_2 delegate;
    
    public WrappedDatabase() {
        super();
    }
    
    @Override
    public final d1.b_2 X() {
        app.dispatch.WrappedDatabase.WrappedTransaction current = this.transaction;
        Objects.requireNonNull(current);
        app.dispatch.BundleCreator creator = app.dispatch.BundleCreator.TYPE_ZERO;
        throw null;
    }
    
    @Override
    public final void close() {
        try {
            // The IOException from the transaction's close escapes through rethrow, so callers of
            // this close() receive it unchanged even though the signature declares no checked
            // exception.
            this.transaction.close();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }
    
    @Override
    public final String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }
    
    @Override
    public final void setWriteAheadLoggingEnabled(boolean b) {
        this.delegate.setWriteAheadLoggingEnabled(b);
    }
    
    @Override
    public final d1.c_2 x() {
        return this.delegate;
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(e), which tells the
        // compiler that this path ends.
        throw (T) thrown;
    }
    
    public static final class WrappedTransaction implements d1.b_2 {
        
        public WrappedTransaction() {
            super();
        }
        
        @Override
        public final void close() throws IOException {
            throw null;
        }
    }
}
