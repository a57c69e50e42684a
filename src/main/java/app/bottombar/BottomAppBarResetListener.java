/*
 * Animator listener that sets the given BottomAppBar's c0 field to null when its animation ends;
 * both callbacks first require the bar reference to be non-null.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomAppBarResetListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public BottomAppBarResetListener(BottomAppBar bottomAppBar) {
        this.bottomBar = bottomAppBar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Objects.requireNonNull(this.bottomBar);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Objects.requireNonNull(this.bottomBar);
        Objects.requireNonNull(this.bottomBar);
        BottomAppBar bottomAppBar = this.bottomBar;
        // onAnimationEnd also runs after a cancel, so c0 is cleared in both cases and stays null
        // until other code assigns it again.
        bottomAppBar.c0 = null;
    }
}
