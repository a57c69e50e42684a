/*
 * Click listener for a dialog's left button. It logs a breadcrumb from the config's eventName and
 * crumbLeftButton, then calls the cancel function with the dialog. It matches RightButtonListener
 * except for the message prefix, the label field and which function it calls, and its null checks
 * likewise run before anything is logged.
 */
package app.device.firmware;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;
import app.logging.Logger3;
import kotlin.jvm.internal.Intrinsics;

public final class LeftButtonListener implements View.OnClickListener {
    public final CommonDialogs.DialogConfig crumb;
    public final Function1 cancel;
    public final AlertDialog dialog;

    public LeftButtonListener(CommonDialogs.DialogConfig crumb, Function1 cancel, AlertDialog dialog) {
        this.crumb = crumb;
        this.cancel = cancel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CommonDialogs.DialogConfig crumb = this.crumb;
        Function1 cancel = this.cancel;
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(crumb, "$crumb");
        Intrinsics.checkNotNullParameter(cancel, "$cancel");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");

        // Example: eventName "Update" and crumbLeftButton "Later" give "Pressed: Left Button
        // Update>Later", with one space after the colon, unlike the single-button messages.
        StringBuilder sb = new StringBuilder();
        sb.append("Pressed: Left Button ");
        sb.append(crumb.eventName);
        sb.append('>');
        sb.append(crumb.crumbLeftButton);
        Logger3.INSTANCE.logBreadcrumb(sb.toString());

        // The dialog is handed to cancel; this listener does not dismiss it itself.
        cancel.invoke(dialog);
    }
}
