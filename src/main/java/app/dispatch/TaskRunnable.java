/*
 * Defers one of several UI actions, each applied to target: turning a text view white, setting up
 * the left shoe scale indicators, showing the delete-account service error dialog, or laying out
 * and starting the right lacing helper. The constructor fixes kind and target; run only switches
 * on kind, and any kind other than 4, 5 or 6 takes the lacing branch.
 */
package app.dispatch;

import android.widget.TextView;

import com.jalsalix.adapt.R;
import com.jalsalix.adapt.adk.InMemoryCache;
import com.jalsalix.adapt.analytics.TrackManager;
import com.jalsalix.adapt.ui.lighting.LightingEffectsActivity;
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity;
import com.jalsalix.adapt.ui.util.AdjustLacingActivity;

import java.util.Objects;

import resources.StringResources;

import app.adapt.onboarding.AdaptShoesOnboardingFragment;

import app.firmwareupdate.DismissDialogActionKt;

import kotlin.jvm.internal.Intrinsics;

import app.ui.binding.PresetBinding;

import app.device.firmware.CommonDialogs;

import app.ui.IndicatorController;
import app.ui.PelsaLiaHelper;

/** Runnable whose task is picked by {@link #kind} and runs against {@link #target}. */
public final class TaskRunnable implements Runnable {
    /**
     * kind selects the task (the kinds below 4 were Room's and ExoPlayer's own runnables, merged here by
     * R8; nothing in the app makes them). target must be the type that case casts to, or run throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                TextView textView = (TextView) this.target;
                int state = LightingEffectsActivity.defaultState;
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                // The null check on the text view throws before any colour change if target is
                // null.
                textView.setTextColor(StringResources.getColor(R.color.white));
                return;
            case 5:
                AdaptShoesOnboardingFragment adaptShoesOnboardingFragment = (AdaptShoesOnboardingFragment) this.target;
                AdaptShoesOnboardingFragment.Companion companion = AdaptShoesOnboardingFragment.Companion;
                Intrinsics.checkNotNullParameter(adaptShoesOnboardingFragment, "this$0");
                IndicatorController indicatorController = adaptShoesOnboardingFragment.leftShoeScaleControllerUiHelper;
                // A lateinit field read before it is assigned throws through
                // throwUninitializedPropertyAccessException; the following throw null only closes
                // the branch.
                if (indicatorController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("leftShoeScaleControllerUiHelper");
                    throw null;
                }
                // The animation is set up from the maximum tightness of the left device held in
                // InMemoryCache.
                indicatorController.setupAnimation(InMemoryCache.INSTANCE.getLeftDevice().getMaxTightness());
                PresetBinding presetBinding = adaptShoesOnboardingFragment.binding;
                if (presetBinding != null) {
                    // Posting to the indicator view queues the follow-up setup on that view's
                    // message queue instead of running it inside this task.
                    presetBinding.shoeScaleController.leftShoeScaleControllerIndicators.post(
                            new androidx.activity.RightScaleIndicatorsSetup(adaptShoesOnboardingFragment, 4));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 6:
                SupportDeleteAccountActivity supportDeleteAccountActivity = (SupportDeleteAccountActivity) this.target;
                int code = SupportDeleteAccountActivity.DEFAULT_CODE;
                Objects.requireNonNull(supportDeleteAccountActivity);
                // The analytics event is recorded before the dialog is built, so it is sent even
                // if building the dialog throws.
                TrackManager.INSTANCE.settingsDeleteAccountServiceErrorPresented();
                CommonDialogs instance = CommonDialogs.instance;
                String string = StringResources.getString(R.string.adapt_support_delete_account_service_error_title);
                kotlin.jvm.functions.Function1<androidx.appcompat.app.AlertDialog, kotlin.Unit> dismissDialogAction = DismissDialogActionKt.getDismissDialogAction();
                // The same title resource is passed both as an id and as its resolved string; the
                // dialog closes through the shared dismiss action and is made cancelable.
                instance.showCustomDialog(supportDeleteAccountActivity, R.string.adapt_support_delete_account_service_error_title, R.string.adapt_support_delete_account_service_error_description, string, dismissDialogAction).setCancelable(true);
                return;
            default:
                AdjustLacingActivity adjustLacingActivity = (AdjustLacingActivity) this.target;
                int index = AdjustLacingActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(adjustLacingActivity, "this$0");
                PelsaLiaHelper pelsaLiaHelper = adjustLacingActivity.rightPelsaLiaUiHelper;
                if (pelsaLiaHelper != null) {
                    // The helper field is read again after layoutShoe(false), and markReadyAndRun
                    // runs only if it is still set; otherwise the same uninitialized-property
                    // exception is thrown.
                    pelsaLiaHelper.layoutShoe(false);
                    PelsaLiaHelper pelsaLiaHelper2 = adjustLacingActivity.rightPelsaLiaUiHelper;
                    if (pelsaLiaHelper2 != null) {
                        pelsaLiaHelper2.markReadyAndRun();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rightPelsaLiaUiHelper");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rightPelsaLiaUiHelper");
                    throw null;
                }
        }
    }

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
