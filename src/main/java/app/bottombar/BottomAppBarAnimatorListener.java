/*
 * Animator listener that clears the given BottomAppBar's b0_3 field when the animation ends; the
 * start callback only requires the bar reference to be non-null.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomBar;

    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomBar = bottomAppBar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Objects.requireNonNull(this.bottomBar);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Objects.requireNonNull(this.bottomBar);
        BottomAppBar bottomAppBar = this.bottomBar;
        // Android calls onAnimationEnd after a cancel as well, so b0_3 is set to null whether the
        // animation finished or was cut short.
        bottomAppBar.b0_3 = null;
    }
}
