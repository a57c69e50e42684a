/*
 * A click listener whose int variant picks one of three actions on two untyped captured values.
 * Variant 0 closes a ConnectionErrorDialog and opens the support settings screen. Variant 1
 * confirms a shoe choice in ChooseYourShoesFragment. Any other value hands an AlertDialog to a
 * captured one-argument function. Each branch casts the two Object fields to its own types, so the
 * caller must pass arguments that fit the variant.
 */
package connecting;

import android.view.View;


import androidx.appcompat.app.AlertDialog;
import app.device.firmware.ShoeType;
import app.logging.Logger3;
import app.navigation.SettingsDestination;
import app.adapt.onboarding.ChooseYourShoesFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

public final class HelpClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int variant;
    public final Object $userClosed;
    public final Object this$0;

    public HelpClickListener(Object obj, Object obj2, int i) {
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
                Logger3.instance.logBreadcrumb("Pressed: Get Help");
                ((Ref.BooleanRef) obj).element = true;
                AlertDialog dismissibleDialog = ((ConnectionErrorDialog) obj2).dialog;
                if (dismissibleDialog != null) {
                    dismissibleDialog.dismiss();
                }
                // Navigation happens after the dialog is dismissed and uses the activity that the
                // dialog holds.
                new SettingsDestination(SettingsDestination.Companion.getSETTINGS_KEYS().getSupportPrefKey(), false).navigate(((ConnectionErrorDialog) obj2).getActivity());
                return;
            case 1:
                ChooseYourShoesFragment fragment = (ChooseYourShoesFragment) obj;
                ShoeType shoeType = (ShoeType) obj2;
                ChooseYourShoesFragment.Companion companion = ChooseYourShoesFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(shoeType, "$shoeType");
                Logger3.instance.logBreadcrumb("Choose Your Shoes - Pressed: Next");
                // The choice is stored on the fragment and in the onboarding store before it is
                // reported and the flow moves on.
                fragment.setSelectedShoe(shoeType);
                fragment.getViewModel().setShoeType(shoeType);
                fragment.onShoeTypeSelected(shoeType);
                return;
            default:
                Intrinsics.checkNotNullParameter((Function1) obj, "$neutralAction");
                Intrinsics.checkNotNullParameter((AlertDialog) obj2, "$dialog");
                ((Function1) obj).invoke((AlertDialog) obj2);
                return;
        }
    }
}
