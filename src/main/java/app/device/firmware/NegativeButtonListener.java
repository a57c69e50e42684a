/*
 * Click listener that null-checks its captured function and dialog and then calls the function
 * with the dialog, without logging a breadcrumb as the other button listeners in this package do.
 */
package app.device.firmware;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NegativeButtonListener implements View.OnClickListener {
    public final Function1 negativeAction;
    public final AlertDialog dialog;

    public NegativeButtonListener(Function1 negativeAction, AlertDialog dialog) {
        this.negativeAction = negativeAction;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function1 negativeAction = this.negativeAction;
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(negativeAction, "$negativeAction");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Whether the dialog closes or stays open depends entirely on negativeAction.
        negativeAction.invoke(dialog);
    }
}
