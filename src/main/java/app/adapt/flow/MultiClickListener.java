/*
 * Dispatches a view click to one of six handlers picked by an integer fixed at construction, each
 * working on a target held as a plain Object. The branches launch a voice command, run a stored
 * callback, leave the lighting screen, forward to a mode list listener, open acknowledgements, or
 * pulse the clicked view with a modes action. Some of them record analytics first. Nothing is kept
 * between clicks.
 */
package app.adapt.flow;

import android.content.Intent;
import android.view.View;

import com.jalsalix.adapt.analytics.TrackManager;
import com.jalsalix.adapt.ui.GoogleVoicePromptActivity;
import com.jalsalix.adapt.ui.helper.NotificationToast;
import com.jalsalix.adapt.ui.lighting.LightingActivity;
import com.jalsalix.adapt.ui.settings.SettingsAboutActivity;
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity;

import app.nordanor.util.AppUtilsKt;
import app.modes.ModeListAdapter;
import app.navigation.SettingsAcknowledgementDestination;
import app.pelsalia.ModesPressedAction;

/**
 * Generic click listeners.
 *
 * type: index.
 * target: delegate object that defines the listener.
 **/
public final class MultiClickListener implements View.OnClickListener {
    /**
     * Read on every click; values outside 0 to 4, negatives included, reach the default branch.
     */
    public final int type;
    public final Object target;

    /**
     * Takes target first and type second, the reverse of the field order, matching the other click
     * listeners in this package.
     */
    public MultiClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * type picks the handler and fixes the class target must have: 0 GoogleVoicePromptActivity, 1
     * Function0, 2 LightingActivity, 3 ModeListAdapter, 4 SettingsAboutActivity, any other value
     * PelsaLiaActivity. If target has a different class, the cast throws ClassCastException
     * on click.
     */
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GoogleVoicePromptActivity activity = (GoogleVoicePromptActivity) this.target;
                int defaultValue = GoogleVoicePromptActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Tracking is recorded before the launch, so the tap is counted even if the voice
                // command does not start.
                TrackManager.INSTANCE.googleVoiceTryNow();
                // NEW_TASK starts the voice command in its own task rather than on top of this
                // activity's stack.
                Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            case 1:
                kotlin.jvm.functions.Function0 function = (kotlin.jvm.functions.Function0)this.target;
                int defaultState = NotificationToast.DEFAULT_STATE;
                // A null callback throws NullPointerException here, before invoke is reached.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function, "$onClick");
                // The callback's return value is discarded.
                function.invoke();
                return;
            case 2:
                LightingActivity lightingActivity = (LightingActivity)this.target;
                int defaultTab = LightingActivity.DEFAULT_TAB;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lightingActivity, "this$0");
                TrackManager.INSTANCE.myLightsDoneButtonSelected();
                // Done behaves like the back button, so any back handling the activity defines
                // also runs here.
                lightingActivity.onBackPressed();
                return;
            case 3:
                ModeListAdapter adapter = (ModeListAdapter)this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                adapter.getClickListener().onUpdatePresetsClicked();
                return;
            case 4:
                SettingsAboutActivity activity2 = (SettingsAboutActivity)this.target;
                int defaultFlags = SettingsAboutActivity.DEFAULT_FLAGS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0");
                SettingsAcknowledgementDestination.INSTANCE.navigate(activity2);
                return;
            default: {
                PelsaLiaActivity activity3 = (PelsaLiaActivity) this.target;
                int pelsaLiaDefault = PelsaLiaActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity3, "this$0");
                // view is checked because pulseView receives it; a null view throws here rather
                // than inside pulseView.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
                // pulseView receives the clicked view and a modes action wrapping the activity;
                // what runs, and when, is decided by pulseView.
                AppUtilsKt.pulseView(view, new ModesPressedAction(activity3));
                return;
            }
        }
    }
}
