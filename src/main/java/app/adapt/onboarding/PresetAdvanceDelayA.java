/*
 * Hides the given layout right away. It then uses the fragment's handler to schedule a PresetStepA
 * for the same preset list and index 400 ms later, and that step calls the fragment's
 * showPresetStep with the following index.
 */
package app.adapt.onboarding;

import android.widget.LinearLayout;

import java.util.List;

import views.ViewHelper;

public final class PresetAdvanceDelayA implements Runnable {
    public final LinearLayout layoutView;
    public final AdaptShoesOnboardingFragment fragment;
    public final List presets;
    /**
     * Index of the step being hidden. PresetStepA adds one to it, so the caller passes the current
     * index, not the next one.
     */
    public final int index;

    @Override // java.lang.Runnable
    public final void run() {
        // Hide the current preset, then move on to the next one after a short delay
        ViewHelper.hide(this.layoutView);
        this.fragment.handler.postDelayed(new PresetStepA(this.fragment, this.presets, this.index), 400L);
    }

    public PresetAdvanceDelayA(LinearLayout linearLayout, AdaptShoesOnboardingFragment adaptShoesOnboardingFragment, List list, int i) {
        this.layoutView = linearLayout;
        this.fragment = adaptShoesOnboardingFragment;
        this.presets = list;
        this.index = i;
    }
}
