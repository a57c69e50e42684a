package androidx.appcompat.widget;

import android.app.Activity;
import android.os.Process;

import com.airbnb.lottie.LottieAnimationView;
import com.jalsalix.adapt.R;

/**
 * The app's background runnables, merged into one class. Kind 5 runs an io task at background
 * priority, which stays on the io thread after the task returns. Kind 6 plays the gesture tutorial's
 * success animation once its shaded background has faded in.
 */
public final class BackgroundOrSuccessRunnable implements Runnable {
    private final Object target;
    private final int kind;

    public BackgroundOrSuccessRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            ((Runnable) target).run();
        } else if (kind == 6) {
            LottieAnimationView animation = ((Activity) target).findViewById(R.id.gesture_success_lottie);
            animation.setAlpha(1f);
            animation.playAnimation();
        }
    }
}
