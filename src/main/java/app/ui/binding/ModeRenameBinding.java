/*
 * Inflates the rename layout without a parent and finds its six child views by id, so a missing
 * one fails before the binding exists. The constructor is private and inflate is the only factory;
 * getRoot returns the inflated ConstraintLayout for the caller to show.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.R;

/**
 * Binding for activity_mode_rename: the name field, save and cancel, the two cursor jumps and the
 * background that is animated in.
 */
public final class ModeRenameBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final FrameLayout activityModeRenameBackground;

    public final TextView cancel;

    public final EditText editText;

    public final TextView save;

    public final View selectionEnd;

    public final View selectionStart;

    private ModeRenameBinding(
            ConstraintLayout rootView, FrameLayout activityModeRenameBackground, TextView cancel,
            EditText editText, TextView save, View selectionEnd, View selectionStart) {
        this.rootView = rootView;
        this.activityModeRenameBackground = activityModeRenameBackground;
        this.cancel = cancel;
        this.editText = editText;
        this.save = save;
        this.selectionEnd = selectionEnd;
        this.selectionStart = selectionStart;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ModeRenameBinding inflate(LayoutInflater inflater) {
        // A null parent gives the root no layout params from a container, so whoever adds the root
        // must supply them.
        View root = inflater.inflate(R.layout.activity_mode_rename, null, false);
        // Arguments must follow the constructor order. cancel and save are both TextView and the
        // two selection views are both View, so swapping either pair compiles but binds the wrong
        // view. Some field names differ from their ids, such as selectionEnd from
        // view_set_selection_end.
        return new ModeRenameBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.activity_mode_rename_background),
                RequiredViews.find(root, R.id.activity_mode_rename_cancel),
                RequiredViews.find(root, R.id.activity_mode_rename_edit_text),
                RequiredViews.find(root, R.id.activity_mode_rename_save),
                RequiredViews.find(root, R.id.view_set_selection_end),
                RequiredViews.find(root, R.id.view_set_selection_start));
    }
}
