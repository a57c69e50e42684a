/*
 * Subclasses Glide's RequestBuilder so that chained calls return this subtype instead of the base
 * type. Most overrides forward to the superclass method of the same name, or to M for the String
 * and Object load overloads, and cast the result back to AdaptRequestBuilder. Those casts hold
 * only when the superclass returns this builder or a copy of the same class. AdaptRequestManager
 * creates these builders in its as method, so chains started there keep the subtype.
 */
package app.logging;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class AdaptRequestBuilder<TranscodeType> extends RequestBuilder {
    @Override
    public final RequestBuilder load(Object model) {
        // Both model overloads pass the model unchanged to M rather than to super.load.
        return (AdaptRequestBuilder)super.M(model);
    }

    @Override
    public final RequestBuilder load(String s) {
        return (AdaptRequestBuilder)super.M(s);
    }

    @Override
    public final h3.a_2 y(p2.l_2 strategy) {
        // Calls z with true directly instead of super.y; what the boolean does is defined in z.
        return (AdaptRequestBuilder)z(strategy, true);
    }

    /**
     * Arguments pass through unchanged; AdaptRequestManager.as supplies its Glide, itself, the
     * resource class and its context.
     */
    public AdaptRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final h3.a_2 B() {
        return (AdaptRequestBuilder)super.B();
    }

    @Override
    public final RequestBuilder C(h3.f_2 listener) {
        return (AdaptRequestBuilder)super.C(listener);
    }

    @Override
    public final RequestBuilder load(Integer resourceId) {
        return (AdaptRequestBuilder)super.load(resourceId);
    }

    /**
     * This typed overload is not marked as an override. It lets callers such as
     * AdaptRequestManager.m apply an options object and keep the AdaptRequestBuilder type.
     */
    public final AdaptRequestBuilder<TranscodeType> a(h3.a_2<?> options) {
        return (AdaptRequestBuilder)super.a(options);
    }

    @Override
    public final AdaptRequestBuilder<TranscodeType> c_5() {
        return (AdaptRequestBuilder)super.c_5();
    }

    @Override
    public final AdaptRequestBuilder<TranscodeType> g(int errorId) {
        return (AdaptRequestBuilder)super.g(errorId);
    }

    @Override
    public final AdaptRequestBuilder<TranscodeType> h(Drawable errorDrawable) {
        return (AdaptRequestBuilder)super.h(errorDrawable);
    }

    @Override
    public final AdaptRequestBuilder<TranscodeType> i(int resourceId) {
        return (AdaptRequestBuilder)super.i(resourceId);
    }

    @Override
    public final AdaptRequestBuilder<TranscodeType> j(Drawable drawable) {
        return (AdaptRequestBuilder)super.j(drawable);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // clone returns the result of c_5, so Object.clone and c_5 give the same kind of copy.
        return this.c_5();
    }

    @Override
    public final h3.a_2 d(Class resourceClass) {
        return (AdaptRequestBuilder)super.d(resourceClass);
    }

    @Override
    public final h3.a_2 e(r2.l_2 strategy) {
        return (AdaptRequestBuilder)super.e(strategy);
    }

    @Override
    public final h3.a_2 f(y2.m_2 strategy) {
        return (AdaptRequestBuilder)super.f(strategy);
    }

    @Override
    public final h3.a_2 k() {
        return (AdaptRequestBuilder)super.k();
    }

    @Override
    public final h3.a_2 m() {
        // Unlike the other overrides, m never calls the superclass: it sets z to true on this
        // builder and returns it, with no copy made.
        this.z = true;
        return this;
    }

    @Override
    public final h3.a_2 n() {
        return (AdaptRequestBuilder)super.n();
    }

    @Override
    public final h3.a_2 o() {
        return (AdaptRequestBuilder)super.o();
    }

    @Override
    public final h3.a_2 p() {
        return (AdaptRequestBuilder)super.p();
    }

    @Override
    public final h3.a_2 r(int width, int height) {
        // Width and height pass through unchanged.
        return (AdaptRequestBuilder)super.r(width, height);
    }

    @Override
    public final h3.a_2 s() {
        return (AdaptRequestBuilder)super.s();
    }

    @Override
    public final h3.a_2 u(p2.g_2 option, Object value) {
        return (AdaptRequestBuilder)super.u(option, value);
    }

    @Override
    public final h3.a_2 v(p2.f_2 key) {
        return (AdaptRequestBuilder)super.v(key);
    }

    @Override
    public final h3.a_2 w() {
        return (AdaptRequestBuilder)super.w();
    }
}
