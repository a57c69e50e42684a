/*
 * Supplies the saved-state bundle for the host. It always returns an empty Bundle, and it throws
 * NullPointerException first if host.g0() returns null.
 */
package app.compat;

import android.os.Bundle;

import java.util.Objects;

public final class SaveStateCallback implements b1.b_2.b_3 {

    public final DelegateHost host;

    @Override
    public final Bundle a() {
        Bundle bundle = new Bundle();
        Objects.requireNonNull(host.g0());
        return bundle;
    }

    public SaveStateCallback(DelegateHost host) {
        this.host = host;
    }
}
