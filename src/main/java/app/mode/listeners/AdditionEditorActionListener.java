/*
 * Asks the addition activity to request a mode change when the keyboard's Done action fires, and
 * reports every editor action as handled.
 */
package app.mode.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.jalsalix.adapt.ui.modes.ModeAdditionActivity;

public final class AdditionEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final ModeAdditionActivity activity;

    public AdditionEditorActionListener(ModeAdditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        ModeAdditionActivity activity = this.activity;
        int n = ModeAdditionActivity.DEFAULT_VALUE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        // 6 = EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            activity.requestModeChange();
        }
        // Returning true for all actions, not just Done, consumes them, so the text view runs none
        // of its own handling for them.
        return true;
    }
}
