/*
 * A click listener with three actions picked by an int variant. Variant 0 is the Try Again button
 * of a ConnectionErrorDialog. Variant 1 moves on from the shoe choice screen. Any other value
 * passes an AlertDialog to a captured function. The first constructor argument lands in
 * $userClosed and the second in this$0, whatever their real type, and each branch casts them as it
 * needs.
 */
package connecting;

import android.view.View;


import androidx.appcompat.app.AlertDialog;
import app.device.firmware.ShoeType;
import app.logging.Logger3;
import app.adapt.onboarding.ChooseYourShoesFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

public final class RetryClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int variant;
    public final Object this$0;
    public final Object $userClosed;

    public RetryClickListener(Object obj, Object obj2, int i) {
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
                Logger3.instance.logBreadcrumb("Pressed: Try Again");
                ((Ref.BooleanRef) obj).element = true;
                ((ConnectionErrorDialog) obj2).getOnRetry().invoke();
                AlertDialog dismissibleDialog = ((ConnectionErrorDialog) obj2).dialog;
                if (dismissibleDialog != null) {
                    dismissibleDialog.dismiss();
                }
                return;
            case 1:
                ChooseYourShoesFragment fragment = (ChooseYourShoesFragment) obj;
                ShoeType shoeType = (ShoeType) obj2;
                ChooseYourShoesFragment.Companion companion = ChooseYourShoesFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(shoeType, "$shoeType");
                Logger3.instance.logBreadcrumb("Choose Your Shoes - Pressed: Next");
                // Unlike variant 1 of HelpClickListener, this branch only reports the shoe type.
                // It does not first store the type on the fragment or the view model.
                fragment.onShoeTypeSelected(shoeType);
                return;
            default:
                Intrinsics.checkNotNullParameter((Function1) obj, "$action");
                Intrinsics.checkNotNullParameter((AlertDialog) obj2, "$dialog");
                ((Function1) obj).invoke((AlertDialog) obj2);
                return;
        }
    }
}
