/*
 * Runs the delegate's restore step in a fixed order: delegate.i(), then host.k.b.a with the
 * "androidx:appcompat" key, then delegate.l().
 */
package app.compat;

public final class RestoreStateCallback implements d.b_2 {

    public final DelegateHost host;

    @Override
    public final void a() {
        AppDelegate delegate = host.g0();
        delegate.i();
        host.k.b.a("androidx:appcompat");
        delegate.l();
    }

    public RestoreStateCallback(DelegateHost host) {
        this.host = host;
    }
}
