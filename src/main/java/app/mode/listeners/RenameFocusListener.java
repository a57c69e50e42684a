/*
 * Shows the soft keyboard when the rename activity's edit text gains focus and hides it when focus
 * leaves. The activity serves as the context for looking up the InputMethodManager.
 */
package app.mode.listeners;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalsalix.adapt.ui.modes.ModeRenameActivity;

public final class RenameFocusListener implements android.view.View.OnFocusChangeListener {
    public final ModeRenameActivity activity;

    public final EditText editText;

    public RenameFocusListener(ModeRenameActivity modeRenameActivity, EditText editText) {
        this.activity = modeRenameActivity;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        android.content.Context context = this.activity;
        // The stored edit text, not the view argument, supplies the window token used for hiding.
        android.view.View editText = this.editText;
        int n = ModeRenameActivity.DEFAULT_VALUE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editText, "$this_apply");
        if (!hasFocus) {
            InputMethodManager inputMethodManager = context.getSystemService(InputMethodManager.class);
            // If the service lookup returns null, the keyboard is left as it is.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } else {
            InputMethodManager inputMethodManager2 = context.getSystemService(InputMethodManager.class);
            if (inputMethodManager2 != null) {
                // 2 = InputMethodManager.SHOW_FORCED
                inputMethodManager2.toggleSoftInput(2, 0);
            }
        }
    }
}
