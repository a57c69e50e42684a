/*
 * Callback that, when invoked with a FloatingActionButton, sets the button's X translation to the
 * value the bar's D returns for the stored offset, then calls the button's o with a second
 * callback and true.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public final class FabTranslationCallback extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomBar;
    public final int offset;

    public FabTranslationCallback(BottomAppBar bottomAppBar, int fabOffset) {
        this.bottomBar = bottomAppBar;
        this.offset = fabOffset;
    }

    @Override
    public final void a(FloatingActionButton fab) {
        fab.setTranslationX(this.bottomBar.D(this.offset));

        // The nested callback's b does nothing beyond requiring bottomBar to be non-null.
        fab.o(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                Objects.requireNonNull(bottomBar);
            }
        }, true);
    }
}
