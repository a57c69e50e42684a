@file:JvmMultifileClass
@file:JvmName("ConversionUtilsKt")

package androidx.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import request.queue.RequestHandler
import com.jalsalix.adapt.R
import androidx.core.content.ContextCompat
import nordanor.controller.Side
import app.nordanor.AdaptDeviceInfo
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.DeviceAttributes
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import adapt.model.AdaptShoesPut
import adapt.model.Preset
import adapt.model.ShoesGet
import androidx.savedstate.SavedStateRegistryOwner
import app.adapt.PairStatus
import telemetry.TelemetrySink
import java.io.Reader
import java.io.StringWriter
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import org.json.JSONArray
import org.json.JSONObject

/**
 * Draws [bitmap] onto [canvas], then fills a [width] x [height] area with a hard-edged vertical gradient:
 * the battery background color above the 1 - [level] mark and [fillColor] below it.
 * Finally shows [resultBitmap] in [view].
 */
internal fun drawBatteryLevel(canvas: Canvas, bitmap: Bitmap, level: Float, view: ImageView, fillColor: Int,
                              scratchpadPaint: Paint, width: Int, height: Int, resultBitmap: Bitmap) {
    // The gradient rectangle is drawn after the bitmap, so it covers the bitmap wherever its
    // colors are opaque.
    canvas.drawBitmap(bitmap, 0f, 0f, null)

    // p2 and p3 share the position 1 - level, which gives a hard edge between the two colors.
    val p1 = 0.0f
    @Suppress("LocalVariableName") val p4 = 1.0f
    // Level is a 0..1 fraction, and only in that range do the stop positions stay ascending. With
    // level 0.25 and height 200, the edge is at y = 150 and the bottom 50 px get fillColor.
    val p3 = (1.0f - level)
    val p2 = p3

    val flipY = floatArrayOf(p1, p2, p3, p4)
    val color = ContextCompat.getColor(view.context, R.color.battery_background)
    // The caller's paint keeps this shader after the call, and each call replaces it.
    scratchpadPaint.shader = LinearGradient(0f, 0f, 0f, height.toFloat(),
            intArrayOf(color, color, fillColor, fillColor), flipY, Shader.TileMode.CLAMP)
    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), scratchpadPaint)

    // Shows the result in the view.
    view.setImageBitmap(resultBitmap)
}

/**
 * Returns a width x height ARGB_8888 bitmap of the battery icon. Both sizes must be above 0, or
 * Bitmap.createBitmap throws.
 */
fun renderBatteryDrawable(context: Context, width: Int, height: Int): Bitmap {
    // `!!` throws if the resource cannot be loaded. The cast below throws if there is no constant
    // state or the drawable is not a VectorDrawable.
    val vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_battery_large_pre_animation)!!
    // newDrawable().mutate() gives a separate instance, so state changes here do not reach other
    // drawables from the same resource.
    val drawable = vectorDrawable.constantState?.newDrawable()?.mutate() as VectorDrawable
    // Renders a mutable copy of the battery icon into a new bitmap of the given size.
    val bitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    drawable.run {
        // A drawable's bounds are empty until set, and it draws nothing. This stretches it over
        // the whole bitmap.
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
    }

    return bitmap
}



/**
 * Each row is applied to an XYZ column vector. inverseCat02Matrix is its inverse: first row times
 * first column gives 0.7472 + 0.2520 + 0.0008 ≈ 1.
 */
val cat02Matrix = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
)

val inverseCat02Matrix = arrayOf(
        floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
        floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
        floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
)

/**
 * D65 white in XYZ, with Y scaled to 100, so argbFromLStar passes values on a 0 to 100 scale.
 */
val whitePointD65 = floatArrayOf(95.047f, 100.0f, 108.883f)

/**
 * Matrix converting linear sRGB to XYZ.
 */
val srgbToXyzMatrix = arrayOf(
        floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
        floatArrayOf(0.2126f, 0.7152f, 0.0722f),
        floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
)

/**
 * Creates a continuation that runs this suspending function with [receiver] and resumes [completion].
 */
