/*
 * Click listener that logs a single-button breadcrumb with a fixed OK label, instead of a label
 * read from a config, then passes the dialog to the stored action. Each captured value is
 * null-checked first, so nothing is logged if one is missing.
 */
package app.device.firmware;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;
import app.logging.Logger3;
import kotlin.jvm.internal.Intrinsics;

public final class CrumbTitleClickListener implements View.OnClickListener {
    public final String crumbTitle;
    public final Function1 action;
    public final AlertDialog dialog;

    public CrumbTitleClickListener(String crumbTitle, Function1 action, AlertDialog dialog) {
        this.crumbTitle = crumbTitle;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String crumbTitle = this.crumbTitle;
        Function1 action = this.action;
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(crumbTitle, "$crumbTitle");
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");

        // With crumbTitle "Firmware" this logs "Pressed:  Single Button Firmware>OK".
        Logger3.INSTANCE.logBreadcrumb("Pressed:  Single Button " + crumbTitle + ">OK");

        action.invoke(dialog);
    }
}
