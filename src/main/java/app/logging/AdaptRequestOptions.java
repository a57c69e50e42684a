/*
 * Glide request options subclass whose overrides forward to the superclass and cast the result
 * back to AdaptRequestOptions, so chained option calls keep this type. AdaptRequestManager uses
 * applyOptions to wrap default options of another type in a fresh instance. Two overrides do more
 * than plain forwarding: y calls z directly, and m sets a field and returns this.
 */
package app.logging;

import android.graphics.drawable.Drawable;

public final class AdaptRequestOptions extends h3.g_2 {
    @Override
    public final h3.a_2 y(p2.l_2 strategy) {
        // Calls z with true rather than super.y; the flag's effect is defined in z.
        return (AdaptRequestOptions)z(strategy, true);
    }

    @Override
    public final h3.a_2 B() {
        return (AdaptRequestOptions)super.B();
    }

    /**
     * Delegates to the superclass a, so new AdaptRequestOptions().applyOptions(x) returns whatever
     * a produces from the new instance and x, cast to this type.
     */
    public final AdaptRequestOptions applyOptions(h3.a_2<?> options) {
        return (AdaptRequestOptions) super.a(options);
    }

    @Override
    public final h3.a_2 a(h3.a_2 options) {
        return (AdaptRequestOptions)super.a(options);
    }

    @Override
    public final h3.a_2 b() {
        return (AdaptRequestOptions)super.b();
    }

    @Override
    public final h3.a_2 c_5() {
        return (AdaptRequestOptions)super.c_5();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // clone calls the superclass c_5 directly. This gives the same result as c_5 here, because
        // that override only casts.
        return (AdaptRequestOptions)super.c_5();
    }

    @Override
    public final h3.a_2 d(Class resourceClass) {
        return (AdaptRequestOptions)super.d(resourceClass);
    }

    @Override
    public final h3.a_2 e(r2.l_2 strategy) {
        return (AdaptRequestOptions)super.e(strategy);
    }

    @Override
    public final h3.a_2 f(y2.m_2 strategy) {
        return (AdaptRequestOptions)super.f(strategy);
    }

    @Override
    public final h3.a_2 g(int i) {
        return (AdaptRequestOptions)super.g(i);
    }

    @Override
    public final h3.a_2 h(Drawable drawable) {
        return (AdaptRequestOptions)super.h(drawable);
    }

    @Override
    public final h3.a_2 i(int i) {
        return (AdaptRequestOptions)super.i(i);
    }

    @Override
    public final h3.a_2 j(Drawable drawable) {
        return (AdaptRequestOptions)super.j(drawable);
    }

    @Override
    public final h3.a_2 m() {
        // Sets z on this instance and returns it without calling the superclass or copying, the
        // same as in AdaptRequestBuilder.
        this.z = true;
        return this;
    }

    @Override
    public final h3.a_2 n() {
        return (AdaptRequestOptions)super.n();
    }

    @Override
    public final h3.a_2 o() {
        return (AdaptRequestOptions)super.o();
    }

    @Override
    public final h3.a_2 p() {
        return (AdaptRequestOptions)super.p();
    }

    @Override
    public final h3.a_2 r(int i, int j) {
        // Both ints pass through unchanged.
        return (AdaptRequestOptions)super.r(i, j);
    }

    @Override
    public final h3.a_2 s() {
        return (AdaptRequestOptions)super.s();
    }

    @Override
    public final h3.a_2 u(p2.g_2 option, Object value) {
        return (AdaptRequestOptions)super.u(option, value);
    }

    @Override
    public final h3.a_2 v(p2.f_2 key) {
        return (AdaptRequestOptions)super.v(key);
    }

    @Override
    public final h3.a_2 w() {
        return (AdaptRequestOptions)super.w();
    }
}
