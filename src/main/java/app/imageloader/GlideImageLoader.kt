/*
 * Implements ImageLoader on Glide. The cache-aware calls build RequestOptions that keep the
 * fetched source data on disk and key the entry with the caller's signature. A new signature
 * therefore fetches again for the same URL. Preloading with cacheImage under the same signature
 * and URL lets a later load reuse the entry.
 */
package app.imageloader

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.logging.Logger3
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R

class GlideImageLoader : ImageLoader {

    override fun loadImage(url: String, cacheSignature: Any, view: View, drawable: Drawable?, loadImage: Function0<Unit>) {
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .signature(ObjectKey(cacheSignature))

        try {
            val requestBuilder = Glide.with(view.context)
                    .load(url)
            requestBuilder.apply(options)
            requestBuilder.placeholder(drawable)
            requestBuilder.error(drawable)
            // The image goes to the view's background, not an ImageView source, so a CustomTarget
            // receives it; Int.MIN_VALUE is Glide's original-size marker, so the image is not
            // scaled to the view.
            requestBuilder.into(object : CustomTarget<Drawable>(Int.MIN_VALUE, Int.MIN_VALUE) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    Logger3.instance.logDebug("Glide image url", "onResourceReady : $url")
                    view.background = resource
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Logger3.instance.logDebug("Glide", "onLoadFailed")
                    // On failure the caller's drawable becomes the background; when it is null,
                    // the background is cleared.
                    view.background = drawable
                }

                // Nothing is reset here, so the last background stays on the view after the
                // request is cleared.
                override fun onLoadCleared(drawable: Drawable?) {
                    Logger3.instance.logDebug("Glide", "onLoadCleared")
                }

            })
        } catch (e: Throwable) {
            // Anything thrown while starting the request is logged as a breadcrumb, and the
            // fallback drawable is shown instead.
            Logger3.instance.logBreadcrumb(e.localizedMessage ?: "no error message")
            view.background = drawable
        }
    }

    override fun cacheImage(cacheSignature: Any, url: String) {
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .signature(ObjectKey(cacheSignature))

        // The application context keeps the preload independent of any screen; preload only fills
        // the cache and has no target.
        Glide.with(BigfootApplication.globals.appContext())
            .load(url)
            .apply(options)
            .preload()
        Logger3.instance.logBreadcrumb("Glide has image cached with this url : $url")
    }

    override fun loadWithPlaceholder(cacheSignature: Any, url: String, view: ImageView, defaultDrawable: Int) {
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .signature(ObjectKey(cacheSignature))
        try {
            val requestBuilder = Glide.with(view.context)
                .load(url)
            requestBuilder.apply(options)
            requestBuilder.placeholder(defaultDrawable)
            requestBuilder.error(defaultDrawable)
            // Glide manages the ImageView directly here and resolves the placeholder and error
            // images from the resource id.
            requestBuilder.into(view)
        } catch (e: Throwable) {
            Logger3.instance.logBreadcrumb("Glide exception : ${e.message}")
        }

    }

    override fun loadAvatar(url: String?, options: RequestOptions?, imageView: ImageView) {
        // Crops to a circle and shows the default avatar when loading fails, including for a null
        // url.
        Glide.with(imageView.context)
            .load(url)
            .error(R.drawable.bigfoot_ic_default_avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(imageView)
    }

    override fun clearImage(view: View) {
        // Cancels any pending request for the view and releases what it loaded.
        Glide.with(view.context)
                .clear(view)
    }

}
