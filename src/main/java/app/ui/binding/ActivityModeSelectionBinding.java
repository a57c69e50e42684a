/*
 * Built only through inflate, because the constructor is private. inflate creates
 * activity_mode_selection with no parent, looks up seven views in it by id and passes them with
 * the root to the constructor, which stores each one once. getRoot then returns the
 * CoordinatorLayout that inflation produced.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.R;
import com.jalsalix.adapt.ui.helper.BottomSheet;
import com.jalsalix.adapt.ui.helper.NotificationToast;

/**
 * Binding for activity_mode_selection: the mode list, the headline, the bottom sheet with its shaded
 * background, the notification toast and the background that is animated in.
 */
public final class ActivityModeSelectionBinding implements ViewBinding {

    /**
     * Kept private and reached through getRoot, which the ViewBinding interface requires.
     */
    private final CoordinatorLayout rootView;

    public final FrameLayout activityModeSelectionBackground;

    public final TextView messagingHeadlineMessage1;

    public final TextView messagingHeadlineTitle;

    public final RecyclerView modeSelectionModeListRecyclerView;

    public final NotificationToast modesSelectionActivityNotificationToast;

    public final BottomSheet modesSelectionBottomSheet;

    public final View shadedBackground;

    /**
     * The headline title and message are both TextViews, so swapping those two arguments would
     * still compile. The argument order in inflate has to follow this list.
     */
    private ActivityModeSelectionBinding(
            CoordinatorLayout rootView, FrameLayout activityModeSelectionBackground,
            TextView messagingHeadlineMessage1, TextView messagingHeadlineTitle,
            RecyclerView modeSelectionModeListRecyclerView,
            NotificationToast modesSelectionActivityNotificationToast,
            BottomSheet modesSelectionBottomSheet, View shadedBackground) {
        this.rootView = rootView;
        this.activityModeSelectionBackground = activityModeSelectionBackground;
        this.messagingHeadlineMessage1 = messagingHeadlineMessage1;
        this.messagingHeadlineTitle = messagingHeadlineTitle;
        this.modeSelectionModeListRecyclerView = modeSelectionModeListRecyclerView;
        this.modesSelectionActivityNotificationToast = modesSelectionActivityNotificationToast;
        this.modesSelectionBottomSheet = modesSelectionBottomSheet;
        this.shadedBackground = shadedBackground;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityModeSelectionBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false gives a root that belongs to no view yet, and its
        // layout_ attributes are not resolved against any parent. Whoever takes getRoot has to
        // place it, for example as the activity's content.
        View root = inflater.inflate(R.layout.activity_mode_selection, null, false);
        // The cast fails with ClassCastException if the layout's top view is not a
        // CoordinatorLayout.
        return new ActivityModeSelectionBinding((CoordinatorLayout) root,
                RequiredViews.find(root, R.id.activity_mode_selection_background),
                RequiredViews.find(root, R.id.messaging_headline_message_1),
                RequiredViews.find(root, R.id.messaging_headline_title),
                RequiredViews.find(root, R.id.mode_selection_mode_list_recycler_view),
                RequiredViews.find(root, R.id.modes_selection_activity_notification_toast),
                RequiredViews.find(root, R.id.modes_selection_bottom_sheet),
                RequiredViews.find(root, R.id.shaded_background));
    }
}
