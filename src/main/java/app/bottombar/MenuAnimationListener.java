/*
 * Listener that acts only when an animation ends without being cancelled. It first swaps in the
 * menu held in the bar's g0, if that value is non-zero, and then repositions the ActionMenuView
 * through a MenuTranslationRunnable. The cancelled flag links the two callbacks: onAnimationCancel
 * sets it, and onAnimationEnd checks it. Android calls onAnimationEnd even after a cancel, so a
 * cancelled run skips both steps. When a menu was swapped, the translation is posted to the menu
 * view so it runs later; otherwise it runs at once.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class MenuAnimationListener extends AnimatorListenerAdapter {
    public final int animationMode;
    public final boolean animated;
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    /**
     * Set on cancel and never reset, so after any cancel this instance does nothing when the
     * animation ends.
     */
    public boolean cancelled;

    public MenuAnimationListener(
            BottomAppBar bottomAppBar,
            ActionMenuView actionMenuView,
            int menuAlignmentMode,
            boolean motionEnabled
    ) {
        this.bottomBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.animationMode = menuAlignmentMode;
        this.animated = motionEnabled;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            int menuResId = this.bottomBar.g0;

            boolean shouldAnimateMenuChange = (menuResId != 0);

            if (menuResId != 0) {
                // g0 is set to 0 before the menu is cleared and n is called with the old value, so
                // a later end callback does not repeat the swap.
                this.bottomBar.g0 = 0;
                this.bottomBar.getMenu().clear();
                this.bottomBar.n(menuResId);
            }

            Objects.requireNonNull(this.bottomBar);
            MenuTranslationRunnable translation = new MenuTranslationRunnable(
                    this.bottomBar,
                    this.menuView,
                    this.animationMode,
                    this.animated
            );
            // After a menu change the new items need a layout pass first
            if (shouldAnimateMenuChange) {
                this.menuView.post(translation);
            } else {
                // Called directly on this thread, so the menu's translation is already set when
                // onAnimationEnd returns.
                translation.run();
            }
        }
    }
}
