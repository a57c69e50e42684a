package connecting;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.logging.Logger3;

import p4.h_2;

import rd.u_2;

/**
 * Dismiss button of the connection error dialog, with the same steps as DialogClickListener
 * variant 0.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final u_2 $userClosed;
    public final ConnectionErrorDialog this$0;

    public DismissClickListener(u_2 flag, ConnectionErrorDialog connectionErrorDialog) {
        this.$userClosed = flag;
        this.this$0 = connectionErrorDialog;
    }

    @Override
    public final void onClick(View view) {
        h_2.j(this.$userClosed, "$userClosed");
        h_2.j(this.this$0, "this$0");
        Logger3.instance.logBreadcrumb("Pressed: Dismissed");
        // Set before dismiss() so the dismiss listener knows a button closed the dialog. onDismiss
        // runs only after that.
        this.$userClosed.g = true;
        AlertDialog dismissibleDialog = this.this$0.dialog;
        if (dismissibleDialog != null) {
            dismissibleDialog.dismiss();
        }
        this.this$0.onDismiss.invoke();
    }
}