fun <T> (suspend T.() -> Any?).createCoroutineFrom(receiver: T, completion: Continuation<Any?>): Continuation<Any?> {
    // Kotlin builds the continuation that runs this function with receiver and resumes completion.
    @Suppress("UNCHECKED_CAST")
    return createCoroutineUnintercepted(receiver, completion) as Continuation<Any?>
}

/**
 * Recursively calls [perform] on every descendant view that is not a ViewGroup.
 */
fun ViewGroup.forEachDescendant(perform: (View) -> Unit) {
    // The range is read once. If perform removes a child, later children shift down and the next
    // one is skipped. Indexes past the new end give null, which let skips. ViewGroups themselves,
    // even empty ones, are never passed to perform.
    for (i in 0 until childCount) {
        val item = getChildAt(i)
        if (item is ViewGroup) {
            item.forEachDescendant(perform)
        } else {
            item?.let {
                perform(it)
            }
        }
    }
}

/**
 * Reads the reader to its end and returns the text.
 */
fun Reader.readAll(): String {
    // The reader is read to its end but not closed, so closing it stays with the caller.
    return with(StringWriter()) {
        val cbuf = CharArray(8192)

        // This counts chars, not bytes. read blocks until input is available and returns -1 only
        // at end of stream.
        var bytes = read(cbuf)
        while (bytes >= 0) {
            write(cbuf, 0, bytes)
            bytes = read(cbuf)
        }

        this.toString()
    }
}

fun AdaptDeviceInfo.toSide(): Side {
    // Any device whose isLPrefixed is false is treated as right.
    return if (isLPrefixed) Side.LEFT else Side.RIGHT
}

/**
 * Converts an 8-bit sRGB channel to linear luminance on a 0 to 100 scale.
 */
fun Int.toLinearLuminance(): Float {
    val sRGBtoLinearRGB = { channel: Float ->
        when {
            // 0.04045 splits the linear segment from the power curve. 255 gives 100, 128 gives
            // about 21.6 and 10 gives about 0.30. Input is not clamped to 0..255.
            channel <= 0.04045f -> {
                val num = channel / 12.92f
                num
            }
            else -> Math.pow(((channel + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }
    }
    val normalizedChannel = this / 255.0f // Channels to float
    val convertedChannel = sRGBtoLinearRGB(normalizedChannel)
    val linearLuminance = 100.0f * convertedChannel                         // Go from 0-1 to 0-100.
    @Suppress("UnnecessaryVariable") val isLinearLuminance = linearLuminance
    return isLinearLuminance
}

/**
 * Y of the L* = 50 mid gray, on a 0 to 100 scale.
 */
fun midGrayY(): Float {
    // (66 / 116)^3 * 100 ≈ 18.42, the same Y that argbFromLStar(50f) uses.
    return Math.pow((50.0f + 16.0) / 116.0, 3.0).toFloat() * 100.0f
}

fun View.setViewTreeSavedStateRegistryOwner(registryOwner: SavedStateRegistryOwner?) {
    // Null is stored as is, clearing the owner set under this key.
    setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, registryOwner)
}

/**
 * This continuation wrapped by the dispatcher of its context, or itself when there is none.
 */
internal fun Continuation<Any?>.interceptedContinuation(): Continuation<Any?> = intercepted()

/**
 * Class.isInstance is false for primitive classes, so mapping to wrappers lets boxed values match.
 * Reference and array types are returned unchanged.
 */
fun Class<*>.boxedType(): Class<*> = when (this) {
    Int::class.javaPrimitiveType -> Int::class.javaObjectType
    Float::class.javaPrimitiveType -> Float::class.javaObjectType
    Byte::class.javaPrimitiveType -> Byte::class.javaObjectType
    Double::class.javaPrimitiveType -> Double::class.javaObjectType
    Long::class.javaPrimitiveType -> Long::class.javaObjectType
    Char::class.javaPrimitiveType -> Char::class.javaObjectType
    Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
    Short::class.javaPrimitiveType -> Short::class.javaObjectType
    Void.TYPE -> Void::class.java
    else -> this
}
