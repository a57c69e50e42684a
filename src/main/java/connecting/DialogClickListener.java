package connecting;

import android.view.View;


import androidx.appcompat.app.AlertDialog;
import app.logging.Logger3;

import p4.h_2;

import app.function.l_2;

import rd.u_2;

/**
 * One listener class with two click actions. Variant 0 is the connection error dialog's dismiss
 * button; any other value runs a stored action on a dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int variant;
    public final Object $userClosed;
    public final Object this$0;

    /**
     * What the two arguments are depends on the variant. A mismatched pair fails at the casts in
     * onClick.
     */
    public DialogClickListener(Object obj, Object obj2, int i) {
        this.variant = i;
        this.$userClosed = obj;
        this.this$0 = obj2;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.$userClosed;
        Object obj2 = this.this$0;
        switch (this.variant) {
            case 0:
                h_2.j((u_2) obj, "$userClosed");
                h_2.j((ConnectionErrorDialog) obj2, "this$0");
                // The flag is set before dismiss(), so the dismiss listener sees that a button
                // closed the dialog.
                Logger3.instance.logBreadcrumb("Pressed: Dismissed");
                ((u_2) obj).g = true;
                AlertDialog dismissibleDialog = ((ConnectionErrorDialog) obj2).dialog;
                if (dismissibleDialog != null) {
                    dismissibleDialog.dismiss();
                }
                ((ConnectionErrorDialog) obj2).onDismiss.invoke();
                return;
            default:
                h_2.j((l_2) obj, "$positiveAction");
                h_2.j((AlertDialog) obj2, "$dialog");
                ((l_2) obj).invoke((AlertDialog) obj2);
                return;
        }
    }
}
