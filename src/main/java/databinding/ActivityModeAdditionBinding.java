/*
 * Every view is passed in once through the constructor and kept in a final public field, so
 * callers read them directly and the references cannot change after construction.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of activity_mode_addition: the name field, save and cancel, the headline title,
 * the two cursor jumps and the background that is animated in.
 */
public final class ActivityModeAdditionBinding {

    public final FrameLayout activityModeAdditionBackground;

    public final TextView activityModeAdditionCancel;

    /**
     * Typed as EditText, so the entered name and its cursor are reachable without a cast.
     */
    public final EditText activityModeAdditionEditText;

    public final TextView activityModeAdditionSave;

    public final TextView messagingHeadlineTitle;

    public final View viewSetSelectionEnd;

    public final View viewSetSelectionStart;

    /**
     * Three TextViews and two plain Views share types, so arguments passed out of order still
     * compile but wire the wrong views; callers must follow this parameter order.
     */
    public ActivityModeAdditionBinding(
            ConstraintLayout rootView, FrameLayout activityModeAdditionBackground,
            TextView activityModeAdditionCancel, EditText activityModeAdditionEditText,
            TextView activityModeAdditionSave, TextView messagingHeadlineTitle,
            View viewSetSelectionEnd, View viewSetSelectionStart) {
        this.activityModeAdditionBackground = activityModeAdditionBackground;
        this.activityModeAdditionCancel = activityModeAdditionCancel;
        this.activityModeAdditionEditText = activityModeAdditionEditText;
        this.activityModeAdditionSave = activityModeAdditionSave;
        this.messagingHeadlineTitle = messagingHeadlineTitle;
        this.viewSetSelectionEnd = viewSetSelectionEnd;
        this.viewSetSelectionStart = viewSetSelectionStart;
    }
}
