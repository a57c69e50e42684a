package app.device.firmware;

import android.view.View;

import androidx.appcompat.app.d_2;

import app.function.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NegativeButtonListener implements View.OnClickListener {
    public final Function1 negativeAction;
    public final d_2 dialog;

    public NegativeButtonListener(Function1 negativeAction, d_2 dialog) {
        this.negativeAction = negativeAction;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function1 negativeAction = this.negativeAction;
        d_2 dialog = this.dialog;
        // Throws before invoking if a captured value is null; unlike the other button listeners,
        // no breadcrumb is logged.
        Intrinsics.checkNotNullParameter(negativeAction, "$negativeAction");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        negativeAction.invoke(dialog);
    }
}
