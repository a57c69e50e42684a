/*
 * Click listener that records a single-button breadcrumb from the config's eventName and
 * buttonLabel and then invokes the action with the dialog; its body matches ButtonCrumbListener
 * line for line. The captured values are null-checked first, so a missing one throws before
 * anything is logged or invoked.
 */
package app.device.firmware;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;
import app.logging.Logger3;
import kotlin.jvm.internal.Intrinsics;

public final class SingleButtonCrumbListener implements View.OnClickListener {
    public final CommonDialogs.DialogConfig crumb;
    public final Function1 action;
    public final AlertDialog dialog;

    public SingleButtonCrumbListener(CommonDialogs.DialogConfig crumb, Function1 action, AlertDialog dialog) {
        this.crumb = crumb;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CommonDialogs.DialogConfig crumb = this.crumb;
        Function1 action = this.action;
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(crumb, "$crumb");
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");

        // Example: eventName "Reset" and buttonLabel "Done" give "Pressed:  Single Button
        // Reset>Done", with two spaces after the colon as in the literal.
        StringBuilder sb = new StringBuilder();
        sb.append("Pressed:  Single Button ");
        sb.append(crumb.eventName);
        sb.append('>');
        sb.append(crumb.buttonLabel);
        Logger3.INSTANCE.logBreadcrumb(sb.toString());

        // Logging comes first, so the breadcrumb is recorded even if the action throws.
        action.invoke(dialog);
    }
}
