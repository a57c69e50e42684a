package app.adapt.onboarding;

import java.util.List;

public final class PresetStepA implements Runnable {
    public final AdaptShoesOnboardingFragment fragment;
    public final List presets;
    public final int index;

    @Override // java.lang.Runnable
    public final void run() {
        // Advances by exactly one. Whether index + 1 is past the end of the list is left to
        // showPresetStep.
        this.fragment.showPresetStep(this.presets, this.index + 1);
    }

    public PresetStepA(AdaptShoesOnboardingFragment adaptShoesOnboardingFragment, List list, int i) {
        this.fragment = adaptShoesOnboardingFragment;
        this.presets = list;
        this.index = i;
    }
}
