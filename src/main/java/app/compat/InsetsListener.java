/*
 * Lets the host replace one value of incoming window insets before they go on to a0_2.k.
 */
package app.compat;

import j0.a0_2;
import j0.l0_2;

public final class InsetsListener implements j0.q_2 {

    public final AppDelegateImpl host;

    @Override
    public final l0_2 a(android.view.View view,
                             l0_2 insets) {
        // A new insets object is built only when host.V returns a value different from insets.f();
        // otherwise the original object is passed on.
        int currentTop = insets.f();
        int updatedTop = host.V(insets);
        return a0_2.k(view, currentTop != updatedTop ? insets.i(insets.d(), updatedTop, insets.e(), insets.c()) : insets);
    }

    public InsetsListener(AppDelegateImpl host) {
        this.host = host;
    }
}
