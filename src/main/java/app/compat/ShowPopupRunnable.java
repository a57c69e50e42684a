/*
 * Shows the host's popup window for host.u, then reveals that view. It fades the view in when
 * host.y_3 is set and the container is non-null and passes a0_2.g_2.c; otherwise it shows the view
 * at once.
 */
package app.compat;

import android.view.ViewGroup;

import j0.a0_2;
import j0.g0_2;

public final class ShowPopupRunnable implements java.lang.Runnable {

    public final AppDelegateImpl host;

    @Override
    public final void run() {
        host.v.showAtLocation(host.u, 55, 0, 0);
        host.H();
        boolean animate = false;
        if (host.y_3) {
            ViewGroup container = host.z_3;
            if (container != null && a0_2.g_2.c(container)) {
                animate = true;
            }
        }
        if (animate) {
            // Fade the view in
            host.u.setAlpha(0.0F);
            g0_2 animator = a0_2.b(host.u);
            animator.a(1.0F);
            host.x_3 = animator;
            host.x_3.d(new c3.d_2() {
                @Override
                public final void a() {
                    host.u.setAlpha(1.0F);
                    host.x_3.d(null);
                    host.x_3 = null;
                }

                @Override
                public final void e() {
                    host.u.setVisibility(0);
                }
            });
        } else {
            host.u.setAlpha(1.0F);
            host.u.setVisibility(0);
        }
    }

    public ShowPopupRunnable(AppDelegateImpl host) {
        this.host = host;
    }
}
