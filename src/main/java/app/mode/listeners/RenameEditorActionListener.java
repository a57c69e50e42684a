/*
 * Saves the rename in its activity when the keyboard's Done action fires, and reports every editor
 * action as handled.
 */
package app.mode.listeners;

import com.jalsalix.adapt.ui.modes.ModeRenameActivity;

public final class RenameEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final ModeRenameActivity activity;

    public RenameEditorActionListener(ModeRenameActivity modeRenameActivity) {
        this.activity = modeRenameActivity;
    }

    @Override
    public final boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent keyEvent) {
        ModeRenameActivity activity = this.activity;
        int n = ModeRenameActivity.DEFAULT_VALUE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        // 6 = EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            activity.saveRename();
        }
        // Returning true for all actions, not just Done, consumes them, so the text view runs none
        // of its own handling.
        return true;
    }
}
