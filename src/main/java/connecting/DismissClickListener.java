/*
 * This is the typed form of DialogClickListener's variant 0. It logs the press, marks the shared
 * flag, closes the dialog if one exists and then calls the dialog's dismiss callback.
 */
package connecting;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.logging.Logger3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref;

public final class DismissClickListener implements View.OnClickListener {
    public final Ref.BooleanRef $userClosed;
    public final ConnectionErrorDialog this$0;

    public DismissClickListener(Ref.BooleanRef flag, ConnectionErrorDialog connectionErrorDialog) {
        this.$userClosed = flag;
        this.this$0 = connectionErrorDialog;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.$userClosed, "$userClosed");
        Intrinsics.checkNotNullParameter(this.this$0, "this$0");
        Logger3.instance.logBreadcrumb("Pressed: Dismissed");
        // Set before dismiss() so that a dismiss listener sharing this BooleanRef reads true.
        this.$userClosed.element = true;
        AlertDialog dismissibleDialog = this.this$0.dialog;
        if (dismissibleDialog != null) {
            dismissibleDialog.dismiss();
        }
        // Invoked even when dialog is null.
        this.this$0.onDismiss.invoke();
    }
}
