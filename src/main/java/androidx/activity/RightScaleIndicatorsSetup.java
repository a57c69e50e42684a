package androidx.activity;

import com.jalsalix.adapt.adk.InMemoryCache;

import app.adapt.onboarding.AdaptShoesOnboardingFragment;

/**
 * The onboarding fragment's follow-up, posted by app.dispatch.TaskRunnable kind 5 once the left
 * shoe's scale indicators are set up: kind 4 sets up the right shoe's from the cached right device. target must be
 * the fragment.
 */
public final class RightScaleIndicatorsSetup implements Runnable {

    private final Object target;

    /** kind is 4, the only kind that is posted. */
    public RightScaleIndicatorsSetup(Object target, int kind) {
        this.target = target;
    }

    @Override
    public void run() {
        AdaptShoesOnboardingFragment fragment = (AdaptShoesOnboardingFragment) this.target;
        fragment.rightShoeScaleControllerUiHelper.setupAnimation(InMemoryCache.INSTANCE.getRightDevice().getMaxTightness());
    }
}
