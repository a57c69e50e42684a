package androidx.appcompat.widget

/**
 * The app's enum helpers under R8's name: a screen density bucket is kept as an int (util.DensityBuckets, 1 for
 * mdpi up to 5 for xxxhdpi); the asset manifest keys a file's versions by the bucket's folder name.
 */
object y0_2 {
    /** The bucket's folder name, or "null" for a code that names none. */
    @JvmStatic
    fun b(bucket: Int): String = when (bucket) {
        1 -> "mdpi"
        2 -> "hdpi"
        3 -> "xhdpi"
        4 -> "xxhdpi"
        5 -> "xxxhdpi"
        else -> "null"
    }
}
