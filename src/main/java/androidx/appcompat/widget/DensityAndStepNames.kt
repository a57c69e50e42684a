package androidx.appcompat.widget

/**
 * The app's enum helpers: a screen density bucket is kept as an int (util.DensityBuckets, 1 for
 * mdpi up to 5 for xxxhdpi); the asset manifest keys a file's versions by the bucket's folder name. A step's
 * classification is kept as an int from 1 to 5 (the shoe's StepMetric number plus one), which no name stands for: its
 * parcel and text form is that number.
 */
object DensityAndStepNames {
    /** The bucket's folder name, or "null" for a code that names none. */
    @JvmStatic
    fun densityFolderName(bucket: Int): String = when (bucket) {
        1 -> "mdpi"
        2 -> "hdpi"
        3 -> "xhdpi"
        4 -> "xxhdpi"
        5 -> "xxxhdpi"
        else -> "null"
    }

    /** A step classification's parcel form. */
    @JvmStatic
    fun stepClassificationToParcel(stepClassification: Int): String {
        require(stepClassification in 1..5) { "No step classification $stepClassification" }
        return stepClassification.toString()
    }

    /** A step classification's text, or "null" for a value that names none. */
    @JvmStatic
    fun stepClassificationName(stepClassification: Int): String = if (stepClassification in 1..5) stepClassification.toString() else "null"

    /** A step classification read back from its parcel form. */
    @JvmStatic
    fun parseStepClassification(name: String?): Int = name!!.toInt().also { stepClassificationToParcel(it) }
}
