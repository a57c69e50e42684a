/*
 * Keeps views found elsewhere in final fields so the activity reaches them without repeated
 * lookups. Nothing here links the pager to the tabs or the sheet to its shade; that wiring is left
 * to the code using the fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalsalix.adapt.ui.helper.BottomSheet;
import com.jalsalix.adapt.ui.helper.NotificationToast;

/**
 * Holds the views of activity_lighting: the icon pager and its tabs, the titles, the done button, the
 * bottom sheet with its shaded background, the toast and the view that transitions lead to.
 */
public final class LightingBinding implements ViewBinding {

    /**
     * Private and reached only through getRoot, while activityLightingParent, of the same type, is
     * a public field of its own.
     */
    private final CoordinatorLayout rootView;

    public final CoordinatorLayout activityLightingParent;

    public final FrameLayout doneParent;

    public final NotificationToast notificationToast;

    public final BottomSheet bottomSheet;

    public final TabLayout tabLayout;

    public final ViewPager pager;

    public final TextView pageTitle;

    public final TextView screenSubtitle;

    public final View shadedBackground;

    public final FrameLayout transitionToView;

    /**
     * Argument order matters. pageTitle and screenSubtitle are both TextView, and doneParent and
     * transitionToView are both FrameLayout, so swapping either pair still compiles but binds the
     * wrong views.
     */
    public LightingBinding(
            CoordinatorLayout rootView, CoordinatorLayout activityLightingParent,
            FrameLayout doneParent, NotificationToast notificationToast, BottomSheet bottomSheet,
            TabLayout tabLayout, ViewPager pager, TextView pageTitle, TextView screenSubtitle,
            View shadedBackground, FrameLayout transitionToView) {
        this.rootView = rootView;
        this.activityLightingParent = activityLightingParent;
        this.doneParent = doneParent;
        this.notificationToast = notificationToast;
        this.bottomSheet = bottomSheet;
        this.tabLayout = tabLayout;
        this.pager = pager;
        this.pageTitle = pageTitle;
        this.screenSubtitle = screenSubtitle;
        this.shadedBackground = shadedBackground;
        this.transitionToView = transitionToView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
