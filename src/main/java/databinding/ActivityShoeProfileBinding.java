/*
 * Implements ViewBinding: the constructor receives the root CoordinatorLayout and each view and
 * stores them in final fields, and getRoot hands the root back. Nothing is looked up or checked
 * here, so the fields hold exactly what the constructor was given.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.ui.helper.BottomSheet;
import com.jalsalix.adapt.ui.helper.NotificationToast;

/**
 * Holds the views of activity_shoe_profile that ShoeProfileActivity drives: the shoe rows and their
 * badges, the nickname field, the colour, image and connection status, and the gestures bottom
 * sheet with its shaded background and the toast.
 */
public final class ActivityShoeProfileBinding implements ViewBinding {

    /**
     * Private, unlike the other fields, and reached only through getRoot.
     */
    private final CoordinatorLayout rootView;

    /**
     * One of six Button fields; the badges are separate TextView fields, not part of these
     * buttons.
     */
    public final Button activityShoeProfileZendeZo;

    public final Button activityShoeProfileCalibrateFit;

    /**
     * Typed only as View, so nothing beyond View methods, such as a click listener, is reachable
     * without a cast.
     */
    public final View activityShoeProfileColorSelectable;

    public final TextView activityShoeProfileColorValue;

    /**
     * A TextView, so the status is text that a caller sets on it.
     */
    public final TextView activityShoeProfileConnectionStatus;

    public final View activityShoeProfileDividerGesture;

    public final Button activityShoeProfileFirmware;

    public final Button activityShoeProfileGesture;

    public final ImageView activityShoeProfileImage;

    public final Button activityShoeProfileModelInformation;

    /**
     * An EditText, so the nickname can be both shown and read back through the same field.
     */
    public final EditText activityShoeProfileNicknameValue;

    /**
     * Typed with the app's own NotificationToast class rather than a platform widget, so its
     * methods are reachable directly.
     */
    public final NotificationToast activityShoeProfileNotificationToast;

    public final Button activityShoeProfileRemoveButton;

    public final View activityShoeProfileShadedBackground;

    /**
     * Typed with the app's BottomSheet class, so its own methods are reachable without a cast.
     */
    public final BottomSheet gesturesShoeProfileBottomSheet;

    public final TextView shoeProfileZendeZoBadge;

    public final TextView shoeProfileFirmwareBadge;

    public final TextView shoeProfileGesturesBadge;

    /**
     * Six Buttons, five TextViews and three plain Views share types, so arguments swapped within a
     * type still compile but wire the wrong view; callers must keep this exact order.
     */
    public ActivityShoeProfileBinding(
            CoordinatorLayout rootView, Button activityShoeProfileZendeZo,
            Button activityShoeProfileCalibrateFit, View activityShoeProfileColorSelectable,
            TextView activityShoeProfileColorValue, TextView activityShoeProfileConnectionStatus,
            View activityShoeProfileDividerGesture, Button activityShoeProfileFirmware,
            Button activityShoeProfileGesture, ImageView activityShoeProfileImage,
            Button activityShoeProfileModelInformation, EditText activityShoeProfileNicknameValue,
            NotificationToast activityShoeProfileNotificationToast,
            Button activityShoeProfileRemoveButton, View activityShoeProfileShadedBackground,
            BottomSheet gesturesShoeProfileBottomSheet, TextView shoeProfileZendeZoBadge,
            TextView shoeProfileFirmwareBadge, TextView shoeProfileGesturesBadge) {
        this.rootView = rootView;
        this.activityShoeProfileZendeZo = activityShoeProfileZendeZo;
        this.activityShoeProfileCalibrateFit = activityShoeProfileCalibrateFit;
        this.activityShoeProfileColorSelectable = activityShoeProfileColorSelectable;
        this.activityShoeProfileColorValue = activityShoeProfileColorValue;
        this.activityShoeProfileConnectionStatus = activityShoeProfileConnectionStatus;
        this.activityShoeProfileDividerGesture = activityShoeProfileDividerGesture;
        this.activityShoeProfileFirmware = activityShoeProfileFirmware;
        this.activityShoeProfileGesture = activityShoeProfileGesture;
        this.activityShoeProfileImage = activityShoeProfileImage;
        this.activityShoeProfileModelInformation = activityShoeProfileModelInformation;
        this.activityShoeProfileNicknameValue = activityShoeProfileNicknameValue;
        this.activityShoeProfileNotificationToast = activityShoeProfileNotificationToast;
        this.activityShoeProfileRemoveButton = activityShoeProfileRemoveButton;
        this.activityShoeProfileShadedBackground = activityShoeProfileShadedBackground;
        this.gesturesShoeProfileBottomSheet = gesturesShoeProfileBottomSheet;
        this.shoeProfileZendeZoBadge = shoeProfileZendeZoBadge;
        this.shoeProfileFirmwareBadge = shoeProfileFirmwareBadge;
        this.shoeProfileGesturesBadge = shoeProfileGesturesBadge;
    }

    @Override
    public CoordinatorLayout getRoot() {
        // Returns the object the constructor stored, the same one on every call.
        return rootView;
    }
}
