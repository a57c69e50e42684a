package app.imageloader

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions

interface ImageLoader {
    /**
     * Load the image as the background of the view.
     *
     * @param cacheSignature uses value as key in cache while loading the image.
     * @param url The image url to be loaded
     * @param drawable shown while loading and if loading fails
     */
    fun loadImage(url: String, cacheSignature: Any, view: View, drawable: Drawable?, loadImage: Function0<Unit>)

    /**
     * Load the image into this view, showing a placeholder while loading.
     *
     * @param cacheSignature uses value as key in cache while loading the image.
     * @param url The image url to be loaded
     * @param view The ImageView instance to be loaded
     * @param defaultDrawable The default image shown while loading and if loading fails
     *
     * @see .loadImage
     */
    fun loadWithPlaceholder(cacheSignature: Any, url: String, view: ImageView, defaultDrawable: Int)

    /**
     * @param url avatar image url
     * @param options request options
     * @param imageView image view to load image into
     */
    fun loadAvatar(url: String?, options: RequestOptions?, imageView: ImageView)

    /**
     * Cancel loading of the image for this view.
     *
     * @param view The view whose loading is cancelled
     */
    fun clearImage(view: View)

    /**
     * @param cacheSignature uses value as key in cache while caching image.
     * @param url The image url to be cached
     */
    fun cacheImage(cacheSignature: Any, url: String)

    // Singleton holder
    object ImageLoaderHolder {
        private val loaderLazy: Lazy<ImageLoader> = lazy(LoaderFactory)

        fun getLoader() : ImageLoader {
            return loaderLazy.value
        }

        object LoaderFactory : Function0<ImageLoader> {
            override fun invoke(): ImageLoader {
                return GlideImageLoader()
            }
        }
    }

    // Access to the shared loader
    companion object {
        val instance = ImageLoaderHolder
    }
}
