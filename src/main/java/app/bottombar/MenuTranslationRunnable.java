/*
 * Runnable that sets the ActionMenuView's X translation to the value the bar's C returns for that
 * view, the alignment mode and the animate flag. MenuAnimationListener builds it and either posts
 * it to the menu view or runs it directly.
 */
package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuTranslationRunnable implements Runnable {
    public final int alignment;
    public final boolean animate;
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;

    public MenuTranslationRunnable(
            BottomAppBar bottomAppBar,
            ActionMenuView actionMenuView,
            int menuAlignmentMode,
            boolean shouldAnimateAlignment
    ) {
        this.bottomBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.alignment = menuAlignmentMode;
        this.animate = shouldAnimateAlignment;
    }

    @Override
    public final void run() {
        ActionMenuView menu = this.menuView;
        // The value is computed when run() executes, not in the constructor, so a posted run uses
        // the menu's layout as it is at that time.
        float translationX = this.bottomBar.C(menu, this.alignment, this.animate);
        menu.setTranslationX(translationX);
    }
}
