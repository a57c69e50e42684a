package app.imageloader

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.p_2
import app.logging.Logger3
import com.bumptech.glide.j_2
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import h3.g_2
import i3.c_2
import k3.d_2
import r2.l_2

class GlideImageLoader : ImageLoader {

    override fun loadImage(url: String, cacheSignature: Any, view: View, drawable: Drawable?, loadImage: Function0<Unit>) {
        val options = g_2()
                .e(l_2.c)
                .v(d_2(cacheSignature))

        try {
            val requestBuilder = p_2.s(view.context)
                    .u(url)
            requestBuilder.a(options)
            requestBuilder.j(drawable)
            requestBuilder.h(drawable)
            requestBuilder.H(object : c_2<Drawable>(Int.MIN_VALUE, Int.MIN_VALUE) {
                override fun j(resource: Any?) {
                    Logger3.instance.logDebug("Glide image url", "onResourceReady : $url")
                    view.background = resource as Drawable?
                }

                override fun a(errorDrawable: Drawable?) {
                    Logger3.instance.logDebug("Glide", "onLoadFailed")
                    view.background = drawable
                }

                override fun f(drawable: Drawable?) {
                    Logger3.instance.logDebug("Glide", "onLoadCleared")
                }

            }, requestBuilder)
        } catch (e: Throwable) {
            Logger3.instance.logBreadcrumb(e.localizedMessage ?: "no error message")
            view.background = drawable
        }
    }

    override fun cacheImage(cacheSignature: Any, url: String) {
        val options = g_2()
                .e(l_2.c)
                .v(d_2(cacheSignature))

        val requestBuilder = p_2.s(BigfootApplication.globals.appContext())
            .u(url)
            .a(options)
        val requestManager = requestBuilder.H
        requestBuilder.H(i3.g_2(requestManager), requestBuilder)
        Logger3.instance.logBreadcrumb("Glide has image cached with this url : $url")
    }

    override fun loadWithPlaceholder(cacheSignature: Any, url: String, view: ImageView, defaultDrawable: Int) {
        val options = g_2()
                .e(l_2.c)
                .v(d_2(cacheSignature))
        try {
            val requestBuilder = p_2.s(view.context)
                .u(url)
            requestBuilder.a(options)
            requestBuilder.i(defaultDrawable)
            requestBuilder.g(defaultDrawable)
            requestBuilder.I(view)
        } catch (e: Throwable) {
            Logger3.instance.logBreadcrumb("Glide exception : ${e.message}")
        }

    }

    override fun loadAvatar(url: String?, options: g_2?, imageView: ImageView) {
        p_2.s(imageView.context)
            .u(url)
            .g(R.drawable.bigfoot_ic_default_avatar)
            .a(g_2.C())
            .I(imageView)
    }

    override fun clearImage(view: View) {
        p_2.s(view.context)
                .o(j_2.b_2(view))
    }

}
