/*
 * Glide RequestManager subclass that keeps request chains in the app's own types. Builders it
 * creates are AdaptRequestBuilder instances, and default options it stores are
 * AdaptRequestOptions.
 */
package app.logging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class AdaptRequestManager extends RequestManager {
    public AdaptRequestManager(Glide glide, e3.i_2 lifecycle, e3.n_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final void s(h3.g_2 defaultOptions) {
        // Options already of the app type go through as they are. Any other kind is applied to a
        // new AdaptRequestOptions through applyOptions, so the superclass receives the app type in
        // both branches.
        if(defaultOptions instanceof AdaptRequestOptions) {
            super.s(defaultOptions);
        }
        else {
            AdaptRequestOptions wrappedOptions = new AdaptRequestOptions().applyOptions(defaultOptions);
            super.s(wrappedOptions);
        }
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // g and h are the manager's Glide and context fields; each call makes a new builder bound
        // to this manager.
        return new AdaptRequestBuilder(this.g, this, resourceClass, super.h);
    }

    public final AdaptRequestBuilder<Drawable> loadUrl(String s) {
        // Takes the builder from n, then loads the URL string into it.
        return (AdaptRequestBuilder) this.n().load(s);
    }

    @Override
    public final RequestBuilder m() {
        RequestBuilder builder = this.as(Bitmap.class);
        h3.g_2 bitmapOptions = RequestManager.q;
        // Applies the shared static options q to a Bitmap builder through the typed a overload.
        return ((AdaptRequestBuilder) builder).a(bitmapOptions);
    }

    @Override
    public final RequestBuilder n() {
        return (AdaptRequestBuilder)super.n();
    }

    @Override
    public final RequestBuilder load(Integer resourceId) {
        return (AdaptRequestBuilder)super.load(resourceId);
    }
}
