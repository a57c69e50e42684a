/*
 * Before each draw, compares the held object's cached rotation with the current one, storing it
 * and calling u() only when it changed.
 */
package fabrotation;

import android.view.ViewTreeObserver;
import com.google.android.material.floatingactionbutton.d_2;

final public class FabRotationListener implements ViewTreeObserver.OnPreDrawListener {
    final public d_2 fab;

    @Override
    public final boolean onPreDraw() {
        d_2 fabVar = this.fab;
        float rotation = fabVar.w.getRotation();
        if (fabVar.p != rotation) {
            fabVar.p = rotation;
            fabVar.u();
        }
        // Returning true lets the draw pass continue.
        return true;
    }

    public FabRotationListener(d_2 animator) {
        fab = animator;
    }
}
