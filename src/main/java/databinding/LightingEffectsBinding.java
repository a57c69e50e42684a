/*
 * Keeps the views of one inflated layout as fields, so that screen code reaches them without id
 * lookups. Implementing ViewBinding lets any code written against that interface get the layout
 * through getRoot. The constructor only stores its eleven arguments, in the order given, and reads
 * nothing from them.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalsalix.adapt.ui.helper.NotificationToast;

/**
 * Holds the views of activity_lighting_effects: the effect list, the headings, the duration tabs on
 * their card with the indicator, the done button and the toast.
 */
public final class LightingEffectsBinding implements ViewBinding {

    /**
     * Private, so callers reach the layout as a whole only through getRoot.
     */
    private final FrameLayout rootView;

    public final NotificationToast toast;

    public final TextView lightEffectSubHead;

    public final FrameLayout lightEffectsDone;

    public final TextView lightEffectsDuration;

    public final TextView lightEffectsHeading;

    public final CardView lightingEffectDurationCardView;

    /**
     * Typed as a plain View, so only View's own methods can be called on it without a cast.
     */
    public final View lightingEffectDurationIndicator;

    public final TabLayout lightingEffectDurationTabLayout;

    public final FrameLayout lightsEffectsParent;

    public final RecyclerView lightsEffectsRecycleView;

    public LightingEffectsBinding(
            FrameLayout rootView, NotificationToast toast, TextView lightEffectSubHead,
            FrameLayout lightEffectsDone, TextView lightEffectsDuration,
            TextView lightEffectsHeading, CardView lightingEffectDurationCardView,
            View lightingEffectDurationIndicator, TabLayout lightingEffectDurationTabLayout,
            FrameLayout lightsEffectsParent, RecyclerView lightsEffectsRecycleView) {
        this.rootView = rootView;
        this.toast = toast;
        this.lightEffectSubHead = lightEffectSubHead;
        this.lightEffectsDone = lightEffectsDone;
        this.lightEffectsDuration = lightEffectsDuration;
        this.lightEffectsHeading = lightEffectsHeading;
        this.lightingEffectDurationCardView = lightingEffectDurationCardView;
        this.lightingEffectDurationIndicator = lightingEffectDurationIndicator;
        this.lightingEffectDurationTabLayout = lightingEffectDurationTabLayout;
        this.lightsEffectsParent = lightsEffectsParent;
        this.lightsEffectsRecycleView = lightsEffectsRecycleView;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, so callers get the layout type
     * without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
