/*
 * A ViewBinding whose public constructor takes the root and sixteen more values already found
 * elsewhere, and stores each in the field of the same name. The class inflates nothing itself, and
 * getRoot returns the root as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.ui.helper.BottomSheet;
import com.jalsalix.adapt.ui.helper.NotificationToast;
import com.jalsalix.adapt.ui.view.RoundedImageButtonView;
import databinding.LightPackTooltipHighlightBinding;

/**
 * Holds the views of activity_light_packs: the light pack list with its selection ring, the colour,
 * effects and off buttons, the two bottom sheets and the toast, and the tooltip highlight with its
 * shaded background.
 */
public final class DorriMexBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final RoundedImageButtonView colorsButton;

    public final RoundedImageButtonView effectsButton;

    public final RecyclerView lightPackRecyclerView;

    public final BottomSheet dorriMexActivatedBottomSheet;

    /**
     * A second CoordinatorLayout held apart from rootView; the constructor takes the two as
     * separate arguments and does not check whether they are one view.
     */
    public final CoordinatorLayout dorriMexParent;

    public final BottomSheet dorriMexUpdateFirmwareBottomSheet;

    public final NotificationToast dorriMexUpdateFirmwareNotificationToast;

    public final LinearLayout myLightsButtonsContainer;

    public final View myLightsYAdjustment;

    public final View notSupportedShadedBackground;

    public final ImageView offButton;

    public final TextView screenSubtitle;

    public final TextView screenTitle;

    public final ImageView selectionRing;

    /**
     * A nested binding rather than a view, so the tooltip's own views are reached through it.
     */
    public final LightPackTooltipHighlightBinding tooltip1HighlightView;

    public final View tooltip1ShadedBackground;

    /**
     * Many parameters share a type: two RoundedImageButtonViews, two BottomSheets, two ImageViews,
     * two TextViews, two CoordinatorLayouts and three plain Views. Arguments swapped within any of
     * these groups still compile and put the wrong view in a field, so callers have to keep this
     * exact order.
     */
    public DorriMexBinding(
            CoordinatorLayout rootView, RoundedImageButtonView colorsButton,
            RoundedImageButtonView effectsButton, RecyclerView lightPackRecyclerView,
            BottomSheet dorriMexActivatedBottomSheet, CoordinatorLayout dorriMexParent,
            BottomSheet dorriMexUpdateFirmwareBottomSheet,
            NotificationToast dorriMexUpdateFirmwareNotificationToast,
            LinearLayout myLightsButtonsContainer, View myLightsYAdjustment,
            View notSupportedShadedBackground, ImageView offButton, TextView screenSubtitle,
            TextView screenTitle, ImageView selectionRing,
            LightPackTooltipHighlightBinding tooltip1HighlightView, View tooltip1ShadedBackground) {
        this.rootView = rootView;
        this.colorsButton = colorsButton;
        this.effectsButton = effectsButton;
        this.lightPackRecyclerView = lightPackRecyclerView;
        this.dorriMexActivatedBottomSheet = dorriMexActivatedBottomSheet;
        this.dorriMexParent = dorriMexParent;
        this.dorriMexUpdateFirmwareBottomSheet = dorriMexUpdateFirmwareBottomSheet;
        this.dorriMexUpdateFirmwareNotificationToast = dorriMexUpdateFirmwareNotificationToast;
        this.myLightsButtonsContainer = myLightsButtonsContainer;
        this.myLightsYAdjustment = myLightsYAdjustment;
        this.notSupportedShadedBackground = notSupportedShadedBackground;
        this.offButton = offButton;
        this.screenSubtitle = screenSubtitle;
        this.screenTitle = screenTitle;
        this.selectionRing = selectionRing;
        this.tooltip1HighlightView = tooltip1HighlightView;
        this.tooltip1ShadedBackground = tooltip1ShadedBackground;
    }

    /**
     * Required by ViewBinding; it is the only way to reach the private root.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
