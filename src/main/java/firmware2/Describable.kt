package firmware2

/**
 * Supplies human-readable text; no format is guaranteed here.
 */
interface Describable {
    /**
     * A descriptive representation of an object.
     */
    fun describe(): String
}
