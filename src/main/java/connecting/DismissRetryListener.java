/*
 * A dismiss listener that may schedule a ConnectionErrorDialog's retry runnable on its handler,
 * delayed by its timeoutMillis.
 */
package connecting;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

public final class DismissRetryListener implements DialogInterface.OnDismissListener {
    public final boolean $retryEnabled;
    public final ConnectionErrorDialog this$0;
    public final Ref.BooleanRef $userClosed;

    public DismissRetryListener(boolean z, Ref.BooleanRef flag, ConnectionErrorDialog connectionErrorDialog) {
        this.$retryEnabled = z;
        this.$userClosed = flag;
        this.this$0 = connectionErrorDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both conditions must hold. For example, a dismissal while the shared flag is still false
        // schedules nothing.
        if (this.$retryEnabled && this.$userClosed.element) {
            this.this$0.handler.postDelayed(this.this$0.retryRunnable, this.this$0.timeoutMillis);
        }
    }
}
