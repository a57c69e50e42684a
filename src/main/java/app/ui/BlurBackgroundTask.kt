/*
 * Captures the view with the given id into a bitmap and blurs the result, handing the outcome to a
 * waiting continuation. On Android S and later the blur is applied directly to the background view
 * as a render effect and the continuation receives null; earlier versions blur a half-size copy
 * with RenderScript and return that bitmap.
 */
package app.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BlurBackgroundTask(
    private val activity: Activity,
    private val backgroundId: Int,
    private val continuation: Continuation<Bitmap?>,
    private val background: View
) : Runnable {

    private val downscaleFactor: Int = 2

    override fun run() {
        // Capture the view into a bitmap
        val view = activity.findViewById<View>(backgroundId)
        var bmp: Bitmap? = null
        // A view not yet laid out has zero size and yields no bitmap, so the continuation gets
        // null.
        if (view.width > 0 && view.height > 0) {
            bmp = createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

            view.draw(Canvas(bmp!!))
        }

        // Process
        if (bmp != null) {
            // Downscale before blurring
            val scaledBmp = bmp.scale(bmp.width / downscaleFactor, bmp.height / downscaleFactor)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // RenderEffect is available on S and above
                background.setRenderEffect(
                    RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP)
                )

                continuation.resume(null)
            } else {
                // outBitmap has the same size as the half-size input, e.g. 540 by 960 from a 1080
                // by 1921 capture since integer division drops the remainder, and receives the
                // blurred pixels.
                val outBitmap = scaledBmp.scale(scaledBmp.width, scaledBmp.height, false)

                val rs = RenderScript.create(activity)
                val intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                val tmpIn = Allocation.createFromBitmap(rs, scaledBmp)
                val tmpOut = Allocation.createFromBitmap(rs, outBitmap)

                // Radius has to be > 0 and <= 25
                intrinsicBlur.setRadius(25f)
                intrinsicBlur.setInput(tmpIn)
                intrinsicBlur.forEach(tmpOut)
                tmpOut.copyTo(outBitmap)

                // Both source bitmaps are freed only after the blur has been copied out.
                scaledBmp.recycle()
                bmp.recycle()

                rs.destroy()

                continuation.resume(outBitmap)
            }
        } else {
            continuation.resume(null)
        }
    }
}
