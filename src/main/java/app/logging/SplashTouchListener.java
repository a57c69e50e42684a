/*
 * Touch listener for the splash screen that moves on to the next screen once the activity is
 * ready.
 */
package app.logging;

import android.view.MotionEvent;
import android.view.View;

import com.jalsalix.adapt.SplashScreenActivity;

public final class SplashTouchListener implements View.OnTouchListener {
    public final SplashScreenActivity activity;

    public SplashTouchListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SplashScreenActivity activity = this.activity;
        int initialPhase = SplashScreenActivity.INITIAL_PHASE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        // Navigates only when a launch state exists and the splash screen counts as seen;
        // otherwise the touch does nothing.
        if (activity.getLaunchState() != null && activity.getViewModel().hasSeenSplashScreen()) {
            activity.navigateByLaunchState();
        }
        // Returns true for every touch, so each one is treated as handled, even those that do not
        // navigate.
        return true;
    }
}
