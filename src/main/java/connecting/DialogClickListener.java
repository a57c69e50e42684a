/*
 * One click listener class holds two behaviours, chosen by an int. Variant 0 closes a
 * ConnectionErrorDialog and runs its dismiss callback. Any other value passes an AlertDialog to a
 * captured one-argument function. Each branch casts the two Object fields to its own types, so the
 * constructor arguments must fit the variant used.
 */
package connecting;

import android.view.View;


import androidx.appcompat.app.AlertDialog;
import app.logging.Logger3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

public final class DialogClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int variant;
    public final Object $userClosed;
    public final Object this$0;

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
                Intrinsics.checkNotNullParameter((Ref.BooleanRef) obj, "$userClosed");
                Intrinsics.checkNotNullParameter((ConnectionErrorDialog) obj2, "this$0");
                Logger3.instance.logBreadcrumb("Pressed: Dismissed");
                ((Ref.BooleanRef) obj).element = true;
                AlertDialog dismissibleDialog = ((ConnectionErrorDialog) obj2).dialog;
                if (dismissibleDialog != null) {
                    dismissibleDialog.dismiss();
                }
                ((ConnectionErrorDialog) obj2).onDismiss.invoke();
                return;
            default:
                Intrinsics.checkNotNullParameter((Function1) obj, "$positiveAction");
                Intrinsics.checkNotNullParameter((AlertDialog) obj2, "$dialog");
                ((Function1) obj).invoke((AlertDialog) obj2);
                return;
        }
    }
}
